/*
 * Collects alarm records per monitor point in memory and, on commit, reports each success or
 * failure outcome to UpdateStatMonitor at most once per day for each point and argument. add
 * appends records to the in-memory buffer; commit loads the saved report state from default
 * SharedPreferences through getData, checks and sets a bit per outcome, reports only the records
 * whose bit was clear, then drops that point's buffer and writes the state back through
 * updateData. The saved state is thrown away and rebuilt whenever its day stamp or app version
 * name differs from the current one.
 */
package com.taobao.update.monitor;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.update.framework.UpdateRuntime;
import com.taobao.update.utils.UpdateUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 去除每天每个点重复的报警
 */
public class UniqueMonitor {
	
    private static final String PERF_KEY="update_unique_monit";
	
    /**
     * In-memory buffer keyed by monitor point; a point's list keeps growing until commit is called
     * for that point.
     */
    public static Map<String,List<UpdateAlarmData>> updateAlarmDatas=new HashMap<String, List<UpdateAlarmData>>();
    
    public static synchronized void add(String monitPoint,boolean success,String eventPage,String errorCode,String errorMsg,String targetVersion,String url,long free,long elapsedTime){
        UpdateAlarmData data=new UpdateAlarmData();
        data.success=success;
        data.arg=eventPage;
        data.errorCode=errorCode;
        data.errorMsg=errorMsg;
        data.toVersion=targetVersion;
        data.url=url;
        data.elapsed_time=elapsedTime;
        // The raw free byte count is stored as a range from UpdateUtils.getFreeSizeRange, not as
        // the exact number.
        data.disk_size=UpdateUtils.getFreeSizeRange(free);
        add(monitPoint, data);
    }
    
    public static synchronized void add(String monitPoint,UpdateAlarmData data){
        // The list is created on the first record for a point; duplicate records are kept and each
        // one is checked at commit.
        List<UpdateAlarmData> datas=updateAlarmDatas.get(monitPoint);
        if(datas==null){
            datas=new ArrayList<UpdateAlarmData>();
            updateAlarmDatas.put(monitPoint, datas);
        }
        datas.add(data);
    }
    
    public static synchronized void commit(String monitPoint){
        List<UpdateAlarmData> toMonitDatas=updateAlarmDatas.get(monitPoint);
        if(toMonitDatas!=null && !toMonitDatas.isEmpty()){
            AlarmData saved=getData();
            for(UpdateAlarmData toMonitData:toMonitDatas){
                Map<String,Integer> monitStats=saved.pointMap.get(monitPoint);
                if(monitStats==null){
                    monitStats=new HashMap<String, Integer>();
                    saved.pointMap.put(monitPoint,monitStats);
                }
                // Bit mask per argument: 0x01 means a success was already reported, 0x02 means a
                // failure was. Example: stats 1 and a failure record gives 1&2=0, so it is
                // reported and stats becomes 3; a later failure that day finds 3&2=2 and is
                // skipped.
                Integer stats=monitStats.get(toMonitData.arg);
                if(stats==null){
                    stats=0;
                }
                // True means the outcome was already reported today; it is cleared only when this
                // record sets a new bit.
                boolean doMonited=true;
                if(toMonitData.success){
                    if((stats&0x01) !=0x01){//成功还未做过监控
                        doMonited=false;
                        stats|=0x01;
                    }
                }else{
                    if((stats&0x02)!=0x02){//失败还未做过监控
                        doMonited=false;
                        stats|=0x02;
                    }
                }
                if(!doMonited){
                    UpdateStatMonitor.stat(monitPoint, toMonitData);
                    monitStats.put(toMonitData.arg, stats);
                }
            }
            // The buffer is cleared and state saved only when the list was non-empty, even if no
            // record was new.
            updateAlarmDatas.remove(monitPoint);
            updateData(saved);
        }
    }
	
	private static AlarmData getData(){
        SharedPreferences SP = PreferenceManager.getDefaultSharedPreferences(UpdateRuntime.getContext());
        String str=SP.getString(PERF_KEY, "");
        AlarmData  data=null;
        String dstr=new SimpleDateFormat("MMdd").format(new Date());
        if(!TextUtils.isEmpty(str)){
            try {
                data=JSON.parseObject(str,AlarmData.class);
                // A parse error or a day or version mismatch leaves data null, so a fresh state is
                // built below.
                if(!dstr.equals(data.date) || !UpdateUtils.getVersionName().equals(data.version)){
                    data=null;//version or date is not same
                }
            } catch (Throwable t) {
                // ignore
            }
        }
        if(data==null){
            data=new AlarmData();
            data.date=dstr;
            data.version=UpdateUtils.getVersionName();
        }
        // Covers stored JSON that has no point map.
        if(data.pointMap==null){
            data.pointMap=new HashMap<String, Map<String,Integer>>();;
        }
        return data;
    }
	
	private static void updateData(AlarmData alarmData){
        SharedPreferences SP = PreferenceManager.getDefaultSharedPreferences(UpdateRuntime.getContext());
        SharedPreferences.Editor editor=SP.edit();
        editor.putString(PERF_KEY, JSON.toJSONString(alarmData));
        editor.apply();
    }
	
	/**
	 * pointMap maps monitor point to argument to the reported-outcome bit mask for the stored date
	 * and version.
	 */
	public static class AlarmData implements Serializable{
	    public String version;
	    public String date;
	    public Map<String,Map<String,Integer>> pointMap;
	}
	
}
