/*
 * Logs ACCS messages at five levels and drops any below the print level sLevel, D here, so V lines
 * do not print. Each kept line is built once by format and written to logcat. While sUseTlog is
 * on, it also goes to TLog through AdapterForTLog. The level and the TLog switch are volatile
 * statics shared by all threads.
 */
package com.taobao.accs.utl;

import android.util.Log;

import com.taobao.tlog.adapter.AdapterForTLog;

/**
 * ACCS log. A line is written when its level is at least the print level; it goes to logcat, and
 * to TLog too while setUseTlog is on. The trailing arguments are key/value pairs appended to the
 * message ("k:v").
 */
public class ALog {

    /**
     * Declaration order matters: isPrintLog compares ordinals, with V lowest and E highest.
     */
    public enum Level {
        V, D, I, W, E
    }

    private static volatile Level sLevel = Level.D;
    private static volatile boolean sUseTlog = true;

    public static void setUseTlog(boolean useTlog) {
        sUseTlog = useTlog;
    }

    public static boolean isPrintLog(Level level) {
        // Example: with level D, I (2) >= D (1) prints and V (0) does not.
        return level.ordinal() >= sLevel.ordinal();
    }

    public static void d(String tag, String msg, Object... kv) {
        if (isPrintLog(Level.D)) {
            String line = format(msg, kv);
            Log.d(tag, line);
            if (sUseTlog) {
                AdapterForTLog.logd(tag, line);
            }
        }
    }

    public static void i(String tag, String msg, Object... kv) {
        if (isPrintLog(Level.I)) {
            String line = format(msg, kv);
            Log.i(tag, line);
            if (sUseTlog) {
                AdapterForTLog.logi(tag, line);
            }
        }
    }

    public static void w(String tag, String msg, Object... kv) {
        if (isPrintLog(Level.W)) {
            String line = format(msg, kv);
            Log.w(tag, line);
            if (sUseTlog) {
                AdapterForTLog.logw(tag, line);
            }
        }
    }

    public static void e(String tag, String msg, Object... kv) {
        // null as the Throwable plus kv as the array resolves to the overload below. A call whose
        // third argument is a Throwable resolves there as well.
        e(tag, msg, null, kv);
    }

    public static void e(String tag, String msg, Throwable tr, Object... kv) {
        if (isPrintLog(Level.E)) {
            String line = format(msg, kv);
            Log.e(tag, line, tr);
            if (sUseTlog) {
                // Without a throwable, the TLog call is made without a throwable argument.
                if (tr == null) {
                    AdapterForTLog.loge(tag, line);
                } else {
                    AdapterForTLog.loge(tag, line, tr);
                }
            }
        }
    }

    private static String format(String msg, Object... kv) {
        // With no pairs, msg is returned as is, even when it is null.
        if (kv == null || kv.length == 0) {
            return msg;
        }
        StringBuilder sb = new StringBuilder(String.valueOf(msg));
        // Example: ("insert failed", "type", "ping") gives "insert failed type:ping". A key with
        // no value after it gets an empty value, as "k:".
        for (int i = 0; i < kv.length; i += 2) {
            sb.append(' ').append(kv[i]).append(':').append(i + 1 < kv.length ? kv[i + 1] : "");
        }
        return sb.toString();
    }
}
