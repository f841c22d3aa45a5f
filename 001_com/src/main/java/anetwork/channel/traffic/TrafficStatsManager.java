/*
 * Holds process-wide traffic counters keyed by business index, background flag and host, plus a
 * request counter that triggers periodic persisting. Every member is static and the private
 * constructor blocks instances; TrafficStatistics reads, resets and refills the counter map.
 */
package anetwork.channel.traffic;

import anetwork.channel.http.NetworkSdkSetting;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import mtopsdk.common.util.StringUtils;

public final class TrafficStatsManager {
    private static ConcurrentHashMap<String, TrafficStatsEntity> trafficStatsMap = new ConcurrentHashMap<String, TrafficStatsEntity>();
    private static AtomicLong requestCounter = new AtomicLong(0L);

    /**
     * putIfAbsent makes first insertion atomic: if no entity exists, the new one already holds
     * delta and delta is returned, otherwise the existing one is incremented. Example: 100 then 50
     * for the same key returns 100, then 150. A blank host counts nothing but still returns delta.
     */
    public static long addAndGet(int bizIdIdx, int isBackground, String host, long delta) {
        if (!StringUtils.isBlank(host)) {
            String key = StringUtils.concatStr2LowerCase(String.valueOf(bizIdIdx),
                    String.valueOf(isBackground), host);
            TrafficStatsEntity trafficStats = trafficStatsMap.putIfAbsent(key,
                    new TrafficStatsEntity(delta));
            return trafficStats != null ? trafficStats.addAndGet(delta) : delta;
        } else {
            return delta;
        }
    }

    public static long addAndGet(String key, long delta) {
        if (!StringUtils.isBlank(key)) {
            TrafficStatsEntity trafficStats = trafficStatsMap.putIfAbsent(key,
                    new TrafficStatsEntity(delta));
            return trafficStats != null ? trafficStats.addAndGet(delta) : delta;
        } else {
            return delta;
        }
    }

    /**
     * Every PERSIST_TRAFFIC_THRESHOLD-th request starts a persist pass; with 30, requests 30, 60
     * and 90 trigger it. The threshold must be nonzero because the modulus divides by it, and
     * nothing is persisted until NetworkSdkSetting.trafficStatistics is set.
     */
    public static void count() {
        long counter = requestCounter.incrementAndGet();
        if (counter % TrafficStatistics.PERSIST_TRAFFIC_THRESHOLD == 0
                && NetworkSdkSetting.trafficStatistics != null) {
            NetworkSdkSetting.trafficStatistics.persistTrafficStats();
        }
    }

    public static void reset() {
        // A new map is swapped in instead of clearing the old one, so a caller still iterating the
        // previous map keeps its snapshot.
        trafficStatsMap = new ConcurrentHashMap<String, TrafficStatsEntity>();
    }

    public static ConcurrentHashMap<String, TrafficStatsEntity> getTrafficStatsMap() {
        return trafficStatsMap;
    }

    private TrafficStatsManager() {
    }

    static class TrafficStatsEntity {
        public AtomicLong mSize = null;

        public TrafficStatsEntity(long size) {
            mSize = new AtomicLong(size);
        }

        public long addAndGet(long delta) {
            return mSize.addAndGet(delta);
        }

        public void reset() {
            mSize.set(0L);
        }

        public long get() {
            return mSize.get();
        }

        public void set(long size) {
            mSize.set(size);
        }
    }
}
