package anetwork.channel.cookie;

import android.text.TextUtils;

import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import mtopsdk.common.util.TBSdkLog;

/**
 * 网络 Cookie: the cookies of the network SDK's responses, kept for the process and sent back to
 * the URLs they match.
 */
public class CookieManager {

    private static final String TAG = "ANet.CookieManager";
    private static final java.net.CookieManager store = new java.net.CookieManager();

    /** @param cookie a Set-Cookie header value */
    public static void setCookie(String url, String cookie) {
        if (url == null || cookie == null) {
            return;
        }
        try {
            store.put(URI.create(url), Collections.singletonMap("Set-Cookie", Collections.singletonList(cookie)));
        } catch (Exception e) {
            TBSdkLog.w(TAG, "[setCookie] bad cookie for " + url, e);
        }
    }

    /** the Cookie header value for the URL, null when none */
    public static String getCookie(String url) {
        if (url == null) {
            return null;
        }
        try {
            Map<String, List<String>> headers = store.get(URI.create(url), Collections.<String, List<String>>emptyMap());
            List<String> values = headers.get("Cookie");
            return values == null || values.isEmpty() ? null : TextUtils.join("; ", values);
        } catch (Exception e) {
            TBSdkLog.w(TAG, "[getCookie] failed for " + url, e);
            return null;
        }
    }
}
