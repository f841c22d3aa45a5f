package anet.channel;

import android.content.Context;

import mtopsdk.mtop.global.SDKConfig;

/**
 * The network SDK's app-wide settings: the application context and the app key (the mtop SDK's
 * unless one is set).
 */
public class GlobalAppRuntimeInfo {

    private static volatile Context context;
    private static volatile String appKey;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context ctx) {
        if (ctx != null) {
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
    }

    public static String getAppKey() {
        return appKey != null ? appKey : SDKConfig.getInstance().getGlobalAppKey();
    }

    public static void setAppKey(String key) {
        appKey = key;
    }
}
