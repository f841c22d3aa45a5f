/*
 * Keeps one StatisticData per URL in a shared singleton map; each put replaces the earlier entry
 * and reset removes it.
 */
package anetwork.channel.stat;

import anetwork.channel.statist.StatisticData;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The statistics of the latest request of each URL, until reset.
 */
public class NetworkStat {

    private static final NetworkStat instance = new NetworkStat();

    /**
     * ConcurrentHashMap rejects null keys and values, which is why put, get and reset check for
     * null first.
     */
    private final Map<String, StatisticData> stats = new ConcurrentHashMap<String, StatisticData>();

    public static NetworkStat getNetworkStat() {
        return instance;
    }

    public void put(String url, StatisticData data) {
        if (url != null && data != null) {
            stats.put(url, data);
        }
    }

    public StatisticData get(String url) {
        return url == null ? null : stats.get(url);
    }

    public void reset(String url) {
        if (url != null) {
            stats.remove(url);
        }
    }
}
