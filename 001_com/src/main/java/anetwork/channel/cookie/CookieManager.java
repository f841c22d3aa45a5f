package anetwork.channel.cookie;

import anet.channel.GlobalAppRuntimeInfo;

import mtopsdk.common.util.TBSdkLog;

/**
 * 网络 Cookie: kept in the system's cookie store, which web views share.
 */
public class CookieManager {

    private static final String TAG = "ANet.CookieManager";

    private static android.webkit.CookieManager store() {
        if (GlobalAppRuntimeInfo.getContext() == null) {
            return null;
        }
        try {
            return android.webkit.CookieManager.getInstance();
        } catch (Throwable e) {
            TBSdkLog.w(TAG, "[store] no cookie store", e);
            return null;
        }
    }

    public static void setCookie(String url, String cookie) {
        android.webkit.CookieManager store = store();
        if (store != null && url != null && cookie != null) {
            store.setCookie(url, cookie);
        }
    }

    /** the Cookie header value for the URL, null when none */
    public static String getCookie(String url) {
        android.webkit.CookieManager store = store();
        return store == null || url == null ? null : store.getCookie(url);
    }
}
