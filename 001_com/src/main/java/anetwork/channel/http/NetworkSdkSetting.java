package anetwork.channel.http;

import android.content.Context;

import anet.channel.GlobalAppRuntimeInfo;
import anet.channel.appmonitor.AmdcMonitor;
import anet.channel.appmonitor.RequestMonitor;

import anetwork.channel.degrade.util.DegradeHelper;
import anetwork.channel.dns.DnsMgr;
import anetwork.channel.traffic.TrafficStatistics;

import mtopsdk.common.util.StringUtils;
import mtopsdk.common.util.TBSdkLog;

/**
 * 网络库初始化: run once, by the first network service made: it keeps the context, starts the
 * network status listener, DNS, the degrade policy, the AppMonitor points and the traffic
 * statistics, and reads the system's HTTP proxy. The speed meter (MonitorDelegate) is started
 * with its probe addresses by whoever knows them (the mtop SDK, in its environment).
 */
public class NetworkSdkSetting {

    private static final String TAG = "ANet.NetworkSdkSetting";

    public static Context context;
    public static TrafficStatistics trafficStatistics;
    private static HttpProxy httpProxy;

    public static synchronized void init(Context ctx) {
        if (context != null || ctx == null) {
            return;
        }
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        try {
            GlobalAppRuntimeInfo.setContext(context);
            NetworkStatusHelper.startListener(context);
            DnsMgr.init(context);
            DegradeHelper.init();
            AmdcMonitor.register();
            RequestMonitor.register();
            trafficStatistics = new TrafficStatistics(context);
            httpProxy = readSystemProxy();
        } catch (Throwable e) {
            TBSdkLog.e(TAG, "[init] network sdk init error", e);
        }
    }

    /** The system's HTTP proxy (http.proxyHost/Port/User/Password), null without one. */
    private static HttpProxy readSystemProxy() {
        String host = System.getProperty("http.proxyHost");
        if (StringUtils.isBlank(host)) {
            return null;
        }
        try {
            int port = Integer.parseInt(System.getProperty("http.proxyPort", "80"));
            return HttpProxy.newInstance(host, port, System.getProperty("http.proxyUser"), System.getProperty("http.proxyPassword"));
        } catch (RuntimeException e) {
            TBSdkLog.w(TAG, "[readSystemProxy] bad proxy " + host, e);
            return null;
        }
    }

    static HttpProxy getHttpProxy() {
        return httpProxy;
    }
}
