package com.alibaba.motu.crashreporter.logger;

import android.util.Log;

/**
 * The crash reporter's log, to logcat; warnings and errors always, the rest in debug only.
 */
public class MotuLogger {

    private static final String TAG = "MotuCrashReporter";
    private static volatile boolean sDebug;

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static void d(String msg) {
        if (sDebug) {
            Log.d(TAG, msg);
        }
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(TAG, tag + ": " + msg);
    }

    public static void e(String msg, Throwable tr) {
        Log.e(TAG, msg, tr);
    }
}
