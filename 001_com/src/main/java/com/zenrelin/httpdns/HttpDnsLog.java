/*
 * Sends debug and error messages to the Android log only after enableLog(true); until then both
 * methods do nothing.
 */
package com.zenrelin.httpdns;

import android.util.Log;

/**
 * httpdns 日志, off until enabled.
 */
public class HttpDnsLog {

    private static volatile boolean enabled;

    public static void enableLog(boolean enable) {
        enabled = enable;
    }

    public static void Logd(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }

    public static void Loge(String tag, String msg) {
        if (enabled) {
            Log.e(tag, msg);
        }
    }
}
