package com.taobao.tlog.adapter;

import com.taobao.tao.log.LogLevel;
import com.taobao.tao.log.TLog;

/**
 * Stand-in for the TLog adapter library (not served): each call hands its line to the TLog core
 * (com.taobao.tao.log.TLog) at its level; the format variants pass the format and its arguments.
 */
public class AdapterForTLog {

    public static void logv(String tag, String msg) {
        TLog.log(LogLevel.V, tag, null, msg);
    }

    public static void logd(String tag, String msg) {
        TLog.log(LogLevel.D, tag, null, msg);
    }

    public static void logi(String tag, String msg) {
        TLog.log(LogLevel.I, tag, null, msg);
    }

    public static void logw(String tag, String msg) {
        TLog.log(LogLevel.W, tag, null, msg);
    }

    public static void loge(String tag, String msg) {
        TLog.log(LogLevel.E, tag, null, msg);
    }

    public static void loge(String tag, String msg, Throwable tr) {
        TLog.log(LogLevel.E, tag, null, msg, android.util.Log.getStackTraceString(tr));
    }

    public static void formatLogv(String tag, String format, Object... args) {
        TLog.log(LogLevel.V, tag, format, args);
    }

    public static void formatLogd(String tag, String format, Object... args) {
        TLog.log(LogLevel.D, tag, format, args);
    }

    public static void formatLogi(String tag, String format, Object... args) {
        TLog.log(LogLevel.I, tag, format, args);
    }

    public static void formatLogw(String tag, String format, Object... args) {
        TLog.log(LogLevel.W, tag, format, args);
    }

    public static void formatLoge(String tag, String format, Object... args) {
        TLog.log(LogLevel.E, tag, format, args);
    }
}
