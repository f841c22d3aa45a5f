package standin;

import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.Map;

/**
 * The network SDK's DNS servers, from the data file:
 * <ul>
 * <li>the dispatch (AMDC) server, {@code GET /amdc/mobileDispatch?domain=a b&...&sign=}: the
 * connection strategies of the hosts in "amdc" ({host: {ips, aisles: [{protocol, port}],
 * cname}}; port 0 is this server's port); the request must carry its signature;</li>
 * <li>the httpdns server, {@code GET /d?host=a,b}: the addresses of the hosts in "httpdns"
 * ({host: [{ip, ttl, spdy}]});</li>
 * <li>the speed meter's probe, {@code GET /ping}.</li>
 * </ul>
 * Hosts the data lacks are answered with no addresses.
 */
public class NetworkDispatchRoute implements Route {

    /** the signed fields of a dispatch request, in their order */
    private static final String[] SIGNED = {"appkey", "domain", "appName", "appVersion", "bssid", "channel", "deviceId", "lat",
            "lng", "machine", "netType", "operator", "platform", "platformVersion", "preIp", "sid", "t", "v"};
    /** the signature kind of dispatch requests */
    private static final int DISPATCH_SIGN = 3;

    private final Data data;

    public NetworkDispatchRoute(Data data) {
        this.data = data;
    }

    @Override
    public Reply handle(Request request) {
        if (request.matches("GET", "/amdc/mobileDispatch")) {
            return dispatch(request.query);
        }
        if (request.matches("GET", "/d")) {
            return httpDns(request.query.get("host"));
        }
        if (request.matches("GET", "/ping")) {
            return Reply.text(200, "pong");
        }
        return null;
    }

    private Reply dispatch(Map<String, String> params) {
        StringBuilder input = new StringBuilder();
        for (String key : SIGNED) {
            String value = params.get(key);
            input.append(input.length() == 0 && key.equals("appkey") ? "" : "&").append(value == null ? "" : value);
        }
        String appKey = params.get("appkey");
        if (appKey == null || !SecurityGuardManager.sign(appKey, DISPATCH_SIGN, input.toString()).equals(params.get("sign"))) {
            return Reply.text(403, "bad signature");
        }
        ObjectNode answer = Data.MAPPER.createObjectNode();
        ArrayNode dns = answer.putArray("dns");
        String domain = params.get("domain");
        synchronized (data) {
            JsonNode hosts = data.root.path("amdc");
            for (String host : domain == null ? new String[0] : domain.trim().split("\\s+")) {
                ObjectNode item = dns.addObject();
                item.put("host", host);
                JsonNode known = hosts.get(host);
                ArrayNode ips = item.putArray("ips");
                ArrayNode aisles = item.putArray("aisles");
                if (known == null) {
                    continue;
                }
                ips.addAll((ArrayNode) known.path("ips"));
                for (JsonNode a : known.path("aisles")) {
                    int port = a.path("port").asInt();
                    aisles.addObject().put("protocol", a.path("protocol").asText()).put("port", port == 0 ? Settings.port() : port);
                }
                if (known.hasNonNull("cname")) {
                    item.put("cname", known.get("cname").asText());
                }
            }
        }
        return Reply.json(answer.toString());
    }

    private Reply httpDns(String hostList) {
        if (hostList == null || hostList.isEmpty()) {
            return Reply.text(400, "host is needed");
        }
        ObjectNode answer = Data.MAPPER.createObjectNode();
        ArrayNode dns = answer.putArray("dns");
        synchronized (data) {
            for (String host : hostList.split(",")) {
                ObjectNode item = dns.addObject();
                item.put("host", host);
                ArrayNode ips = item.putArray("ips");
                for (JsonNode ip : data.root.path("httpdns").path(host)) {
                    ips.add(ip.deepCopy());
                }
            }
        }
        return Reply.json(answer.toString());
    }
}
