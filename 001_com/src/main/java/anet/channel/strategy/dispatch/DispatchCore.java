/*
 * Builds a GET query from the parameter map, sends it to the dispatch server's URL with a one-off
 * HttpSession and parses the body. A 200 answer with a body fires DNS_SUCCESS through
 * DispatchListenerManager. Any other status, an empty body or an exception goes to fail, which
 * commits monitor dimensions and fires DNS_FAIL.
 */
package anet.channel.strategy.dispatch;

import anet.channel.GlobalAppRuntimeInfo;
import anet.channel.Session;
import anet.channel.appmonitor.AmdcMonitor;
import anet.channel.entity.ConnInfo;
import anet.channel.session.HttpSession;
import anet.channel.strategy.StrategyResultParser;
import anet.channel.util.ALog;
import anet.channel.util.HttpUtil;

import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 调度请求: sends the signed parameters to the dispatch server and tells the listeners the parsed
 * answer; a failure is reported to AppMonitor and to the listeners.
 */
class DispatchCore {

    static void sendRequest(Map<String, Object> params) {
        String url = DispatchServer.getInstance().getUrl(null);
        try {
            StringBuilder query = new StringBuilder();
            for (Map.Entry<String, Object> e : params.entrySet()) {
                if (e.getValue() != null) {
                    // Null values are skipped and only values are URL-encoded, with '&' before
                    // every pair but the first, so {a="x y", b=null} gives "a=x+y".
                    query.append(query.length() == 0 ? "" : "&").append(e.getKey()).append('=')
                            .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
                }
            }
            HttpSession session = new HttpSession(GlobalAppRuntimeInfo.getContext(), new ConnInfo(null, null, null));
            HttpUtil.HttpResult result = session.syncRequest(new URL(url + "?" + query), Session.Method.GET, null, null);
            // The HTTP status doubles as the error code, so a 404 is reported with code "404".
            if (result.httpCode != 200 || result.out == null) {
                fail(url, params, String.valueOf(result.httpCode), "http " + result.httpCode);
                return;
            }
            StrategyResultParser.HttpDnsResponse response = StrategyResultParser.parse(new String(result.out, "UTF-8"));
            DispatchListenerManager.getInstance().fireEvent(new DispatchEvent(DispatchEvent.DNS_SUCCESS, response));
        } catch (Exception e) {
            ALog.e("amdc request failed", null, e, "url", url);
            // Errors from building the URL, from the request or from parsing all end here, with
            // code "-1" and the exception text as the message.
            fail(url, params, "-1", e.toString());
        }
    }

    private static void fail(String url, Map<String, Object> params, String errorCode, String errorMsg) {
        Map<String, String> dims = new HashMap<String, String>();
        dims.put("errorCode", errorCode);
        dims.put("errorMsg", errorMsg);
        // The "domain" entry holds the requested hosts; String.valueOf records a missing entry as
        // "null" instead of failing.
        dims.put("host", String.valueOf(params.get("domain")));
        dims.put("url", url);
        dims.put("netType", String.valueOf(params.get("netType")));
        AmdcMonitor.commit(dims);
        DispatchListenerManager.getInstance().fireEvent(new DispatchEvent(DispatchEvent.DNS_FAIL, errorMsg));
    }
}
