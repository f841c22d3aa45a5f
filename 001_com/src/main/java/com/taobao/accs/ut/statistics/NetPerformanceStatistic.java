/*
 * Gathers metrics for one network request in mostly public fields that callers fill directly. The
 * constructor stores its argument as host and sets fixed defaults for protocol, SDK version, DNS
 * and SSL flags. Hook methods record the result as "1" or "0" and stamp wall-clock milliseconds at
 * send, receive and the transport hand-off points, each call overwriting the previous stamp.
 */
package com.taobao.accs.ut.statistics;

import java.net.URL;

public class NetPerformanceStatistic implements UTInterface {

	private static final String PAGE_NAME = "Page_Network";
	private static final String TAG = "NetPerformanceStatistic";
	
	public int port;
	public boolean isProxy;
	public String ip;
	public String isDemote;
	public String sendDataSize;
	public String recDataSize;
	public String tcpLinkDate;
	public String protocolType;
	public String proxyType;
	private String host;
	public String ret;
	public String sdkv;
	public String sendDataTime;
	public String recDataTime;
	public String firstDataTime;
	public String serverRT;
	public String retryTimes;
	public String oneWayTime;
	public String sendBeforeTime;
	public String isDNS;
	/**
	 * Meant to make commitUT report only once per instance.
	 */
	private boolean isCommitted;

	public long sendTimePoint;
	public long recvTimePoint;
	public long toTnetSendTimePoint;
	public long fromTnetrecvTimePoint;
	private String isSSL;
	private URL url;

	public NetPerformanceStatistic(String url){
		isProxy = false;
		proxyType = "";
		firstDataTime = "";
		sendDataTime = "";
		recDataTime = "";
		serverRT = "";
		retryTimes = "";
		isDemote = "false";
		isCommitted = false;

		try {
			// The constructor argument goes into host; the url field is left null.
			this.host = url;
			this.protocolType = "ACCS_CUSTOM_FRAME";
			this.sdkv = "138";
			this.isDNS = "0";
			this.tcpLinkDate = "0";
			this.proxyType = "";
			this.isSSL = "true";
		}catch (Throwable e){

		}
	}


	public void onSucc() {
		// ret is text, and it stays null until onSucc or onFail is called.
		this.ret = "1";
	}

	public void onFail() {
		this.ret = "0";
	}

	public void onSend() {
		// Milliseconds since the epoch; calling again replaces the earlier stamp.
		this.sendTimePoint = System.currentTimeMillis();
	}

	public void onRecv() {
		this.recvTimePoint = System.currentTimeMillis();
	}

	public void onToTnetSend() {
		this.toTnetSendTimePoint = System.currentTimeMillis();
	}

	public void onFromTnetRecv() {
		this.fromTnetrecvTimePoint = System.currentTimeMillis();
	}

	@Override
	public void commitUT() {

	}
}
