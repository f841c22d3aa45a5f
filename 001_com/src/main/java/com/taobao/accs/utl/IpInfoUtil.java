/*
 * Reads the device's HTTP proxy host and port, using android.net.Proxy defaults below Honeycomb
 * and the JVM's http.proxyHost/http.proxyPort system properties from Honeycomb on.
 */
package com.taobao.accs.utl;

import android.net.Proxy;
import android.os.Build;

public class IpInfoUtil {

    private static final String TAG = "IpInfoUtil";

    public static String getProxyIp() {
        String ip = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            ip = android.net.Proxy.getDefaultHost();
        } else {
            ip = System.getProperty("http.proxyHost");
        }
        return ip;
    }

    public static int getProxyPort() {
        int port = -1;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            port =  android.net.Proxy.getDefaultPort();
        } else {
            try {
                String portStr = System.getProperty("http.proxyPort");
                // Integer.parseInt throws NumberFormatException for a missing (null) or
                // non-numeric property, so the port stays -1.
                port = Integer.parseInt(portStr);
            }
            catch (NumberFormatException e) {
            }
        }
        return port;
    }

    public static String getProxy() {
        // With no proxy configured this yields "null:-1".
        String ipInfo =  getProxyIp() +  ":" + getProxyPort();
        if (ALog.isPrintLog(ALog.Level.D)) {
            ALog.d(TAG, "getProxy:" + ipInfo);
        }
        return ipInfo;
    }

}
