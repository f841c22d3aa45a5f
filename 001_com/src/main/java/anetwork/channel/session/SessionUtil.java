/*
 * Reads keep-alive and protocol switches from the SDK's remote and local config singletons and
 * lists the hosts that are eligible for heartbeats. SessionAliveKeeper uses the host set, the SSL
 * suffix and the interval to decide whether, and how often, to ping a session.
 */
package anetwork.channel.session;

import java.util.Set;
import java.util.TreeSet;

import mtopsdk.common.util.LocalConfig;
import mtopsdk.common.util.RemoteConfig;
import mtopsdk.common.util.TBSdkLog;

public class SessionUtil {

	/**
	 * 最小心跳间隔默认配置
	 */
	public static final int DEFAULT_KEEP_ALIVE_INTERVAL = 45 * 1000;
	
	public static final String HOST_SSL_SUFFIX = "-ssl";

	private static final String TAG = "ANet.SessionUtil";

	/**
	 * 进行心跳保活的域名配置集合
	 */
	public static final Set<String> PRE_DEFINED_HOST_SET = new TreeSet<String>();	
	
	private static RemoteConfig remoteConfig = RemoteConfig.getInstance();
	private static LocalConfig localConfig = LocalConfig.getInstance();

	static {
		// 域名配置
		PRE_DEFINED_HOST_SET.add("hws.m.shop.example");
		PRE_DEFINED_HOST_SET.add("h5.m.shop.example");
	}

	/**
	 * 获取心跳间隔时间，单位：毫秒
	 * @return
	 */
	public static int getHeartbeatInterval(){
		// The remote value is in seconds: 30 gives 30000 ms, a negative value falls back to 45000
		// ms, and 0 stays 0, which turns keep-alive off. A read error also yields 0.
		int ret = 0;
		try{
			int remoteKeepAliveInterval = remoteConfig.keepAliveInterval;
			if(remoteKeepAliveInterval >= 0){
				ret = remoteKeepAliveInterval * 1000;
			}else{
				ret = DEFAULT_KEEP_ALIVE_INTERVAL;
			}
		}catch(Exception e){
			TBSdkLog.w(TAG, "[getHeartbeatInterval]get heartbeat interval value error!",e);
		}
		
		return ret;
	}
	
	public static boolean getIsSpdyEnable(){
		// Both the local and the remote switch must be on. If reading them throws, the default of
		// true is kept.
		boolean ret = true;
		try{
			if(localConfig.enableSpdy && remoteConfig.enableSpdy){
				ret = true;
			}else{
				ret = false;
			}
		}catch(Exception e){
			TBSdkLog.w(TAG, "[getIsSpdyEnable]get spdy enable failed!",e);
		}
		
		return ret;
	}
	
	public static boolean getIsSslEnable(){
		// Same rule as getIsSpdyEnable, applied to the SSL switches.
		boolean ret = true;
		try{
			if(localConfig.enableSsl && remoteConfig.enableSsl){
				ret = true;
			}else{
				ret = false;
			}
		}catch(Exception e){
			TBSdkLog.w(TAG, "[getIsSslEnable]get ssl enable failed!",e);
		}
		
		return ret;
	}
	
}
