/*
 * Logs for the mtop and network SDKs, filtered by one shared minimum level. Each d, i, w and e
 * overload ends in the four-argument (or three-argument) form, which checks isLogEnable against
 * that level. It then writes to logcat and, while sTLogEnabled holds, sends the same text to TLog.
 * text() builds the message, adding the seqNo prefix when one is given. Both switches are volatile
 * statics, so a change made on one thread holds for logging on every thread.
 */
package mtopsdk.common.util;

import android.util.Log;

import com.taobao.tlog.adapter.AdapterForTLog;

/**
 * mtop/network SDK 日志. Lines go to logcat when their level is enabled; the seqNo, when given,
 * prefixes the message so the lines of one request can be followed. While the TLog switch is on
 * (setTLogEnabled), the lines also go to TLog.
 */
public class TBSdkLog {

    public enum LogEnable {
        /**
         * Each constant carries an android.util.Log priority: VERBOSE 2, DEBUG 3, INFO 4, WARN 5,
         * ERROR 6. NoneEnable is ASSERT + 1 = 8, higher than any level this class logs at, so
         * setting it silences everything.
         */
        VerboseEnable(Log.VERBOSE), DebugEnable(Log.DEBUG), InfoEnable(Log.INFO), WarnEnable(Log.WARN), ErrorEnable(Log.ERROR), NoneEnable(Log.ASSERT + 1);

        private final int priority;

        LogEnable(int priority) {
            this.priority = priority;
        }
    }

    private static volatile LogEnable sLogEnable = LogEnable.DebugEnable;

    private static volatile boolean sTLogEnabled = true;

    public static void setLogEnable(LogEnable logEnable) {
        // A null level is ignored and the previous threshold stays.
        if (logEnable != null) {
            sLogEnable = logEnable;
        }
    }

    public static void setTLogEnabled(boolean enabled) {
        sTLogEnabled = enabled;
    }

    public static boolean isTLogEnabled() {
        return sTLogEnabled;
    }

    public static boolean isLogEnable(LogEnable logEnable) {
        // A call passes when its level is at or above the threshold. With the default DebugEnable
        // (3), i() at InfoEnable (4) logs. After setLogEnable(WarnEnable) (5), the same call is
        // dropped.
        return logEnable != null && logEnable.priority >= sLogEnable.priority;
    }

    public static void d(String tag, String msg) {
        d(tag, null, msg);
    }

    public static void d(String tag, String seqNo, String msg) {
        if (isLogEnable(LogEnable.DebugEnable)) {
            Log.d(tag, text(seqNo, msg));
            if (sTLogEnabled) {
                AdapterForTLog.logd(tag, text(seqNo, msg));
            }
        }
    }

    public static void i(String tag, String msg) {
        i(tag, null, msg);
    }

    public static void i(String tag, String seqNo, String msg) {
        if (isLogEnable(LogEnable.InfoEnable)) {
            Log.i(tag, text(seqNo, msg));
            if (sTLogEnabled) {
                AdapterForTLog.logi(tag, text(seqNo, msg));
            }
        }
    }

    public static void w(String tag, String msg) {
        w(tag, null, msg, null);
    }

    public static void w(String tag, String msg, Throwable t) {
        w(tag, null, msg, t);
    }

    public static void w(String tag, String seqNo, String msg) {
        w(tag, seqNo, msg, null);
    }

    public static void w(String tag, String seqNo, String msg, Throwable t) {
        if (isLogEnable(LogEnable.WarnEnable)) {
            Log.w(tag, text(seqNo, msg), t);
            if (sTLogEnabled) {
                // TLog gets the stack trace appended to the text as a string, while the error path
                // passes the Throwable as its own argument.
                AdapterForTLog.logw(tag, t == null ? text(seqNo, msg) : text(seqNo, msg) + "\n" + Log.getStackTraceString(t));
            }
        }
    }

    public static void e(String tag, String msg) {
        e(tag, null, msg, null);
    }

    public static void e(String tag, String msg, Throwable t) {
        e(tag, null, msg, t);
    }

    public static void e(String tag, String seqNo, String msg) {
        e(tag, seqNo, msg, null);
    }

    public static void e(String tag, String seqNo, String msg, Throwable t) {
        if (isLogEnable(LogEnable.ErrorEnable)) {
            Log.e(tag, text(seqNo, msg), t);
            if (sTLogEnabled) {
                if (t == null) {
                    AdapterForTLog.loge(tag, text(seqNo, msg));
                } else {
                    AdapterForTLog.loge(tag, text(seqNo, msg), t);
                }
            }
        }
    }

    private static String text(String seqNo, String msg) {
        // With no seqNo a null msg becomes "null". Otherwise seqNo "12" and msg "start" give
        // "[seqNo:12] start".
        return seqNo == null ? String.valueOf(msg) : "[seqNo:" + seqNo + "] " + msg;
    }
}
