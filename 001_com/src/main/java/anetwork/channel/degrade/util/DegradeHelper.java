/*
 * Tracks, per host, how often SPDY connections have had to fall back, and answers whether a
 * request should avoid SPDY. saveSpdyDegradeCache records a failure under a host key.
 * isHostDegraded and isSpdyNeedDegrade then report that host as degraded while its latest failure
 * is under 30 seconds old or its count has reached a threshold. A global switch forces degradation
 * for every host. init hooks network status changes so that moving to G3 or a higher status clears
 * all records.
 */
package anetwork.channel.degrade.util;

import anetwork.channel.dns.DnsMgr;
import anetwork.channel.http.NetworkStatusHelper;
import anetwork.channel.http.NetworkStatusHelper.NetworkStatus;
import anetwork.channel.monitor.INetworkStatusListener;
import anetwork.channel.monitor.Monitor;
import anetwork.channel.monitor.speed.NetworkSpeed;

import java.net.URL;
import java.util.HashMap;

import mtopsdk.common.util.StringUtils;
import mtopsdk.common.util.TBSdkLog;

public class DegradeHelper {
    private static final String TAG = "ANet.DegradableNetwork";
    
    private static boolean spdyDegradeSwitch = false;
    /**
     * Failure count at which a host stays degraded even after the 30-second window; one named host
     * uses 2 instead.
     */
    private static int DEGRADE_THRESHOLD = 5;

    /**
     * Written under the caller's key string but read with url.getHost(), so a record only matches
     * when the key equals the host exactly, since HashMap keys are case-sensitive.
     */
    private static HashMap<String, DegradeInfo> spdyDegradeCache = new HashMap<String, DegradeInfo>();
    /**
     * Starts from the status at class load, so the first callback has a previous value to compare
     * against.
     */
    private static NetworkStatus networkStatus = NetworkStatusHelper.getStatus();

    /**
     * Failure count and time of the latest failure for one host.
     */
    private static class DegradeInfo {
        private int degradeCount = 0;
        private long degradeTime = 0;
        private final String host;

        public DegradeInfo(String host) {
            this.host = host;
        }

        public void incDegradeCount() {
            degradeCount++;
            // Each failure restarts the 30-second window.
            degradeTime = System.currentTimeMillis();
        }

        public int getDegradeCount() {
            return degradeCount;
        }

        /**
         * With degradeTime still 0 this is always true, so a record counts as expired until its
         * first failure.
         */
        public boolean isDegradeTimeExpired() {
            // 30 seconds
            return (System.currentTimeMillis() - degradeTime) > 30000L;
        }

        /**
         * With the default threshold, counts 0 to 4 give false and 5 gives true.
         */
        public boolean isDegradeCountExceed() {
            if (host.equalsIgnoreCase("hws.m.vendor.example")) {
                return degradeCount >= 2;
            } else {
                return degradeCount >= DEGRADE_THRESHOLD;
            }
        }
    }

    /**
     * Each call passes a new listener to Monitor.
     */
    public static void init(){
        Monitor.addListener(new INetworkStatusListener() {
            @Override
            public void onNetworkStatusChanged(NetworkStatus connectedNetworkStatus) {
                // Clears only when the status differs and the new one's ordinal is at least G3's.
                // A change to a lower status keeps the cache, though networkStatus is still
                // updated below.
                if(networkStatus != connectedNetworkStatus && connectedNetworkStatus.ordinal() >= NetworkStatus.G3.ordinal()){
                    TBSdkLog.i(TAG, String.format("network status change: %s -> %s, clear all degrade cache", networkStatus.name(), connectedNetworkStatus.name()));
                    DegradeHelper.clearAll();
                }
                networkStatus = connectedNetworkStatus;
            }

            @Override
            public void onNetworkQualityChanged(NetworkSpeed networkSpeed) {
                
            }
        });
    }
    
    /**
     * Returns true if the host is degraded, or if its strategies lack the needed type: any CDN
     * type for SSL, otherwise a SPDY type. A null dnsInfo, even after lookup, counts as
     * unsupported and so gives true.
     */
    public static boolean isSpdyNeedDegrade(URL url, boolean bSpdySsl, DnsMgr.DnsInfo dnsInfo) {
        if (url == null) {
            return false;
        }
        if (isHostDegraded(url)) {
            return true;
        }
        // Looks up strategies only when the caller did not supply them.
        if (dnsInfo == null) {
            dnsInfo = DnsMgr.getDnsInfo(url);
        }
        if ((bSpdySsl && !DnsMgr.isSupportSpdySslHost(dnsInfo)) || (!bSpdySsl && !DnsMgr.isSupportSpdyHost(dnsInfo))) {
            return true;
        }
        
        return false;
    }

    /**
     * The switch overrides everything, even a null URL.
     */
    public static synchronized boolean isHostDegraded(URL url) {
        if (spdyDegradeSwitch) {
            return true;
        }
        if (url == null) {
            return false;
        }
        DegradeInfo degradeInfo = spdyDegradeCache.get(url.getHost());
        if (degradeInfo != null) {
            // Example: after two failures on an ordinary host it is degraded for 30 seconds after
            // the second failure, then not. Once the count reaches the threshold it stays degraded
            // until the record is cleared.
            if (degradeInfo.isDegradeCountExceed() || !degradeInfo.isDegradeTimeExpired()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unlike isHostDegraded, this ignores the global switch and the time window.
     */
    public static synchronized boolean isDegradeCountExceed(URL url) {
        if (url == null) {
            return false;
        }
        DegradeInfo degradeInfo = spdyDegradeCache.get(url.getHost());
        if (degradeInfo != null) {
            // Matches the host case-insensitively, as DegradeInfo.isDegradeCountExceed does.
            if (url.getHost().equalsIgnoreCase("hws.m.vendor.example")) {
                return degradeInfo.getDegradeCount() >= 2;
            }
            return degradeInfo.isDegradeCountExceed();
        } else {
            return false;
        }
    }

    /**
     * Blank keys are ignored; the first failure creates the entry and brings its count to 1.
     */
    public static synchronized void saveSpdyDegradeCache(String key) {
        if (StringUtils.isNotBlank(key)) {
            DegradeInfo degradeInfo = spdyDegradeCache.get(key);
            if (degradeInfo == null) {
                degradeInfo = new DegradeInfo(key);
                spdyDegradeCache.put(key, degradeInfo);
            }
            degradeInfo.incDegradeCount();
            
            TBSdkLog.i(TAG, "[saveSpdyDegradeCache] key:" + key + " degradeCount:" + degradeInfo.getDegradeCount());
        }
    }

    public static synchronized void setSpdyDegradeSwitch(boolean bDegrade) {
        spdyDegradeSwitch = bDegrade;
    }

    /**
     * Leaves spdyDegradeSwitch as it is.
     */
    public static synchronized void clearAll() {
        spdyDegradeCache.clear();
    }
    
    public static synchronized void clearDegradeCache(String key){
        spdyDegradeCache.remove(key);
    }
}
