/*
 * Tells whether the active connection is a slow mobile one, checking first for a proxy host and
 * then the radio subtype.
 */
package com.alibaba.securitysdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.telephony.TelephonyManager;

public class NetWorkUtil {

	/**
	 * True on a mobile connection that goes through a WAP proxy or is 2G (GPRS, EDGE, CDMA, 1xRTT).
	 */
	public static boolean isWapOr2G(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// Wi-Fi, any other non-mobile type, or no network gives false even when a proxy is set.
		if (info == null || info.getType() != ConnectivityManager.TYPE_MOBILE) {
			return false;
		}
		// Any non-empty default proxy host counts as WAP, whatever the subtype.
		if (StringUtils.isNotEmpty(Proxy.getDefaultHost())) {
			return true;
		}
		switch (info.getSubtype()) {
			case TelephonyManager.NETWORK_TYPE_GPRS:
			case TelephonyManager.NETWORK_TYPE_EDGE:
			case TelephonyManager.NETWORK_TYPE_CDMA:
			case TelephonyManager.NETWORK_TYPE_1xRTT:
				return true;
			default:
				return false;
		}
	}
}
