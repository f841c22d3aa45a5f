/*
 * Keeps the device's network state in static fields: status holds the connection class, and type
 * holds a lowercase tag taken from a mobile connection's extra info, or is empty on WiFi.
 * startListener registers a connectivity broadcast receiver once, computes the state straight away
 * and saves the context that later queries use. Each broadcast then reruns checkNetworkStatus on a
 * DelayTaskMgr task, and a change of status is passed to Monitor on another task. The query
 * methods read these cached values to decide proxy use and whether requests go to an IP. HttpTask
 * clears isCMWapIpRequest when it retries on cmwap.
 */
package anetwork.channel.http;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import anet.channel.util.SimplePair;

import anetwork.channel.monitor.Monitor;
import anetwork.channel.task.DelayTaskMgr;
import anetwork.channel.task.Task;

import com.pnf.dex2jar0;
import com.taobao.verify.Verifier;

import mtopsdk.common.util.StringUtils;
import mtopsdk.common.util.TBSdkLog;
import mtopsdk.xstate.NetworkClassEnum;
import mtopsdk.xstate.XState;

/**
 * 
 * <p>
 * Description: 网络状态帮助类，用来检测网络，维护网络状态切换
 */
public class NetworkStatusHelper {
    private static final String TAG = "ANet.NetworkStatusHelper";
    /**
     * Set only by startListener; while it is null, isNetworkConnected returns false.
     */
    static Context context = null;
    /**
     * Keeps its last value when a mobile connection reports no extra info, and becomes empty on
     * WiFi.
     */
    private static String type = "other";
    /**
     * NONE until the first check. It is volatile since DelayTaskMgr tasks and isNetworkAvailable
     * callers write it and any thread reads it.
     */
    static volatile NetworkStatus status = NetworkStatus.NONE;

    private static boolean isRegistered = false;
    /**
     * Consulted only by isIpRequest on cmwap mobile networks; HttpTask.sync sets it false on a
     * retry, and nothing here sets it back.
     */
    public static boolean isCMWapIpRequest = true;

    /**
     * 网络状态广播监听器
     */
    private static BroadcastReceiver receiver = new BroadcastReceiver() {
        {
            if (Boolean.FALSE) {
                String.valueOf(Verifier.class);
            }
        }

        @Override
        public void onReceive(final Context context, Intent intent) {
            dex2jar0.mark(dex2jar0.isActive() ? 1 : 0);
            // The broadcast only schedules a check, so the status work runs on a DelayTaskMgr task
            // rather than inside onReceive.
            DelayTaskMgr.sendTask(new Task(new Runnable() {
                {
                    if (Boolean.FALSE) {
                        String.valueOf(Verifier.class);
                    }
                }

                @Override
                public void run() {
                    checkNetworkStatus(context);
                }
            }));
        }
    };

    public NetworkStatusHelper() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    /**
     * 开始监听网络状态
     */
    public static synchronized void startListener(Context context) {
        // Synchronized on the class, so concurrent callers register the receiver only once. A null
        // context leaves it unregistered, and a later call can still start it. The context is
        // stored after the first check, which uses the parameter instead.
        if (!isRegistered && context != null) {
            isRegistered = true;
            registerNetworkReceiver(context);
            checkNetworkStatus(context);
            NetworkStatusHelper.context = context;
        }
    }

    /**
     * 停止监听网络状态
     */
    public void stopListener(Context context) {
        if (context != null) {
            synchronized (context) {
                // Locks on the same context object that registration and checkNetworkStatus lock
                // on.
                context.unregisterReceiver(receiver);
            }
        }
    }

    /**
     * 获取网络状态
     */
    public static NetworkStatus getStatus() {
        return status;
    }

    /**
     * 网络是否可用, app在后台时返回手机系统的状态，在前台时若状态未知则重新计算状态
     */
    public static boolean isNetworkAvailable() {
        boolean available = true;

        boolean isAppBackground = XState.isAppBackground();
        // In the background the cached status is ignored and only the system's connected flag
        // counts.
        if (isAppBackground) {
            available = isNetworkConnected();
        } else {
            // In the foreground, take status NO with the system reporting a connection: status is
            // recomputed and true is returned. With no connection, false is returned. Any other
            // cached status returns true without asking the system.
            if (status == NetworkStatus.NO || status == NetworkStatus.NONE) {
                if (isNetworkConnected()) {
                    checkNetworkStatus(context);
                } else {
                    available = false;
                }
            }
        }

        return available;
    }

