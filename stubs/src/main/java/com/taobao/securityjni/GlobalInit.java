package com.taobao.securityjni;

import android.content.ContextWrapper;

/**
 * Stand-in for the security JNI's global init: keeps the settings it is given (there is no native
 * library to load).
 */
public class GlobalInit {
    private static boolean sOutputExpInfo;
    private static String sAppKey;

    public static void setEnableOutPutExpInfo(boolean enable) {
        sOutputExpInfo = enable;
    }

    public static void SetGlobalAppKey(String appKey) {
        sAppKey = appKey;
    }

    public static void GlobalSecurityInitAsyncSo(ContextWrapper context) {
    }
}
