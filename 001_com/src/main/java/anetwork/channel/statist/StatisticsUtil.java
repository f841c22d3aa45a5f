/*
 * Holds statistics helpers: fixed module and monitor-point names, negative integer error-type
 * codes, and three static utilities. getArgsMap builds a string map that describes an error, its
 * stack, the proxy state and, optionally, the request's connection settings. getLocalDnsIp
 * resolves a host through the platform resolver. getDnsInfo reads up to four DNS server properties
 * by reflection. Each method catches its exceptions itself, so callers get a partial or null
 * result instead of a throw.
 */
package anetwork.channel.statist;

import anetwork.channel.entity.RequestConfig;
import anetwork.channel.http.NetworkStatusHelper;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import mtopsdk.common.util.StackTraceUtil;

public class StatisticsUtil {
    public static final String NET_STATS_MODULE = "networkPrefer";
    public static final String NET_STATS_MONITOR_POINT = "network";
    public static final String NET_EXCEPTION_MONITOR_POINT = "NetworkError";

    /**
     * Error-type codes for callers to report. Every value is a distinct negative number, and this
     * class does not read any of them itself.
     */
    public static final int TYPE_CONN_EXCEPTION = -202;
    public static final int TYPE_SOCKET_TIMEOUT_EXCEPTION = -204;
    public static final int TYPE_CONNECT_TIMEOUT_EXCEPTION = -203;

    public static final int TYPE_HTTPDNS_EXCEPTION = -201;
    public static final int TYPE_OFFSET = -200;

    public static final int TYPE_SPDY_INNER_EXCEPTION = -221;
    public static final int TYPE_SPDY_SESSION_RESET_STREAM = -222;
    public static final int TYPE_SPDY_SSL_DEGRADE = -223;
    public static final int TYPE_SPDY_DEGRADE = -9001;

    public static final int TYPE_REMOTE_CALL_EXCEPTION = -231;
    public static final int TYPE_REMOTE_SERVICE_EXCEPTION = -232;
    public static final int TYPE_GET_REQUEST_HEADER_EXCEPTION = -241;

    public static final int TYPE_UNCAUGHT_EXCEPTION = -299;

    public static final int TYPE_NCACHE_NPE = -251;
    public static final int TYPE_SYNC_API = -262;
    public static final int TYPE_CERIFICATE_EXCEPTION = -261;
    public static final int TYPE_HTTPS_EXCEPTION = -205;

    /**
     * Omits request details, so only errorMsg, the optional stack, isProxy and proxyType are
     * filled in.
     */
    public static Map<String, String> getArgsMap(String errorMsg, Throwable e) {
        return getArgsMap(errorMsg, e, null);
    }

    /**
     * Returns a new map on each call. The keys are errorMsg, exceptionStack when e is non-null,
     * isProxy and proxyType, plus protocolType, isSSL, isDNS, port and bizId when reqConf is
     * given. Booleans are written as "1" or "0".
     */
    public static Map<String, String> getArgsMap(String errorMsg, Throwable e, RequestConfig reqConf) {
        Map<String, String> map = new HashMap<String, String>();
        // A throw from the proxy helpers or the request getters skips the remaining puts. The
        // empty catch below discards it, and the keys already added are still returned.
        try {
            map.put("errorMsg", errorMsg);
            if (e != null) {
                map.put("exceptionStack", StackTraceUtil.getStackTrace(e));
            }
            map.put("isProxy", NetworkStatusHelper.isProxy() ? "1" : "0");
            map.put("proxyType", NetworkStatusHelper.getProxyType());
            if (reqConf != null) {
                map.put("protocolType", String.valueOf(reqConf.getConnType()));
                map.put("isSSL", reqConf.isSsl() ? "1" : "0");
                // Records only whether DNS info is present: any non-null getDnsInfo result gives
                // "1".
                map.put("isDNS", reqConf.getDnsInfo() != null ? "1" : "0");
                map.put("port", reqConf.getPort());
                map.put("bizId", String.valueOf(reqConf.getBizId()));
            }
        } catch (Throwable te) {
        }

        return map;
    }

    /**
     * Returns the resolved address as text, or null after printing the stack trace when the lookup
     * fails.
     */
    public static String getLocalDnsIp(String host) {
        String ip = null;
        try {
            InetAddress inetAddress = InetAddress.getByName(host);
            ip = inetAddress.getHostAddress();
        } catch (UnknownHostException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ip;
    }

    public static ArrayList<String> getDnsInfo() {
        Class<?> SystemProperties = null;
        Method get = null;
        ArrayList<String> servers = null;
        try {
            // Looks up SystemProperties.get(String) by name at run time through reflection.
            SystemProperties = Class.forName("android.os.SystemProperties");
            get = SystemProperties.getMethod("get", new Class[]{String.class});
            // The list is created only after both reflective lookups succeed, so a failure in
            // forName or getMethod returns null rather than an empty list.
            servers = new ArrayList<String>();
            for (String name : new String[]{"net.dns1", "net.dns2", "net.dns3", "net.dns4"}) {
                // Passes a null receiver because get is called as a static method.
                String value = (String) get.invoke(null, name);
                // Skips empty values and repeats, in dns1-to-dns4 order. For example, if net.dns1
                // and net.dns2 hold the same address, it is stored once.
                if (value != null && !"".equals(value) && !servers.contains(value)) {
                    servers.add(value);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return servers;
    }

}
