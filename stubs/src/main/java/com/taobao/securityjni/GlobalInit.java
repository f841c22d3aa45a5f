package com.taobao.securityjni;

import android.content.ContextWrapper;

/**
 * Stand-in for the security JNI's global init: there is no native library to load or configure,
 * so each call does nothing.
 */
public class GlobalInit {

    public static void setEnableOutPutExpInfo(boolean enable) {
    }

    public static void SetGlobalAppKey(String appKey) {
    }

    public static void GlobalSecurityInitAsyncSo(ContextWrapper context) {
    }
}
