package com.alibaba.analytics.utils;

import android.util.Log;

/**
 * Stand-in for the analytics (UT) SDK's logger: a tag and key/value pairs (a Throwable among them
 * is logged with its trace).
 */
public class Logger {

    public static void d(String tag, Object... kvs) {
        Log.d(String.valueOf(tag), text(kvs), throwable(kvs));
    }

    public static void w(String tag, Object... kvs) {
        Log.w(String.valueOf(tag), text(kvs), throwable(kvs));
    }

    public static void e(String tag, Object... kvs) {
        Log.e(String.valueOf(tag), text(kvs), throwable(kvs));
    }

    private static String text(Object... kvs) {
        StringBuilder sb = new StringBuilder();
        if (kvs != null) {
            for (Object kv : kvs) {
                if (!(kv instanceof Throwable)) {
                    sb.append(sb.length() == 0 ? "" : " ").append(kv);
                }
            }
        }
        return sb.toString();
    }

    private static Throwable throwable(Object... kvs) {
        if (kvs != null) {
            for (Object kv : kvs) {
                if (kv instanceof Throwable) {
                    return (Throwable) kv;
                }
            }
        }
        return null;
    }
}
