/*
 * Serves as the process-wide entry point of the SDK. One lazily created instance keeps the host
 * ContextWrapper and start class stored by init, and most other methods read that context, so init
 * must run first. Tokens, user id, clock offset and flags persist through SDKDbHelper, with static
 * copies in SDKEnviroment and SDKConsts. Server calls go through SDKServiceManager with
 * DefaultCallbackImpl callbacks: startCheckService auto-logs in, then syncs time and swaps tokens,
 * while the logout paths clear the database, certificate file and static login fields. The VPN
 * helpers launch a companion app and wait for its result broadcast.
 */
package com.alibaba.securitysdk.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.alibaba.securitysdk.activity.SDKAuthActivity;
import com.alibaba.securitysdk.activity.SDKLoginActivity;
import com.alibaba.securitysdk.broadcast.SDKLocalBroadcastManager;
import com.alibaba.securitysdk.broadcast.ScreenshotObserverService;
import com.alibaba.securitysdk.db.SDKDbHelper;
import com.alibaba.securitysdk.http.Callback;
import com.alibaba.securitysdk.http.DefaultCallbackImpl;
import com.alibaba.securitysdk.http.HttpServiceClientSync;
import com.alibaba.securitysdk.http.SDKServiceManager;
import com.alibaba.securitysdk.model.AccessToken;
import com.alibaba.securitysdk.model.CertificateBean;
import com.alibaba.securitysdk.model.CommonBean;
import com.alibaba.securitysdk.model.CommonData;
import com.alibaba.securitysdk.ssl.SDKSSLContextHandler;
import com.alibaba.securitysdk.util.LogUtil;
import com.alibaba.securitysdk.util.SDKConsts;
import com.alibaba.securitysdk.util.SDKEnviroment;
import com.alibaba.securitysdk.util.SDKLogUtil;
import com.alibaba.securitysdk.util.StringUtils;
import com.taobao.dp.DeviceSecuritySDK;
import com.taobao.dp.client.IInitResultListener;
import com.taobao.securityjni.GlobalInit;
import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.initialize.IInitializeComponent;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class SDKGlobal {
	/**
	 * Log tag for every LogUtil call in this class; it is public and mutable, so a host can
	 * reassign it.
	 */
	public static String TAG = "alilang_sdk";
	public static int ICON_RES = 0;

	/**
	 * Action the VPN receiver is registered for; onReceive checks it again before reading the
	 * result extra.
	 */
	private static final String VPN_BROADCAST = "com.alibaba.alilang.vpn";
	/**
	 * The surrounding double quotes are part of the value because WifiInfo.getSSID returns a UTF-8
	 * SSID wrapped in quotes.
	 */
	private static final String ALILANG_SETUP = "\"alilang-setup\"";

	/**
	 * Assigned in init once both arguments are non-null; getMac, getVersion, the VPN helpers and
	 * logoutAll dereference it without a null check, so init has to run first.
	 */
	private ContextWrapper mContextWrapper;
	private Class<?> mStartClass;

	/**
	 * At most one receiver is live: registerVpnBroadcast unregisters any previous one before
	 * replacing it, and unRegisterVpnBroadcast clears the field.
	 */
	private VPNBroadcastReceiver mVpnReceiver;

	private static SDKGlobal mInstance;

	/**
	 * Creates the single instance on the first call and returns that same object afterward; the
	 * private constructor blocks any other construction.
	 */
	public static SDKGlobal getInstance() {
		if (mInstance == null) {
			mInstance = new SDKGlobal();
		}
		return mInstance;
	}

	private SDKGlobal() {
	}

	/**
	 * Starts true and is overwritten by init: false for ONLINE, true for every other environment.
	 */
	public boolean mDebug = true;

	/**
	 * 初始化
	 * 
	 * @param contextWrapper
	 * @return
	 */
	public boolean init(ContextWrapper contextWrapper,
			SDKEnviroment.Enviroment enviroment, Class<?>startClass) {
		// Stays false unless every step in the try block completes; a null context or start class
		// returns false at once, and after an exception the steps already done stay applied.
		boolean bInited = false;
		if (null != contextWrapper && null != startClass) {
			try {
				// A null environment becomes DAILY, which then takes the non-ONLINE branch below.
				if (enviroment == null) {
					enviroment = SDKEnviroment.Enviroment.DAILY;
				}
				mContextWrapper = contextWrapper;
				mStartClass = startClass;
				
				// Initialized with the host context before the environment setup; an exception
				// here skips every later step and init returns false.
				IInitializeComponent mSecurityGuardManager = SecurityGuardManager.getInitializer();
				mSecurityGuardManager.initialize(contextWrapper);
								
				// Stays 0 for ONLINE and becomes 2 otherwise; it is only passed on as the
				// environment argument of DeviceSecuritySDK.initAsync.
				int env = 0;
				
				// ONLINE turns off exception output, debug logging and mDebug and selects the
				// release auth code; any other environment turns them on and selects the debug
				// code.
				if(enviroment == SDKEnviroment.Enviroment.ONLINE){
					GlobalInit.setEnableOutPutExpInfo(false);
					SDKDbHelper.YW_AUTH_CODE = "sdk_release";
					LogUtil.DEBUG = false;
					mDebug = false;
				}else{
					env = 2;
					GlobalInit.setEnableOutPutExpInfo(true);
					SDKDbHelper.YW_AUTH_CODE = "sdk_debug";
					LogUtil.DEBUG = true;
					mDebug = true;
				}

				DeviceSecuritySDK mDeviceSecurityInstance     = null;
				mDeviceSecurityInstance = DeviceSecuritySDK.getInstance(contextWrapper);
				// init does not wait for this; the listener only logs the returned token and code.
				mDeviceSecurityInstance.initAsync("", env , null , new IInitResultListener() {
					
					@Override
					public void onInitFinished(String umidToken, int code) {
						LogUtil.d(TAG, "umidToken: "+ umidToken + " requestCode: " + code);
					}
				});
				
				// 初始化db
				SDKDbHelper.getInstance().init(contextWrapper);
				// 环境
				SDKEnviroment.setEnvironment(enviroment);
				
				SDKLogUtil.init(contextWrapper);

				// Runs after mContextWrapper is assigned, because getMac reads the stored context.
				SDKConsts.strMac = getMac();

				// An empty stored value is treated as first use, so the pattern-password
				// requirement defaults to enabled.
				if (StringUtils.isEmpty(SDKDbHelper.getInstance()
						.getIsNeedLocusPwd())) {
					SDKDbHelper.getInstance().setIsNeedLocusPwd(true);
				}
				// An app code already set through setAppCode is kept; only an empty one is filled
				// from the database.
				if (StringUtils.isEmpty(SDKEnviroment.m_strAppCode)) {
					SDKEnviroment.m_strAppCode = SDKDbHelper.getInstance()
							.getAPPCode();
				}
				// Unlike the app code, these values are overwritten from the database on every
				// successful pass through init.
				SDKEnviroment.m_strBlowFishKey = SDKDbHelper.getInstance()
						.getBlowFishKey();
				SDKEnviroment.m_strMd5Salt = SDKDbHelper.getInstance()
						.getMd5Salt();
				SDKEnviroment.m_alilangMd5Salt = SDKDbHelper.getInstance()
						.getAlilangMd5Salt();
				SDKEnviroment.m_partnerId = SDKDbHelper.getInstance()
						.getPartnerId();

				bInited = true;

				// The new instance is not kept in any field.
				new ScreenshotObserverService();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return bInited;
	}

	/**
	 * 设置AppCode
	 * 
	 * @param appCode
	 */
	public void setAppCode(String appCode) {
		// Empty input leaves the current value unchanged, so this cannot clear the app code.
		if (StringUtils.isNotEmpty(appCode)) {
			SDKEnviroment.m_strAppCode = appCode;
		}
	}

	public void setStartClass(Class<?> startClass) {
		mStartClass = startClass;
	}

	public void setmIsNeedLocusPwd(boolean flag) {
		SDKDbHelper.getInstance().setIsNeedLocusPwd(flag);
	}

	public boolean isNeedLocusPwd() {
		// Only the exact string "true" counts; an empty value or any other text gives false.
		boolean isNeed = "true".equals(SDKDbHelper.getInstance()
				.getIsNeedLocusPwd());
		return isNeed;
	}

	/**
	 * Reports whether the top activity of the most recent task is SDKAuthActivity; the process
	 * list is only checked for null, which returns false before the task query.
	 */
	public boolean isLocusShowing(Context context) {
		ActivityManager mAm = (ActivityManager) context
				.getSystemService(android.content.Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> process = mAm
				.getRunningAppProcesses();
		if (null == process) {
			return false;
		}
		// get the info from the currently running task
		List<ActivityManager.RunningTaskInfo> taskList = mAm.getRunningTasks(1);
		if (null != taskList && !taskList.isEmpty()) {
			ComponentName componentName = taskList.get(0).topActivity;
			String className = componentName.getClassName();

			// Compared by fully qualified class name, so any other top activity, including one
			// from another app, gives false.
			if (className.equals(SDKAuthActivity.class.getName()))
				return true;
		}
		return false;
	}

	/**
	 * Prefers the Wi-Fi MAC; when that is empty or equals the fallback value, it scans the network
	 * interfaces and takes the first one that reports a hardware address.
	 */
	public String getMac() {
		WifiManager wifiManager = (WifiManager) mContextWrapper
				.getSystemService(android.content.Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		String strMac = wifiInfo.getMacAddress();
		// Used both as the value that counts like an empty Wi-Fi answer and as the fallback
		// result; its 17 characters also cap the length accepted at the end.
		String tmpMac = "02:00:00:00:00:00";
		if (StringUtils.isEmpty(strMac) || tmpMac.equals(strMac)) {
		    try {
		        // Any exception while listing or reading interfaces leaves strMac as the Wi-Fi
		        // value.
		        List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
		        for (NetworkInterface intf : interfaces) {
		            if(null == intf)
		                continue;               
		            byte[] mac = intf.getHardwareAddress();
		            if(null == mac)
		                continue;
		            StringBuilder buf = new StringBuilder();
		            // Each byte becomes two uppercase hex digits and a colon; Formatter treats a
		            // negative byte as unsigned, so bytes 0x0A and 0xFF give "0A:FF:" before the
		            // trailing colon is removed.
		            for (int idx=0; idx<mac.length; idx++) {
		                byte aByte = mac[idx];
		                buf.append(String.format("%02X:", aByte));
		            }
		            // An interface with an empty address array leaves the buffer empty and the
		            // loop moves on; the first non-empty address wins.
		            if (buf.length()>0) {
		                buf.deleteCharAt(buf.length()-1);
		                strMac = buf.toString();
		                break;
		            }
		        }
		    } catch (Exception ex) {
		        ex.printStackTrace();
		    }
		}
		// Falls back to the fixed value when nothing was found, and also when the result is longer
		// than 17 characters, e.g. an eight-byte address formats to 23 characters.
		if (StringUtils.isEmpty(strMac)
				|| strMac.length() > tmpMac.length()) {
			strMac = tmpMac;
		}
		return strMac;
	}

	/**
	 * Returns the host package versionName, or "0.0.0" when the package lookup throws.
	 */
	public String getVersion() {
		String curVersionName = "0.0.0";
		PackageManager packageManager = mContextWrapper.getPackageManager();
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(
					mContextWrapper.getPackageName(), 0);
			curVersionName = packageInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return curVersionName;
	}

	public ContextWrapper getContextWrapper() {
		return mContextWrapper;
	}

	public Class<?> getStartClass() {
		return mStartClass;
	}

	/**
	 * 服务器修复后的客户端时间
	 * 
	 * @return
	 */
	public long getFixedClientTime() {
		// Adds the stored server-minus-client offset written by asyncDoSyncTime, e.g. local 1000
		// ms plus a stored -200 gives 800; a missing or unparsable offset returns the raw local
		// time.
		long fixClientTime = System.currentTimeMillis();
		String strSaveDiffTime = SDKDbHelper.getInstance().getServerDiffTime();
		if (StringUtils.isNotEmpty(strSaveDiffTime)) {
			try {
				long saveDiffTime = Long.parseLong(strSaveDiffTime);
				fixClientTime += saveDiffTime;
			} catch (Exception e) {
				LogUtil.e(TAG, "SDKGlobal", e);
			}
		}
		return fixClientTime;
	}

	/**
	 * 异步处理云端同步时间
	 */
	public void asyncDoSyncTime() {
		SDKServiceManager.init();
		SDKServiceManager.getAuthService().syncTime(new DefaultCallbackImpl<CommonBean>(mContextWrapper) {

			@Override
			public void onSuccess(final CommonBean result) {
				if (result != null && result.isSuccess()
						&& result.getData() != null) {
					String strTime = result.getData().getServer_time();
					if (StringUtils.isNotEmpty(strTime)) {
						long now = (new Date()).getTime();
						// The offset is server time minus local time when the response arrives,
						// e.g. server 5000 and local 4700 save 300; a non-numeric server_time
						// makes parseLong throw NumberFormatException.
						long serverDiffTime = Long.parseLong(strTime) - now;
						SDKDbHelper.getInstance().saveServerDiffTime(String.valueOf(serverDiffTime));
					}
				}
			}
		});
	}

	/**
	 * 获取设备IMEI，取不到时由设备信息拼出
	 * 
	 * @return
	 */
	public String getDeviceIMeiID() {
		// Uses the telephony device id only when it is longer than 10 characters; otherwise it
		// builds a 15-character id.
		TelephonyManager telephonyManager = (TelephonyManager) mContextWrapper
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (telephonyManager != null && telephonyManager.getDeviceId() != null
				&& telephonyManager.getDeviceId().length() > 10) {
			return telephonyManager.getDeviceId();
		}
		// Because the expression starts with a string, each term is appended rather than summed:
		// "35" followed by the last digit of each of 13 Build field lengths, e.g. a 6-character
		// BRAND adds 6 and a 12-character MODEL adds 2.
		return "35" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10
				+ Build.CPU_ABI.length() % 10 + Build.DEVICE.length() % 10
				+ Build.DISPLAY.length() % 10 + Build.HOST.length() % 10
				+ Build.ID.length() % 10 + Build.MANUFACTURER.length() % 10
				+ Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10
				+ Build.TAGS.length() % 10 + Build.TYPE.length() % 10
				+ Build.USER.length() % 10;
	}

	/**
	 * 是否在公司内网当中
	 * 
	 * @return
	 */
	public boolean checkIsInAlibaba() {
		// The result is true only if a TCP connection to the fixed intranet host on port 443 opens
		// within 2000 ms; any failure, such as a DNS error or timeout, gives false. The call
		// blocks, so openAlilangVPNEx runs it in the background.
		Socket socket = null;
		boolean isInAlibaba = false;
		try {
			InetSocketAddress isa = new InetSocketAddress("admin.intranet.example", 443);
			socket = new Socket();
			socket.connect(isa, 2000);
			isInAlibaba = socket.isConnected();
		} catch (Exception e) {
			isInAlibaba = false;
			e.printStackTrace();
		} finally {
			// Closed in every case, including after a failed connect.
			try {
				if (null != socket) {
					socket.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return isInAlibaba;
	}

	/**
	 * 打开阿里郎VPN
	 * 
	 * @param activity
	 */
	public void openAlilangVPN(Activity activity, VPNCallbackListener listener) {
		// Starts the companion app's main activity with the openVpn extra, then registers for its
		// result broadcast. If the start throws, for example because the activity cannot be found,
		// no receiver is registered; a dialog offers the download and the listener gets 2.
		try {
			Intent openVpnIt = new Intent(
					"alilang.vpn");
			openVpnIt.setClassName("com.alibaba.android.security.activity",
					"com.alibaba.android.security.activity.MainActivity");
			openVpnIt.putExtra("openVpn", true);
			// NEW_TASK is needed because the activity is started from the stored ContextWrapper
			// rather than from an Activity.
			openVpnIt
					.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mContextWrapper.startActivity(openVpnIt);
			registerVpnBroadcast(listener);
		} catch (Exception e) {
			// 界面
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setCancelable(false);
			builder.setTitle(SDKResource.getString(activity,
					"sdk_hint"));
			builder.setMessage(SDKResource.getString(activity,
					"sdk_no_alilang"));
			// OK sits on the negative button and opens the installer download URL in a viewer;
			// Cancel sits on the positive button and only dismisses.
			builder.setNegativeButton(android.R.string.ok,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							arg0.dismiss();
							String strUrl = "https://download.intranet.example/static/installfile/client.apk";
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setData(Uri.parse(strUrl));
							activity.startActivity(intent);
						}
					});
			builder.setPositiveButton(android.R.string.cancel,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							arg0.dismiss();
						}
					});
			builder.create().show();
			// Reported right after show, without waiting for the user's choice.
			listener.onVpnCallback(2);
		}
	}

	/**
	 * 打开阿里郎VPN
	 * 
	 * @param activity
	 */
	public void openAlilangVPNEx(final Activity activity,
			final VPNCallbackListener listener) {
		// Same flow as openAlilangVPN, but the intranet is probed off the main thread first; if it
		// is reachable the listener gets 0 and the app is not launched. onPostExecute runs on the
		// UI thread, so the dialog and listener calls happen there.
		new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... arg0) {
				return checkIsInAlibaba();
			}

			@Override
			protected void onPostExecute(Boolean result) {
				if (result) {
					listener.onVpnCallback(0);
				} else {
					try {
						Intent openVpnIt = new Intent(
								"alilang.vpn");
						openVpnIt
								.setClassName(
										"com.alibaba.android.security.activity",
										"com.alibaba.android.security.activity.MainActivity");
						openVpnIt.putExtra("openVpn", true);
						openVpnIt
								.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
										| Intent.FLAG_ACTIVITY_CLEAR_TOP);
						mContextWrapper.startActivity(openVpnIt);
						registerVpnBroadcast(listener);
					} catch (Exception e) {
						// 界面
						AlertDialog.Builder builder = new AlertDialog.Builder(
								activity);
						builder.setCancelable(false);
						builder.setTitle(SDKResource.getString(
								activity, "sdk_hint"));
						builder.setMessage(SDKResource.getString(
								activity, "sdk_no_alilang"));
						builder.setNegativeButton(android.R.string.ok,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface arg0,
											int arg1) {
										arg0.dismiss();
										String strUrl = "https://download.intranet.example/static/installfile/client.apk";
										Intent intent = new Intent(
												Intent.ACTION_VIEW);
										intent.setData(Uri.parse(strUrl));
										activity.startActivity(intent);
									}
								});
						builder.setPositiveButton(android.R.string.cancel,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface arg0,
											int arg1) {
										arg0.dismiss();
									}
								});
						builder.create().show();
						listener.onVpnCallback(2);
					}
				}
			}
		}.execute();
	}

	/**
	 * Delivers one result per registration: the first matching broadcast passes its result extra,
	 * or -1 when it is absent, to the listener and then unregisters the current receiver.
	 */
	private class VPNBroadcastReceiver extends BroadcastReceiver {

		private VPNCallbackListener mListener;

		public VPNBroadcastReceiver(VPNCallbackListener listener) {
			mListener = listener;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			String strAction = intent.getAction();
			if (VPN_BROADCAST.equals(strAction)) {
				if (null != mListener) {
					int result = intent.getIntExtra("result", -1);
					mListener.onVpnCallback(result);
					unRegisterVpnBroadcast();
				}
			}
		}
	}

	/**
	 * Unregistering first means repeated open calls never leave two receivers attached; the
	 * earlier listener is dropped without a callback.
	 */
	private void registerVpnBroadcast(VPNCallbackListener listener) {
		// 先移除
		unRegisterVpnBroadcast();
		// 再注册
		mVpnReceiver = new VPNBroadcastReceiver(listener);
		IntentFilter vpnFilter = new IntentFilter();
		vpnFilter.addAction(VPN_BROADCAST);
		mContextWrapper.registerReceiver(mVpnReceiver, vpnFilter);
	}

	/**
	 * Exceptions from unregistering, such as a receiver that is no longer registered, are
	 * swallowed; the field is cleared only when unregister succeeds.
	 */
	private void unRegisterVpnBroadcast() {
		try {
			if (null != mVpnReceiver) {
				mContextWrapper.unregisterReceiver(mVpnReceiver);
				mVpnReceiver = null;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 通知云端退出登录，清数据
	 */
	public void asyncDoLogout(String loginName, String deviceId, String deviceUmid, String isDelDevice) {
		// Sends the stored access token with the login name and delete flag; local data is removed
		// through logout only in the success callback.
		String strDbAccessToken = SDKDbHelper.getInstance().getAccessToken();
		SDKServiceManager.getAuthService().bucLogout(loginName, strDbAccessToken, isDelDevice,
				new DefaultCallbackImpl<CommonBean>() {

					@Override
					public void onSuccess(CommonBean result) {
						logout();
					}
				});
	}

	/**
	 * 退出
	 */
	public void appLogout(Context context) {
		// The access token is read inside asyncDoLogout before delAndGoLogin clears the database,
		// so this order must be kept; local cleanup and the login screen do not wait for the
		// server result.
		String loginName = SDKDbHelper.getInstance().getUserId();
		String did = SDKDbHelper.getInstance().getSecurityToken();
		String deviceUmid = SDKDbHelper.getInstance().getUmid();
		String isDel = "N";
		// The delete flag is "Y" only when the running app is the companion package.
		if (isAlilang(context)) {
			isDel = "Y";
		}
		asyncDoLogout(loginName, did, deviceUmid, isDel);
		delAndGoLogin(context);
	}

	/**
	 * 是否阿里郎
	 * 
	 * @param context
	 * @return
	 */
	public boolean isAlilang(Context context) {
		// Compares the application context's package name, so any component of that package
		// counts.
		return context.getApplicationContext().getPackageName()
				.equals("com.alibaba.android.security.activity");
	}

	/**
	 * 是否处于Alilang配置中
	 * 
	 * @return
	 */
	public boolean isInSetup(Context context) {
		// True only when Wi-Fi is enabled and the current connection's SSID matches the quoted
		// setup name, ignoring case.
		boolean bInSetup = false;
		WifiManager mWifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		boolean isWifiOpen = mWifiManager.isWifiEnabled();
		if (isWifiOpen) {
			try {
				WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
				if (null != wifiInfo
						&& ALILANG_SETUP
								.equalsIgnoreCase(wifiInfo.getSSID())) {
					bInSetup = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return bInSetup;
	}

	/**
	 * Matches a process whose name equals the package name, so only the main process counts;
	 * processes with suffixed names are ignored.
	 */
	public boolean isAppOnForeground() {
		boolean isForeground = false;
		// Returns a list of application processes that are running on the
		// device
		ActivityManager activityManager = (ActivityManager) mContextWrapper
				.getApplicationContext().getSystemService(
						Context.ACTIVITY_SERVICE);
		String packageName = mContextWrapper.getApplicationContext()
				.getPackageName();
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		if (appProcesses == null) {
			return isForeground;
		}
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			// The name of the process that this object is associated with.
			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				isForeground = true;
				break;
			}
		}
		return isForeground;
	}
	
	/**
	 * 清除数据并且返回登陆页
	 * 
	 * @param context
	 */
	private void delAndGoLogin(Context context) {
		// Data is cleared before the login activity starts; NEW_TASK allows a non-activity
		// context, and an Activity caller is finished so it does not remain behind the login
		// screen.
		logoutAll();
		Intent it = new Intent();
		it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		it.setClass(context, SDKLoginActivity.class);
		context.startActivity(it);
		if (context instanceof Activity) {
			((Activity) context).finish();
		}
	}

	/**
	 * 退出
	 */
	public void logout() {
		// Calls removeData, a different call from logoutAll's removeAllData; the broadcast,
		// certificate file and static login fields are left as they are.
		SDKDbHelper.getInstance().removeData();
	}

	public void logoutAll() {
		// 先发一次广播
		SDKLocalBroadcastManager.getInstance().sendBroadcast(
				"com.alibaba.alilang.sdk.broadcast", mContextWrapper);
		// 删除证书
		String strOwner = SDKDbHelper.getInstance().getUserId();
		// The certificate path is built from the stored user id, so it is deleted before
		// removeAllData below; with an empty user id the delete is skipped.
		if (StringUtils.isNotEmpty(strOwner)) {
			File fCertFile = new File(getCertFileName());
			if (fCertFile.exists()) {
				fCertFile.delete();
			}
		}

		SDKDbHelper.getInstance().removeAllData();

		// Static login fields are reset after the database so other code reading SDKConsts sees a
		// logged-out state.
		SDKConsts.strUserId = "";
		SDKConsts.strUserToken = "";
		SDKConsts.strEmplyeeId = "";
		SDKConsts.bLogin = false;
	}

	/**
	 * 返回证书存储名字
	 * 
	 * @return
	 */
	public String getCertFileName() {
		// For example, user id u123 gives strCertFilePath + "/u123.p12".
		String userId = SDKDbHelper.getInstance().getUserId();
		String certFileName = SDKConsts.strCertFilePath + File.separator
				+ userId + ".p12";
		return certFileName;
	}

	/**
	 * 获取AccessToken
	 * 
	 * @return
	 */
	public String getAccessToken() {
		return SDKDbHelper.getInstance().getAccessToken();
	}
	/**
	 * 获取AccessToken异步
	 * 
	 * @param callback
	 */
	public void refreshAccessToken(final Callback<AccessToken> callback) {
		// Both tokens are read from the database at call time and handed to the auth service
		// together with the caller's callback.
		String strDbAccessToken = SDKDbHelper.getInstance()
				.getAccessToken();
		String strDbRefreshToken = SDKDbHelper.getInstance()
				.getRefreshToken();
		SDKServiceManager.init();
		SDKServiceManager
				.getAuthService()
				.bucRenewAccessToken(strDbAccessToken, strDbRefreshToken, callback);
		
	}
	/**
	 * 获取AccessToken
	 * 
	 * @return
	 */
	public String refreshAccessToken() {
		// Synchronous counterpart that getAccessTokenByAuto calls while holding this instance's
		// lock.
		return HttpServiceClientSync.renewAccessToken();
	}

	/**
	 * 存储
	 * 
	 * @param strKey
	 * @param strValue
	 */
	public int putSecurityData(String strKey, String strValue) {
		return SDKDbHelper.getInstance().putSecurityValue(strKey, strValue);
	}

	/**
	 * 取出
	 * 
	 * @param strKey
	 * @return
	 */
	public String getSecurityData(String strKey) {
		return SDKDbHelper.getInstance().getSecurityValue(strKey);
	}

	/**
	 * 删除
	 * 
	 * @param strKey
	 */
	public void removeSecurityData(String strKey) {
		SDKDbHelper.getInstance().removeSecurityValue(strKey);
	}

	/**
	 * 设置过滤类型
	 * 
	 * @param filter
	 */
	public void setFilterType(SDKEnviroment.FilterType filter) {
		SDKDbHelper.getInstance().setFilterType(filter);
	}

	/**
	 * 下载证书
	 * 
	 * @param impl
	 */
	public void downloadCertificate(DefaultCallbackImpl<CertificateBean> impl) {
		// Collects device details, the Wi-Fi or interface MAC from getMac, and the stored access
		// token for the certificate request.
		String strDeviceUmid = SDKDbHelper.getInstance().getUmid();
		String strMac = getMac();
		String model = android.os.Build.BRAND + "_" + android.os.Build.MODEL;
		// The model string is BRAND_MODEL unless that reaches 50 characters, in which case only
		// MODEL is sent, e.g. a 20-character brand and a 35-character model give 56 and fall back.
		if (model.length() >= 50) {
			model = android.os.Build.MODEL;
		}
		String androidVersion = android.os.Build.VERSION.RELEASE;
		String strDbAccessToken = SDKDbHelper.getInstance().getAccessToken();

		SDKServiceManager.init();

		SDKServiceManager.getCertificateService().downloadCertificate(
				strDbAccessToken, strMac, androidVersion, model,
				strDeviceUmid, impl);
	}

	/**
	 * 更新锁屏密码
	 * 
	 * @param context
	 * @param nAlilangSettingCode
	 */
	public void updateLocusPwd(Context context, int nAlilangSettingCode) {
		SDKAuthActivity.launchForChannge(context, nAlilangSettingCode);
	}

	/**
	 * sdk启动调用检查
	 */
	public void startCheckService(final boolean isAccessBySdkStart) {
		// Does nothing when no access token is stored. Otherwise it rebuilds the SSL context and
		// calls auto-login; a successful response syncs server time, stores any new token pair
		// and, if a public account is selected, exchanges the token for that account's token. A
		// failed response opens the login screen with its code and reason; a null response is
		// ignored.
		String strDbAccessToken = SDKDbHelper.getInstance()
				.getAccessToken();
		// 未登录
		if (StringUtils.isEmpty(strDbAccessToken)) {
			return;
		}
		// 已登录重新生成AuthSSLContext
		SDKSSLContextHandler.recreateSSLContext();
		// 检查Token
		SDKServiceManager.init();
		String strRefreshToken = null;
		// When true, the stored access token is passed as the refresh-token argument; otherwise
		// null is passed.
		if (isAccessBySdkStart) {
			strRefreshToken = SDKDbHelper.getInstance().getAccessToken();
		}
		SDKServiceManager.getAuthService().bucAutoLogin(strRefreshToken,
				new DefaultCallbackImpl<CommonBean>(mContextWrapper) {

					@Override
					public void onSuccess(final CommonBean result) {
						if (result != null) {
							if (result.isSuccess() && result.getData() != null) {
								CommonData data = result.getData();
								// 同步服务器时间
								asyncDoSyncTime();
								// 处理AccessToken
								if (StringUtils.isNotEmpty(data
										.getAccessToken())) {
									SDKDbHelper.getInstance()
											.passSecondAuth(
													data.getAccessToken(),
													data.getRefreshToken());
								}
								String strCurrentPBAccount = SDKDbHelper
										.getInstance().getCurrentPBAccount();
								if (StringUtils.isNotEmpty(strCurrentPBAccount)) {
									// Uses data.getAccessToken even when it was empty and was not
									// stored above.
									SDKServiceManager
											.getAuthService()
											.exchangePublicAccountAccessToken(
													data.getAccessToken(),
													strCurrentPBAccount,
													new DefaultCallbackImpl<CommonBean>() {

														@Override
														public void onSuccess(
																CommonBean result) {
															if (result
																	.isSuccess()
																	&& result
																			.getData() != null) {
																String strPBToken = result
																		.getData()
																		.getAccessToken();
																// 处理token
																SDKDbHelper
																		.getInstance()
																		.passSecondAuth(
																				strPBToken,
																				result.getData()
																						.getRefreshToken());
															} else {
																// A failed exchange opens the login screen with code
																// 0 and the server's reason.
																SDKLoginActivity
																		.launch(mContextWrapper,
																				0,
																				result.getReason());
															}
														}
													});
								}
							} else {
								SDKLoginActivity.launch(mContextWrapper,
										result.getCode(), result.getReason());
							}
						}
					}
				});
	}

	/**
	 * 自己去找Token
	 * 
	 * @return
	 */
	public String getAccessTokenByAuto() {
		String retToken = null;
		// The lock makes concurrent callers run one at a time, so only one of them performs a
		// refresh at a time.
		synchronized (this) {
			retToken = getAccessToken();
			long saveTime = SDKDbHelper.getInstance().getTokenSaveTime();
			// The save time is treated as epoch milliseconds and the difference is divided by
			// 1000; e.g. 30000 s since saving exceeds 28800 and refreshes, while exactly 28800
			// keeps the stored token.
			long diffTime = (System.currentTimeMillis() - saveTime) / 1000;
			// 超过8小时则刷新
			if (diffTime > 28800L) {
				retToken = refreshAccessToken();
			}
		}
		return retToken;
	}
}
