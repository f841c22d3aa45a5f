/*
 * Accumulates one connection session: device and session ids, a result flag and failure code,
 * wall-clock stamps for connection start, stop and close, ping counters, and settings such as url,
 * proxy and ping interval. The ping hooks bump a counter and call commitPingUT with true for a
 * sent ping and false for a received reply. commitUT submits everything once as event 66001 on
 * page "accs.session" through UTMini, deriving two durations from the stamps. Getters let other
 * code read the result, close reason and stop and close stamps before that.
 */
package com.taobao.accs.ut.statistics;

import com.taobao.accs.ut.UTAdapterUtil;
import com.taobao.accs.utl.ALog;
import com.taobao.accs.utl.UTMini;

import java.util.HashMap;
import java.util.Map;

public class SessionStatistic implements UTInterface {

	private final String SESSION_PAGE_NAME = "accs.session";
	private final String PING_PAGE_NAME = "accs.ping";
	private static final String TAG = "accs.SessionStatistic";
	private static final String PINGTAG = "accs.Ping";
	//设备Id
	private String device_id;
	//会话Id
	private String session_id;
	private boolean ret;
	private int fail_reasons;
	private long connection_start_date;
	private long connection_stop_date;
	/**
	 * Reported as "2" unless setCloseType is called.
	 */
	private int close_connection_type = 2;
	private long close_connection_date;
	/**
	 * Starts as ""; setCloseReason may store null, which commitUT reports as "".
	 */
	private String close_reasons = "";
	private String connect_type;
	private String url;
	private int code;
	private int ping_interval;
	private String proxy;
	private boolean isCommitted = false;
	private int ping_send_time;
	private int ping_rec_time;
	/**
	 * Filled by setRetryTimes and reported under the key "time".
	 */
	private int time;

	public void setDeviceId(String Id){
		device_id = Id;
	}

	public void setSessionId(String id){
		session_id = id;
	}

	public void setRet(boolean value){
        ret = value;
	}
    
    public boolean getRet(){
        return ret;
    }

	public void setFailReason(int reasons){
        fail_reasons = reasons;
	}

	public void onStartConnect() {
		this.connection_start_date = System.currentTimeMillis();
	}
	
	public void onConnectStop(){
		this.connection_stop_date = System.currentTimeMillis();
	}

	public void onCloseConnect(){
		this.close_connection_date = System.currentTimeMillis();
	}

	public void setCloseType(int type){
		close_connection_type = type;
	}

	public void setCloseReason(String reason){
		close_reasons = reason;
	}
    
    public String getCloseReason(){
        return close_reasons;
    }

	public void onSendPing(){
		// The counter grows for the life of the instance and is not synchronized.
		ping_send_time += 1;
		commitPingUT(true);
	}


	public void onPingCBReceive(){
		// Counts replies separately from sent pings, so the two numbers can be compared in the
		// report.
		ping_rec_time += 1;
		commitPingUT(false);
	}
	
	public void setRetryTimes(int times){
		time = times;
	}
	
	public void setStatusCode(int error){
		code = error;
	}
	
	public void setConnectType(String type){
		connect_type = type;
	}
	
	public long getConStopDate(){
		return connection_stop_date;
	}
	
	public long getConCloseDate(){
		return close_connection_date;
	}
	
	public void setUrl(String urlInfo){
		url = urlInfo;
	}
	
    public void setProxy(String info){
        proxy = info;
    }

	public void setPingInterval(int interval){
		ping_interval = interval;
	}


	private void commitPingUT(boolean isSend){

	}

	@Override
    public void commitUT() {
        // isCommitted makes repeat calls no-ops; it is set before the try, so a failed submission
        // is not retried.
        if (!isCommitted) {
            isCommitted = true;
            String arg1 = null;
            String arg2 = null;
            String arg3 = null;

            Map<String, String> businessParams = new HashMap<String, String>();
            try {
            	// arg1 carries the close reason and arg2 the session id, with arg3 fixed at "138".
            	arg1 = ((close_reasons != null) ? close_reasons : "");
            	arg2 = session_id;
            	arg3 = String.valueOf(138);
            	

            	businessParams.put("device_id", device_id);
            	businessParams.put("session_id", session_id);
            	businessParams.put("ret", ret?"y":"n");
            	// A zero failure code is sent as ""; ping_interval, both ping counts and code
            	// follow the same rule, while time is always sent as a number, even 0.
            	businessParams.put("fail_reasons", ((fail_reasons!=0)?String.valueOf(fail_reasons):""));
            	businessParams.put("connection_start_date", String.valueOf(connection_start_date));
            	businessParams.put("connection_stop_date", String.valueOf(connection_stop_date));
            	businessParams.put("close_connection_type", String.valueOf(close_connection_type));
            	businessParams.put("close_connection_date", String.valueOf(close_connection_date));
            	businessParams.put("close_reasons", (close_reasons != null?close_reasons:""));
            	businessParams.put("ping_interval", ((ping_interval!=0)?String.valueOf(ping_interval):""));
            	businessParams.put("ping_send_time", ((ping_send_time!=0)?String.valueOf(ping_send_time):""));
            	businessParams.put("ping_rec_time", ((ping_rec_time!=0)?String.valueOf(ping_rec_time):""));
            	businessParams.put("time", String.valueOf(time));
            	businessParams.put("code", ((code != 0)?String.valueOf(code):""));
            	businessParams.put("connect_type", connect_type);
            	businessParams.put("url", url);
            	// keeptime is close minus stop: stop at 1000 and close at 61000 give "60000"; a
            	// stamp never set counts as 0.
            	businessParams.put("keeptime", String.valueOf(close_connection_date - connection_stop_date));
            	// contime is stop minus start: start at 500 and stop at 1000 give "500".
            	businessParams.put("contime", String.valueOf(connection_stop_date-connection_start_date));
            	businessParams.put("proxy", proxy);

				// The description string is only built when debug logging is enabled.
				if (ALog.isPrintLog(ALog.Level.D)) {
					ALog.d(TAG, UTAdapterUtil.getCommitInfo(66001, arg1, arg2, arg3, businessParams));
				}

				UTMini.getInstance().commitEvent(66001,
                        SESSION_PAGE_NAME, arg1, arg2, arg3, businessParams);
            } catch (Throwable e) {
                ALog.d(TAG,
                        UTAdapterUtil.getCommitInfo(66001, arg1, arg2, arg3, businessParams)+ " " + e.toString());
            }
        }
    }
}
