/*
 * Each level method writes the formatted line to logcat and then hands the raw format and args to
 * the listener, if one is set. The listener does its own formatting. It lives in one static slot,
 * and each call reads it once into a local. That way a concurrent setLogListener(null) between the
 * null check and the call cannot cause a null dereference.
 */
package com.alibaba.dt.opm.util;

import android.util.Log;

/**
 * App log. Lines go to logcat under {@link #TAG}, and to the listener when one is set (the app
 * sets TLogAdapter, which writes them to TLog).
 */
public class LogUtil {

    public static final String TAG = "KMD";

    /**
     * Volatile so that a listener set on one thread is seen by logging calls made on other
     * threads.
     */
    private static volatile LogListener sLogListener;

    private LogUtil() {

    }

    /**
     * Replaces any earlier listener; passing null stops forwarding.
     */
    public static void setLogListener(LogListener logListener) {
        sLogListener = logListener;
    }

    public static void d(String format, Object... args) {
        Log.d(TAG, format(format, args));
        LogListener listener = sLogListener;
        if (listener != null) {
            listener.d(format, args);
        }
    }

    public static void i(String format, Object... args) {
        Log.i(TAG, format(format, args));
        LogListener listener = sLogListener;
        if (listener != null) {
            listener.i(format, args);
        }
    }

    public static void v(String format, Object... args) {
        Log.v(TAG, format(format, args));
        LogListener listener = sLogListener;
        if (listener != null) {
            listener.v(format, args);
        }
    }

    public static void w(String format, Object... args) {
        Log.w(TAG, format(format, args));
        LogListener listener = sLogListener;
        if (listener != null) {
            listener.w(format, args);
        }
    }

    public static void e(String format, Object... args) {
        Log.e(TAG, format(format, args));
        LogListener listener = sLogListener;
        if (listener != null) {
            listener.e(format, args);
        }
    }

    public static void e(Throwable tr, String format, Object... args) {
        // Logcat appends the throwable's stack trace after the message, and the same throwable is
        // passed on to the listener.
        Log.e(TAG, format(format, args), tr);
        LogListener listener = sLogListener;
        if (listener != null) {
            listener.e(tr, format, args);
        }
    }

    /**
     * With no args the text is kept as is, so a literal '%' is not read as a format specifier.
     */
    private static String format(String format, Object... args) {
        // A null format becomes "null" instead of throwing, and so does an explicit null args
        // array. When args are given, a mismatch between specifiers and args throws from
        // String.format.
        return args == null || args.length == 0 ? String.valueOf(format) : String.format(format, args);
    }

    public interface LogListener {
        void d(String format, Object... args);

        void i(String format, Object... args);

        void v(String format, Object... args);

        void w(String format, Object... args);

        void e(String format, Object... args);

        void e(Throwable tr, String format, Object... args);
    }
}
