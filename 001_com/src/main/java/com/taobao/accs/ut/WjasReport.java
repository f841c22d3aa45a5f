/*
 * Defines event names for connection lifecycle reporting and a lazily created shared instance
 * holding a target url, a worker pool and a network type. WjasReport$1 calls post on an instance
 * with that instance's url, which is why url is package-visible. Static builders return parameter
 * maps for acknowledgements, received messages, successful connections and connection errors.
 * formatDate turns a millisecond timestamp given as text into a compact local date and time
 * string.
 */
package com.taobao.accs.ut;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

public class WjasReport {
	/**
	 * Package-private so WjasReport$1 can read it directly when calling post.
	 */
	String url;

	public static final String EVENT_START_CONNECT = "ACCS_START_CONNECT";
	public static final String EVENT_CONNECT = "ACCS_CONNECTED";
	public static final String EVENT_CONNECT_FAIL = "ACCS_CONNECT_FAIL";
	public static final String EVENT_CONNECT_CLOSE = "ACCS_CONNECT_CLOSE";
	public static final String EVENT_AUTH_SUCC = "ACCS_AUTH_SUCC";
	public static final String EVENT_REC_MSG = "ACCS_REC_MSG";
	public static final String EVENT_AUTH_FAIL = "ACCS_AUTH_FAIL";
	public static final String EVENT_CONN_CHANGE = "ACCS_CONN_CHANGE";
	public static final String EVENT_SEND_ACK = "ACCS_SEND_ACK";


    /**
     * volatile fields so a value written on one thread is seen by worker threads without extra
     * locking.
     */
    private volatile Future<?> postConnect = null;
    private volatile ThreadPoolExecutor threadPool;
    private volatile String netType;
	private static final String TAG = "WjasReport";
	private static WjasReport instance = null;


	/**
	 * Synchronized on the class so concurrent first calls create a single shared instance; the
	 * public constructor can still create others.
	 */
	public synchronized static WjasReport getInstance() {

		if (instance == null) {
			instance = new WjasReport();
		}

		return instance;
	}

	public WjasReport() {
		url = "http://report.example";
	}

	public void init(Context context){

	}

	public void destory(){
		// The pool may never have been created, hence the null check; shutdown lets tasks already
		// queued run but refuses new ones.
		if(threadPool != null){
			threadPool.shutdown();
		}
	}

	public void postData(LinkedHashMap<String, String> param, String eventId){

	}
	final void post(String url, LinkedHashMap<String, String> postsrc,String event){

	}
	public static LinkedHashMap<String, String> getAckInfo(Context context,String data_id,String serviceId) {

        return null;

	}
	public static LinkedHashMap<String, String> getMsgInfo(Context context,String data_id,String sid, String serviceId,String type,String recDate,String bizDate,boolean background,String len) {

		return null;
	}
	public static LinkedHashMap<String, String> getConnectedInfo(Context context,String ip, String port, String isSSL, String connectTime,int retryTime,String type) {
		return null;
	}
	public static LinkedHashMap<String, String> getConnectErrorInfo(Context context,String address, String connectType,int errorCode,long extraValue,String proxy) {
		return null;
	}

	/**
	* Formats a millisecond timestamp string as yyyyMMddHHmmss.
	* @param s timestamp in milliseconds
	* @return the formatted date, or s itself if it cannot be parsed
	*/
	public static String formatDate(String s){
		String r = s;
		try{
			// Non-numeric or null input throws NumberFormatException, which is caught so s is
			// returned as given, e.g. "abc" stays "abc".
			long time = Long.parseLong(s);
			Date d = new Date(time);
			// A new formatter per call avoids sharing SimpleDateFormat across threads; it uses the
			// default time zone, so "0" becomes "19700101000000" under UTC.
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
			r = format.format(d);
		}catch (Exception e){
		}
		return r;
	}

}
