/*
 * Queues httpdns lookups on a single worker thread, so they run one at a time in the order
 * submitted. Each task takes its hosts from the cache table and joins them into one request to the
 * configured server. It parses the JSON answer into address lists with absolute expiry times and
 * stores them in the table. On success it resets the failure count, schedules a file write and
 * notifies the listeners. On any exception it counts the failure, records it in the black box and
 * notifies the listeners with the error text.
 */
package com.zenrelin.httpdns;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * httpdns 任务线程: runs the lookups one after another. A lookup asks the server
 * ({@code GET http://<server>/d?host=a,b}) for the hosts without a valid address (all hosts after
 * a network change) and stores its answer {"dns": [{"host", "ips": [{"ip", "ttl", "spdy"}]}]}.
 */
public class TaskThreadPool {

    private static final int TIMEOUT = 10000;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public void addTaskToPool(final ThreadType type, Object extra) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                HttpDnsCacheTable table = HttpDnsCacheTable.getInstance();
                // A network change resolves every host again; any other type fetches only hosts
                // whose first address is missing or expired.
                List<String> hosts = type == ThreadType.HTTPDNSREQUEST_NETWORK_CHANGE ? table.getHosts() : table.getHostsToResolve();
                if (!hosts.isEmpty()) {
                    lookup(hosts);
                }
            }
        });
    }

    private void lookup(List<String> hosts) {
        HttpDnsArgs args = HttpDnsArgs.getInstance();
        // Hosts are joined with commas, so [a.com, b.com] becomes a.com,b.com, and URL encoding
        // then sends it as a.com%2Cb.com.
        String joined = android.text.TextUtils.join(",", hosts);
        // Without a server nothing is sent, and neither the failure count nor the listeners hear
        // about it.
        if (args.getServer() == null) {
            HttpDnsLog.Loge("httpdns", "no httpdns server, hosts " + joined);
            return;
        }
        try {
            URL url = new URL("http://" + args.getServer() + "/d?host=" + URLEncoder.encode(joined, "UTF-8"));
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try {
                // A non-200 status is thrown, so it takes the same failure path as a network or
                // parse error.
                if (conn.getResponseCode() != 200) {
                    throw new IllegalStateException("http " + conn.getResponseCode());
                }
                InputStream in = conn.getInputStream();
                try {
                    byte[] buf = new byte[4096];
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        body.write(buf, 0, n);
                    }
                } finally {
                    in.close();
                }
            } finally {
                // The connection is released whether the body was read or an exception was raised.
                conn.disconnect();
            }
            JSONArray dns = new JSONObject(body.toString("UTF-8")).getJSONArray("dns");
            long now = HttpDnsTools.currentTimeMillis();
            for (int i = 0; i < dns.length(); i++) {
                JSONObject item = dns.getJSONObject(i);
                JSONArray ips = item.getJSONArray("ips");
                ArrayList<HttpDnsOrigin> origins = new ArrayList<HttpDnsOrigin>();
                for (int j = 0; j < ips.length(); j++) {
                    JSONObject ip = ips.getJSONObject(j);
                    // ttl is in seconds from now and defaults to 300: with now at 1000000 and a
                    // ttl of 60, the expiry is 1060000 ms; spdy defaults to false.
                    origins.add(new HttpDnsOrigin(ip.getString("ip"), now + ip.optLong("ttl", 300) * 1000, ip.optBoolean("spdy")));
                }
                // Each host's new list replaces its old one, while hosts missing from the answer
                // keep their previous addresses.
                HttpDnsCacheTable.getInstance().update(item.getString("host"), origins);
            }
            args.onLookupResult(true);
            // The file write runs on its own thread, after the table has been updated.
            HttpDnsTools.storageHandler(ThreadType.HTTPDNSFILE_WRITE);
            ManagerListener.getInstance().notifyEvent(new DnsEvent(DnsEvent.SUCCESS, joined, null));
        } catch (Exception e) {
            HttpDnsLog.Loge("httpdns", "lookup failed " + e);
            args.onLookupResult(false);
            HttpDnsBlockBox.getInstance().record(joined + ": " + e);
            ManagerListener.getInstance().notifyEvent(new DnsEvent(DnsEvent.FAIL, joined, String.valueOf(e)));
        }
    }
}