    /**
     * 依据手机系统判断网络状态
     */
    public static boolean isNetworkConnected() {
        boolean result = false;

        if (context != null) {
            try {
                // Any exception, including a missing connectivity service, is printed and read as
                // not connected.
                ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
                if (mNetworkInfo != null) {
                    result = mNetworkInfo.isConnected();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * 获取网络类型
     */
    public static String getNetType() {
        return type;
    }

    /**
     * 是否是代理状态
     */
    public static boolean isProxy() {
        // && binds tighter than ||. This is true for a WiFi status with a system proxy, or for a
        // mobile status with either an SDK proxy or a type containing wap. For example, G3 with
        // type cmwap is a proxy, while WIFI with no system proxy is not.
        return status == NetworkStatus.WIFI && getWifiProxy() != null || status.isMobile()
                && (NetworkSdkSetting.getHttpProxy() != null || type.contains("wap"));
    }

    public static boolean isIpRequest() {
        // On cmwap, isProxy is always true, so the flag decides instead. Elsewhere an IP request
        // is made only when no proxy applies.
        if (status.isMobile() && type.equals("cmwap")) {
            return isCMWapIpRequest;
        }

        return !isProxy();
    }

    /**
     * 获取代理类型: wifi代理，cmwap，auth
     */
    public static String getProxyType() {
        // Checked in order, and the first match wins: a WiFi system proxy gives proxy, a mobile
        // type containing wap gives wap, and mobile with an SDK proxy gives auth; otherwise the
        // result is empty. So cmwap with an SDK proxy still reports wap.
        return status == NetworkStatus.WIFI && getWifiProxy() != null ? "proxy" : (status.isMobile() && type
                .contains("wap") ? "wap" : (status.isMobile() && NetworkSdkSetting.getHttpProxy() != null ? "auth" : ""));
    }

    /**
     * 注册网络状态广播监听器
     */
    private static void registerNetworkReceiver(Context context) {
        if (null != context) {
            // Registration failures are printed and ignored, and the status is then refreshed only
            // by explicit checks.
            synchronized (context) {
                IntentFilter intent = new IntentFilter();
                intent.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

                try {
                    context.registerReceiver(receiver, intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 检测当前网络状态
     */
    public static void checkNetworkStatus(Context context) {
        try {
            // Saved so that Monitor is told only when the computed status differs.
            NetworkStatus last = status;
            if (context != null) {
                NetworkInfo activeNetworkInfo = null;
                // getActiveNetworkInfo errors are swallowed and leave the info null, which the
                // code below treats as no network.
                synchronized (context) {
                    ConnectivityManager connectivityManager = (ConnectivityManager) context
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
                    if (connectivityManager != null)
                        try {
                            activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                        } catch (Throwable th) {
                        }
                }
                // A connected network that is neither mobile nor WiFi leaves status and type
                // unchanged; no connected network at all sets NO.
                if ((activeNetworkInfo != null) && activeNetworkInfo.isConnected()) {
                    if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        int subtype = activeNetworkInfo.getSubtype();
                        // The class comes from mtopsdk. 2G is split by subtype, so CDMA and EDGE
                        // get their own states and every other 2G subtype becomes GPRS. An
                        // unmatched class gives NONE.
                        NetworkClassEnum netClass = mtopsdk.xstate.NetworkStatus.getNetworkClass(subtype);
                        switch (netClass) {
                        case NET_NO:
                            status = NetworkStatus.NO;
                            break;
                        case NET_2G:
                            if (subtype == TelephonyManager.NETWORK_TYPE_CDMA) {
                                status = NetworkStatus.CDMA;
                            } else if (subtype == TelephonyManager.NETWORK_TYPE_EDGE) {
                                status = NetworkStatus.EDGE;
                            } else {
                                status = NetworkStatus.GPRS;
                            }
                            break;
                        case NET_3G:
                            status = NetworkStatus.G3;
                            break;
                        case NET_4G:
                            status = NetworkStatus.G4;
                            break;
                        default:
                            status = NetworkStatus.NONE;
                            break;
                        }
                        String extraInfo = activeNetworkInfo.getExtraInfo();
                        // The lowercased extra info is matched in this order, and the first hit
                        // wins; for example, CMWAP gives cmwap. Empty extra info keeps the
                        // previous type.
                        if (!TextUtils.isEmpty(extraInfo)) {
                            extraInfo = extraInfo.toLowerCase();
                            if (extraInfo.contains("cmwap")) {
                                type = "cmwap";
                            } else if (extraInfo.contains("uniwap")) {
                                type = "uniwap";
                            } else if (extraInfo.contains("3gwap")) {
                                type = "3gwap";
                            } else if (extraInfo.contains("ctwap")) {
                                type = "ctwap";
                            } else if (extraInfo.contains("cmnet")) {
                                type = "cmnet";
                            } else if (extraInfo.contains("uninet")) {
                                type = "uninet";
                            } else if (extraInfo.contains("3gnet")) {
                                type = "3gnet";
                            } else if (extraInfo.contains("ctnet")) {
                                type = "ctnet";
                            } else {
                                type = "other";
                            }
                        }
                    } else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        status = NetworkStatus.WIFI;
                        type = "";
                    }
                } else {
                    status = NetworkStatus.NO;
                }
            }
            // A null context skips detection, so nothing changes and no notification is sent. Any
            // exception is logged, and status keeps whatever was set before it.
            if (last != status) {
                notifyStatusChange(status);
            }
        } catch (Exception e) {
            TBSdkLog.e(TAG, "checkNetworkStatus failed", e);
        }
    }

    /**
     * 通知宿主网络状态改变
     */
    private static void notifyStatusChange(final NetworkStatus status) {
        // The notification runs as its own DelayTaskMgr task, and anything Monitor throws is
        // swallowed.
        DelayTaskMgr.sendTask(new Task(new Runnable() {
            {
                if (Boolean.FALSE) {
                    String.valueOf(Verifier.class);
                }
            }

            @Override
            public void run() {
                try {
                    Monitor.NotifyNetworkStatusChanged(status);
                } catch (Throwable th) {
                }
            }
        }));
    }

    /**
     * wifi下获取系统代理信息
     */
    @SuppressWarnings("deprecation")
    public static SimplePair<String, Integer> getWifiProxy() {
        SimplePair<String, Integer> result = null;

        // Only WiFi can yield a proxy. Below API 11 it comes from the android.net.Proxy defaults,
        // otherwise from the http.proxyHost and http.proxyPort system properties.
        if (status == NetworkStatus.WIFI) {
            if (Build.VERSION.SDK_INT < 11) {
                String proxyHost = Proxy.getDefaultHost();
                int port = Proxy.getDefaultPort();
                if (proxyHost != null) {
                    result = SimplePair.makePair(proxyHost, port);
                }
            } else {
                try {
                    String proxyHost = System.getProperty("http.proxyHost");
                    if (!StringUtils.isEmpty(proxyHost)) {
                        String portStr = System.getProperty("http.proxyPort");
                        // A missing or non-numeric port makes parseInt throw
                        // NumberFormatException, which is ignored and leaves the result null. For
                        // example, a host that is set with no port set gives no proxy.
                        int port = Integer.parseInt(portStr);
                        result = SimplePair.makePair(proxyHost, port);
                    }
                } catch (NumberFormatException ignore) {
                }
            }
        }

        return result;
    }

    /**
     * 获取当前WIFI接入点的BSSID
     */
    public static String getWifiBSSID() {
        String result = null;

        if (status == NetworkStatus.WIFI) {
            // Reads the connection info through the context saved by startListener, and only while
            // the cached status is WIFI.
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo != null) {
                    result = wifiInfo.getBSSID();
                }
            }
        }

        return result;
    }

    public static String getWifiSSID() {
        String result = null;

        if (status == NetworkStatus.WIFI) {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo != null) {
                    result = wifiInfo.getSSID();
                }
            }
        }
        return result;
    }

    public static String getNetworkDetail() {
        String result = null;
        try {
            // For example, on WiFi without a proxy the result looks like ' Network detail:
            // status=WIFI type= BSSID=… SSID=… '. Any exception gives null.
            StringBuilder sb = new StringBuilder(" Network detail: ");
            sb.append(" status=").append(getStatus()).append(" type=").append(getNetType());
            if (status == NetworkStatus.WIFI) {
                sb.append(" BSSID=").append(getWifiBSSID());
                sb.append(" SSID=").append(getWifiSSID());
            }
            if (isProxy()) {
                sb.append(" proxy=").append(getProxyType());
                SimplePair<String, Integer> proxy = getWifiProxy();
                if (proxy != null) {
                    sb.append(" proxyHost=").append(proxy.first);
                    sb.append(" proxyPort=").append(proxy.second);
                }
            }
            sb.append(" ");
            result = sb.toString();
        } catch (Exception e) {
            // ignore
        }

        return result;
    }

    /**
     * 网络状态
     */
    public static enum NetworkStatus {
        /**
         * NONE is the unset or unclassified state, and NO means no connected network. Only GPRS,
         * CDMA, EDGE, G3 and G4 count as mobile.
         */
        NONE, NO, GPRS, CDMA, EDGE, G3, G4, WIFI;

        NetworkStatus() {
            if (Boolean.FALSE) {
                String.valueOf(Verifier.class);
            }
        }

        /**
         * 是否2g
         */
        public boolean is2G() {
            return this == GPRS || this == CDMA || this == EDGE;

        }

        /**
         * 是否移动网络
         */
        public boolean isMobile() {
            return is2G() || this == G3 || this == G4;
        }

        /**
         * 获取网络类型名称: 2G，3G，4G或状态名
         */
        public String getType() {
            // For example, EDGE gives 2G, G4 gives 4G, and WIFI and NO give their enum names.
            return is2G() ? "2G" : (this == G3 ? "3G" : (this == G4 ? "4G" : this.toString()));
        }
    }

}
