package com.alibaba.securitysdk.util;

import android.util.Log;

/**
 * The SDK's log: debug lines only while DEBUG is on (SDKGlobal turns it off online).
 */
public class LogUtil {
	public static boolean DEBUG = true;

	public static void d(String tag, String msg) {
		if (DEBUG) {
			Log.d(tag, msg);
		}
	}

	public static void e(String tag, String msg, Throwable e) {
		Log.e(tag, msg, e);
	}
}
