/*
 * Filters each call by level, comparing against Android's numeric log priorities, then formats the
 * message and its key/value pairs into one logcat line.
 */
package com.taobao.orange.util;

import android.util.Log;

/**
 * Orange 日志: a message followed by key/value pairs ("k1=v1 k2=v2"), or a throwable. Lines go
 * to logcat from the level set (I by default).
 */
public class OLog {

    public enum Level {
        V(Log.VERBOSE), D(Log.DEBUG), I(Log.INFO), W(Log.WARN), E(Log.ERROR);

        final int priority;

        Level(int priority) {
            this.priority = priority;
        }
    }

    /**
     * At the default I, d lines are dropped and i, w and e lines are printed.
     */
    private static volatile Level sLevel = Level.I;

    private static volatile boolean sUseTlog = true;

    public static void setUseTlog(boolean useTlog) {
        sUseTlog = useTlog;
    }

    public static boolean isPrintLog(Level level) {
        // A null level is never printed.
        return level != null && level.priority >= sLevel.priority;
    }

    public static void d(String tag, String msg, Object... kv) {
        if (isPrintLog(Level.D)) {
            Log.d(tag, format(msg, kv));
        }
    }

    public static void i(String tag, String msg, Object... kv) {
        if (isPrintLog(Level.I)) {
            Log.i(tag, format(msg, kv));
        }
    }

    public static void w(String tag, String msg, Object... kv) {
        if (isPrintLog(Level.W)) {
            Log.w(tag, format(msg, kv));
        }
    }

    public static void e(String tag, String msg, Object... kv) {
        if (isPrintLog(Level.E)) {
            Log.e(tag, format(msg, kv));
        }
    }

    /**
     * Java picks this overload over the varargs e when the third argument is a Throwable, as in
     * ConfigCenter's catch blocks, so the stack trace reaches logcat.
     */
    public static void e(String tag, String msg, Throwable t) {
        if (isPrintLog(Level.E)) {
            Log.e(tag, msg, t);
        }
    }

    private static String format(String msg, Object... kv) {
        StringBuilder sb = new StringBuilder(msg == null ? "" : msg);
        if (kv != null) {
            // Items are taken two at a time, and an odd last item is appended alone: ("m", "a", 1,
            // "b") gives "m a=1 b".
            for (int i = 0; i + 1 < kv.length; i += 2) {
                sb.append(' ').append(kv[i]).append('=').append(kv[i + 1]);
            }
            if (kv.length % 2 == 1) {
                sb.append(' ').append(kv[kv.length - 1]);
            }
        }
        return sb.toString();
    }
}
