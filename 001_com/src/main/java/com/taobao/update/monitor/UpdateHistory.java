/*
 * Keeps one update record holding ext, fromVersion and toVersion as JSON under a single key of the
 * default SharedPreferences. getData reads it back, update overwrites it and reset removes it.
 * Every call needs UpdateRuntime to supply a context.
 */
package com.taobao.update.monitor;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.update.framework.UpdateRuntime;

import java.io.Serializable;

/**
 * 记录更新信息
 */
public class UpdateHistory {
    
    private static final String PERF_KEY="update_history";
	
	public static class Data implements Serializable{
		
		public String ext;
		public String fromVersion;
		public String toVersion;
		
	}
	
	public static Data getData(){
		SharedPreferences SP = PreferenceManager.getDefaultSharedPreferences(UpdateRuntime.getContext());
		String str=SP.getString(PERF_KEY, "");
		Data updateInfo=null;
        // Null is returned when the key is missing or empty or the JSON fails to parse.
        if(!TextUtils.isEmpty(str)){
            try {
            	updateInfo=JSON.parseObject(str,Data.class);
            } catch (Throwable t) {
                // ignore
            }
        }
        return updateInfo;
	}
	
	public static void update(Data data){
		SharedPreferences SP = PreferenceManager.getDefaultSharedPreferences(UpdateRuntime.getContext());
		SharedPreferences.Editor editor=SP.edit();
		String jsonStr=JSON.toJSONString(data);
		editor.putString(PERF_KEY,jsonStr );
		// apply writes to disk asynchronously, though later reads in the same process see the new
		// value.
		editor.apply();
	}
	
	public static void reset(){
		SharedPreferences SP = PreferenceManager.getDefaultSharedPreferences(UpdateRuntime.getContext());
		SharedPreferences.Editor editor=SP.edit();
		editor.remove(PERF_KEY);
		editor.apply();
	}
	
}
