/*
 * Writes the downloader's messages to the Android log under one tag, each prefixed with its module
 * in brackets. debug and warn fill "{}" marks from their arguments through format, while error
 * logs its message unchanged.
 */
package com.taobao.downloader.util;

/**
 * The downloader's log. Messages may hold "{}" marks, replaced in turn by the arguments.
 */
public class Log {

    private static final String TAG = "Downloader";

    public static void debug(String module, String msg, Object... args) {
        android.util.Log.d(TAG, "[" + module + "] " + format(msg, args));
    }

    public static void warn(String module, String msg, Object... args) {
        android.util.Log.w(TAG, "[" + module + "] " + format(msg, args));
    }

    /**
     * Only the first throwable is logged with its stack; any others are ignored.
     */
    public static void error(String module, String msg, Throwable... t) {
        if (t != null && t.length > 0) {
            android.util.Log.e(TAG, "[" + module + "] " + msg, t[0]);
        } else {
            android.util.Log.e(TAG, "[" + module + "] " + msg);
        }
    }

    static String format(String msg, Object... args) {
        // With no arguments the message is returned unchanged, marks included.
        if (args == null || args.length == 0 || msg == null) {
            return msg;
        }
        StringBuilder sb = new StringBuilder();
        int from = 0;
        int i = 0;
        int at;
        // Marks are filled in order until either runs out: "a {} b {}" with the single argument 1
        // gives "a 1 b {}", and extra arguments are dropped.
        while (i < args.length && (at = msg.indexOf("{}", from)) >= 0) {
            sb.append(msg, from, at).append(args[i++]);
            from = at + 2;
        }
        return sb.append(msg.substring(from)).toString();
    }
}
