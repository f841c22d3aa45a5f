/*
 * Turns strategy-center lookups into DnsInfo objects that tell whether a host has SPDY or CDN
 * connection strategies, and enables or disables the HTTP dispatcher. getDnsInfo fetches the
 * strategy list for a URL's host and wraps it. isSupportSpdyHost and isSupportSpdySslHost treat a
 * null DnsInfo as unsupported. The DnsInfo getters remove the entries they return from the wrapped
 * list, so reads after them see fewer strategies.
 */
package anetwork.channel.dns;

import android.content.Context;

import anet.channel.entity.ConnType;
import anet.channel.strategy.IConnStrategy;
import anet.channel.strategy.StrategyCenter;
import anet.channel.strategy.dispatch.HttpDispatcher;

import java.net.URL;
import java.util.List;
import java.util.ListIterator;

import mtopsdk.common.util.TBSdkLog;

public class DnsMgr {
    private static final String TAG = "ANet.DnsMgr";


    /**
     * Stays false when the context was null, so a later call tries again.
     */
    private static boolean isInit = false;

    public static synchronized void init(Context context) {
        if (isInit) {
            return;
        }
        if (context == null) {
            TBSdkLog.w(TAG, "DnsMgr init failed. Context is null.");
            return;
        }

        try {
            isInit = true;
            TBSdkLog.i(TAG, "HttpDns.getInstance().setHosts(hostList)");
        } catch (Throwable tr) {
            isInit = false;
            TBSdkLog.w(TAG, "init HttpDns failed.", tr);
        }
    }

    /**
     * Inverts the flag: true disables the dispatcher. Failures are swallowed and logged only when
     * error logging is on.
     */
    public static void setStopHttpDns(boolean isStopHttpDNS) {
        try {
            HttpDispatcher.getInstance().setEnable(!isStopHttpDNS);
        } catch (Throwable t) {
            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.ErrorEnable)) {
                TBSdkLog.e(TAG, "setStopHttpDns" + isStopHttpDNS + "failed", t);
            }
        }
    }

    public static boolean isSupportSpdyHost(DnsInfo dnsInfo) {
        return (dnsInfo == null) ? false : dnsInfo.isSupportSpdy();
    }

    public static boolean isSupportSpdySslHost(DnsInfo dnsInfo) {
        return (dnsInfo == null) ? false : dnsInfo.isSupportSpdyCDN();
    }

    /**
     * Any Throwable from the lookup yields null, which the isSupport helpers treat as unsupported.
     */
    public static DnsInfo getDnsInfo(URL url) {
        DnsInfo dnsInfo = null;
        try {
            List<IConnStrategy> list = StrategyCenter.getInstance().getConnStrategyListByHost(url.getHost());
            // Stores the returned list reference itself, so removals through DnsInfo change that
            // list.
            dnsInfo = new DnsInfo(list);
            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                StringBuilder sb = new StringBuilder(32);
                sb.append(" host:").append(url.getHost());
                sb.append(", dns info:").append(dnsInfo);
                TBSdkLog.d(TAG, sb.toString());
            }
        } catch (Throwable tr) {
            TBSdkLog.w(TAG, "[getHttpDnsInfo] error. host:" + url.getHost(), tr);
            dnsInfo = null;
        }

        return dnsInfo;
    }

    public static class DnsInfo {
        /**
         * getStrategyByType and getSpdyCDNStrategy remove entries from this list.
         */
        private List<IConnStrategy> list = null;

        public DnsInfo(List<IConnStrategy> list) {
            this.list = list;
        }

        /**
         * Returns the first match and removes it, so repeated calls yield successive matches, then
         * null. Example: [SPDY a, HTTP b, SPDY c] with SPDY gives a, then c, then null.
         */
        public IConnStrategy getStrategyByType(ConnType type) {
            IConnStrategy connStrategy = null;
            ListIterator<IConnStrategy> iterator = list.listIterator();
            while (iterator.hasNext()) {
                connStrategy = iterator.next();
                if (connStrategy.getConnType().equals(type)) {
                    iterator.remove();
                    return connStrategy;
                }
            }

            return null;
        }

        /**
         * @return Returns the isSupportSpdy.
         */
        public boolean isSupportSpdy() {
            // Any entry whose type equals SPDY qualifies; an empty list gives false.
            boolean isSupport = false;
            for (IConnStrategy connStrategy : list) {
                if (ConnType.SPDY.equals(connStrategy.getConnType())) {
                    isSupport = true;
                    break;
                }
            }

            return isSupport;
        }

        /**
         * Like getStrategyByType, but removes and returns the first CDN-type entry.
         */
        public IConnStrategy getSpdyCDNStrategy() {
            IConnStrategy connStrategy = null;
            ListIterator<IConnStrategy> iterator = list.listIterator();
            while (iterator.hasNext()) {
                connStrategy = iterator.next();
                if (connStrategy.getConnType().isCdn()) {
                    iterator.remove();
                    return connStrategy;
                }
            }

            return null;
        }

        /**
         * @return Returns the isSupportSpdyCDN.
         */
        public boolean isSupportSpdyCDN() {
            // Any CDN-type entry qualifies, whatever its protocol.
            boolean isSupport = false;
            for (IConnStrategy connStrategy : list) {
                if (connStrategy.getConnType().isCdn()) {
                    isSupport = true;
                    break;
                }
            }

            return isSupport;
        }

        @Override
        public String toString() {
            return list.toString();
        }
    }

}
