package com.alibaba.analytics.utils;

import android.util.Log;

import java.util.Arrays;

/**
 * Stand-in for the analytics SDK's log: the tag and the other arguments, written to logcat.
 */
public class Logger {

    public static void d(String tag, Object... args) {
        Log.d(String.valueOf(tag), Arrays.toString(args));
    }

    public static void w(String tag, Object... args) {
        Log.w(String.valueOf(tag), Arrays.toString(args));
    }

    public static void e(String tag, Object... args) {
        Log.e(String.valueOf(tag), Arrays.toString(args));
    }
}
