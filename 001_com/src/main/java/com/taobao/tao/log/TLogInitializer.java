package com.taobao.tao.log;

import android.content.Context;

import java.io.File;

/**
 * TLog's settings, fixed by init: the app's context and identity, where the logs go, the file
 * strategy and whether TLog echoes its work to logcat (debugable).
 */
public class TLogInitializer {

    private static volatile Context sContext;
    private static volatile String sPath;
    private static volatile String sAppKey;
    private static volatile String sTTID;
    private static volatile String sAppVersion;
    private static volatile String sUserNick;
    private static volatile boolean sDebugable;
    private static volatile TLogFileSaveStrategy sStrategy = TLogFileSaveStrategy.MOREFILE;
    private static volatile ITLogController sTLogController;

    /**
     * The logs go to files/tlog of the app. Lines logged before init are dropped.
     */
    public static synchronized void init(Context context, String appKey, String ttid, String appVersion, boolean debugable) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sPath = new File(app.getFilesDir(), "tlog").getAbsolutePath();
        sAppKey = appKey;
        sTTID = ttid;
        sAppVersion = appVersion;
        sDebugable = debugable;
        sContext = app;
    }

    public static boolean isInited() {
        return sContext != null;
    }

    public static Context getContext() {
        return sContext;
    }

    public static String getPath() {
        return sPath;
    }

    /** The assist log (ProfessionLogCache) beside the log files. */
    public static String getAssistPath() {
        return sPath + File.separator + "assist";
    }

    /** The single-entry files of the assist log. */
    public static String getExtDataPath() {
        return sPath + File.separator + "extdata";
    }

    public static boolean isDebugable() {
        return sDebugable;
    }

    public static TLogFileSaveStrategy getStrategy() {
        return sStrategy;
    }

    /** No controller is installed in this app, so the assist log writes no record. */
    public static ITLogController getTLogControler() {
        return sTLogController;
    }

    public static String getAppkey() {
        return sAppKey;
    }

    public static String getTTID() {
        return sTTID;
    }

    public static String getAppVersion() {
        return sAppVersion;
    }

    public static String getUserNick() {
        return sUserNick;
    }

    public static void setUserNick(String userNick) {
        sUserNick = userNick;
    }
}
