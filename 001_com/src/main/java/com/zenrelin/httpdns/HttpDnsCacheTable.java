/*
 * Holds, in one shared instance, the hosts to resolve and, for each host, the address list from
 * its last lookup. The host set keeps insertion order and no duplicates. The lookup task asks
 * getHostsToResolve which hosts lack a valid first address and stores each answer with update;
 * storage serialises a snapshot and merges it back in at start. Every method synchronises on the
 * instance. getHosts and getHttpDnsOrigins return copies of the set and lists, but the address
 * objects themselves are shared.
 */
package com.zenrelin.httpdns;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * httpdns 缓存表: the hosts to resolve and the addresses found for each; test addresses set by
 * hand come first.
 */
public class HttpDnsCacheTable {

    private static final HttpDnsCacheTable instance = new HttpDnsCacheTable();

    private final Set<String> hosts = new LinkedHashSet<String>();
    private final Map<String, ArrayList<HttpDnsOrigin>> origins = new HashMap<String, ArrayList<HttpDnsOrigin>>();
    private final Map<String, HttpDnsOrigin> testOrigins = new HashMap<String, HttpDnsOrigin>();

    public static HttpDnsCacheTable getInstance() {
        return instance;
    }

    /** whether the table can't take hosts */
    public synchronized boolean isNull() {
        return hosts == null;
    }

    /** @return how many of the hosts are new (IP addresses are not taken) */
    public synchronized int addHosts(List<String> list) {
        int added = 0;
        for (String host : list) {
            if (host != null && host.length() > 0 && !HttpDnsTools.IsLogicIP(host) && hosts.add(host)) {
                added++;
            }
        }
        return added;
    }

    /** @return whether the host is new */
    public synchronized boolean addHost(String host) {
        // Unlike addHosts, this takes IP literals as well.
        return host != null && host.length() > 0 && hosts.add(host);
    }

    public synchronized List<String> getHosts() {
        return new ArrayList<String>(hosts);
    }

    /** the hosts without an address that is still valid */
    public synchronized List<String> getHostsToResolve() {
        List<String> result = new ArrayList<String>();
        long now = HttpDnsTools.currentTimeMillis();
        for (String host : hosts) {
            HttpDnsOrigin origin = getHttpDnsOrigin(host);
            // Only the first address's expiry decides, and the comparison is inclusive: with now
            // at 1000 and a TTL of 1000 the host is due.
            if (origin == null || now >= origin.getOriginTTL()) {
                result.add(host);
            }
        }
        return result;
    }

    public synchronized void update(String host, ArrayList<HttpDnsOrigin> list) {
        // Adding the host here keeps any host learnt from a lookup or from the stored file in the
        // set, so later refreshes include it.
        hosts.add(host);
        origins.put(host, list);
    }

    public synchronized HttpDnsOrigin getHttpDnsOrigin(String host) {
        ArrayList<HttpDnsOrigin> list = origins.get(host);
        // An empty list counts the same as no entry.
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    public synchronized ArrayList<HttpDnsOrigin> getHttpDnsOrigins(String host) {
        ArrayList<HttpDnsOrigin> list = origins.get(host);
        return list == null ? null : new ArrayList<HttpDnsOrigin>(list);
    }

    /** whether an address of the host (or the address itself) speaks SPDY */
    public synchronized boolean canWithSPDY(String ip) {
        // Searches the addresses of every host, so the match is by address alone, whichever host
        // it belongs to.
        for (ArrayList<HttpDnsOrigin> list : origins.values()) {
            for (HttpDnsOrigin origin : list) {
                if (ip.equals(origin.getOriginIP()) && origin.isSpdy()) {
                    return true;
                }
            }
        }
        return false;
    }

    public synchronized void removeHostFromOrigin(String host) {
        origins.remove(host);
    }

    public synchronized void removeHostFromOrigin(String host, String ip) {
        ArrayList<HttpDnsOrigin> list = origins.get(host);
        if (list == null) {
            return;
        }
        // Walks backwards so that removing an index does not shift the entries still to be
        // checked.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).getOriginIP().equals(ip)) {
                list.remove(i);
            }
        }
    }

    public synchronized HttpDnsOrigin getTestOrigin(String host) {
        return testOrigins.get(host);
    }

    public synchronized void addTestOrigin(String host, HttpDnsOrigin origin) {
        testOrigins.put(host, origin);
    }

    synchronized Map<String, ArrayList<HttpDnsOrigin>> snapshot() {
        // Copies the map but shares the address lists, so the writer serialises the same lists the
        // table holds.
        return new HashMap<String, ArrayList<HttpDnsOrigin>>(origins);
    }
}
