package anet.channel.util;

import android.util.Log;

/**
 * anet 日志: a message, the request's sequence number and key/value pairs, written to logcat when
 * the level is enabled. Levels: 0 verbose, 1 debug, 2 info, 3 warn, 4 error.
 */
public class ALog {

    public static final int LEVEL_V = 0;
    public static final int LEVEL_D = 1;
    public static final int LEVEL_I = 2;
    public static final int LEVEL_W = 3;
    public static final int LEVEL_E = 4;

    private static final String TAG = "awcn";
    private static volatile int level = LEVEL_D;
    private static volatile boolean useTlog = true;

    public static void setLevel(int logLevel) {
        level = logLevel;
    }

    /** Whether lines also go to TLog; TLog is not part of this build, so lines always go to logcat. */
    public static void setUseTlog(boolean use) {
        useTlog = use;
    }

    public static boolean isUseTlog() {
        return useTlog;
    }

    public static boolean isPrintLog(int logLevel) {
        return logLevel >= level;
    }

    public static void d(String msg, String seqNo, Object... kvs) {
        if (isPrintLog(LEVEL_D)) {
            Log.d(TAG, format(msg, seqNo, kvs));
        }
    }

    public static void i(String msg, String seqNo, Object... kvs) {
        if (isPrintLog(LEVEL_I)) {
            Log.i(TAG, format(msg, seqNo, kvs));
        }
    }

    public static void w(String msg, String seqNo, Object... kvs) {
        if (isPrintLog(LEVEL_W)) {
            Log.w(TAG, format(msg, seqNo, kvs));
        }
    }

    public static void e(String msg, String seqNo, Object... kvs) {
        if (isPrintLog(LEVEL_E)) {
            Log.e(TAG, format(msg, seqNo, kvs));
        }
    }

    public static void e(String msg, String seqNo, Throwable t, Object... kvs) {
        if (isPrintLog(LEVEL_E)) {
            Log.e(TAG, format(msg, seqNo, kvs), t);
        }
    }

    /** "[seqNo] msg k1:v1 k2:v2" */
    private static String format(String msg, String seqNo, Object... kvs) {
        StringBuilder sb = new StringBuilder();
        if (seqNo != null) {
            sb.append('[').append(seqNo).append("] ");
        }
        sb.append(msg);
        if (kvs != null) {
            for (int i = 0; i + 1 < kvs.length; i += 2) {
                sb.append(' ').append(kvs[i]).append(':').append(kvs[i + 1]);
            }
            if (kvs.length % 2 == 1) {
                sb.append(' ').append(kvs[kvs.length - 1]);
            }
        }
        return sb.toString();
    }
}
