package com.taobao.securityjni;

import android.content.Context;

/**
 * Stand-in for the security SDK's global initialiser (loads the native library in the real SDK):
 * keeps the app key and the context.
 */
public class GlobalInit {

    private static volatile String globalAppKey;
    private static volatile Context context;

    public static void SetGlobalAppKey(String appKey) {
        globalAppKey = appKey;
    }

    public static String GetGlobalAppKey() {
        return globalAppKey;
    }

    public static boolean GlobalSecurityInitAsyncSo(Context ctx) {
        context = ctx;
        return ctx != null;
    }
}
