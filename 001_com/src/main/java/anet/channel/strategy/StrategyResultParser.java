/*
 * Parses the dispatch server's JSON answer into plain value objects for StrategyCenter.update: one
 * DnsInfo per host, each with its ips and aisles. Missing arrays become empty arrays. Missing
 * optional fields default to null or zero. A missing host, protocol or port throws JSONException,
 * which fails the whole parse.
 */
package anet.channel.strategy;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 调度结果解析: the dispatch (AMDC) server's answer
 * {"dns": [{"host", "ips": [...], "aisles": [{"protocol", "port"}], "cname", "safeAisles", "ttl"}]}.
 */
public class StrategyResultParser {

    public static class Aisles {
        public final String protocol;
        public final int port;

        public Aisles(String protocol, int port) {
            this.protocol = protocol;
            this.port = port;
        }

        @Override
        public String toString() {
            return protocol + ":" + port;
        }
    }

    public static class DnsInfo {
        public final String host;
        public final String[] ips;
        public final Aisles[] aisleses;
        /** set for hosts served by a CDN */
        public final String cname;
        public final String safeAisles;
        public final int ttl;

        public DnsInfo(String host, String[] ips, Aisles[] aisleses, String cname, String safeAisles, int ttl) {
            this.host = host;
            this.ips = ips;
            this.aisleses = aisleses;
            this.cname = cname;
            this.safeAisles = safeAisles;
            this.ttl = ttl;
        }
    }

    public static class HttpDnsResponse {
        public final DnsInfo[] dnsInfo;

        public HttpDnsResponse(DnsInfo[] dnsInfo) {
            this.dnsInfo = dnsInfo;
        }
    }

    public static HttpDnsResponse parse(String json) throws JSONException {
        // A missing "dns" field, or one that is not an array, gives a response with zero entries
        // rather than an error.
        JSONArray dns = new JSONObject(json).optJSONArray("dns");
        DnsInfo[] infos = new DnsInfo[dns == null ? 0 : dns.length()];
        for (int i = 0; i < infos.length; i++) {
            JSONObject item = dns.getJSONObject(i);
            JSONArray ipArray = item.optJSONArray("ips");
            // A missing "ips" array gives an empty array, which StrategyCenter.update treats as
            // removing the host.
            String[] ips = new String[ipArray == null ? 0 : ipArray.length()];
            for (int j = 0; j < ips.length; j++) {
                ips[j] = ipArray.getString(j);
            }
            JSONArray aislesArray = item.optJSONArray("aisles");
            Aisles[] aisles = new Aisles[aislesArray == null ? 0 : aislesArray.length()];
            for (int j = 0; j < aisles.length; j++) {
                JSONObject a = aislesArray.getJSONObject(j);
                // Protocol and port are required. Protocols this SDK does not speak are kept here
                // and rejected only when RawConnStrategy.Factory finds no ConnType.
                aisles[j] = new Aisles(a.getString("protocol"), a.getInt("port"));
            }
            // host is required; cname and safeAisles default to null and ttl to 0, so an entry
            // with no cname is treated as non-CDN.
            infos[i] = new DnsInfo(item.getString("host"), ips, aisles, item.optString("cname", null),
                    item.optString("safeAisles", null), item.optInt("ttl", 0));
        }
        return new HttpDnsResponse(infos);
    }
}
