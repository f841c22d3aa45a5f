package standin;

import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import mtopsdk.security.util.SecurityUtils;

/**
 * The mtop API gateway: {@code GET|POST /gw/<api>/<version>/} with the form fields api, v, data
 * (JSON), t, appKey and sign. A request that carries a signature must carry the right one. The
 * call goes to the handler registered for the api name; the answer is
 * {@code {"api", "v", "ret": ["CODE::message"], "data"}}, with FAIL_SYS_API_NOT_FOUNDED for an api
 * no handler serves. Other areas register their APIs with {@link #register}.
 */
public class MtopGatewayRoute implements Route {

    /** An API of the gateway. */
    public interface Handler {
        /**
         * @param data the request's data object ({} when it sent none)
         * @return the answer's data: a Jackson node, a String, or an object Jackson writes
         * @throws Failure for an answer with another ret code
         */
        Object handle(Request request, ObjectNode data) throws Exception;
    }

    /** A business failure: its code and message become the answer's ret. */
    public static class Failure extends Exception {
        public final String code;

        public Failure(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static final Map<String, Handler> HANDLERS = new ConcurrentHashMap<String, Handler>();
    private static final Map<String, Integer> MAX_AGES = new ConcurrentHashMap<String, Integer>();

    public static void register(String api, Handler handler) {
        HANDLERS.put(api, handler);
    }

    /** The answers may be kept by the client for maxAgeSeconds (Cache-Control). */
    public static void register(String api, int maxAgeSeconds, Handler handler) {
        HANDLERS.put(api, handler);
        MAX_AGES.put(api, maxAgeSeconds);
    }

    @Override
    public Reply handle(Request request) throws IOException {
        if (!request.matches("GET", "/gw/([^/]+)/([^/]+)/?") && !request.matches("POST", "/gw/([^/]+)/([^/]+)/?")) {
            return null;
        }
        String api = request.group(1);
        String v = request.group(2);
        Map<String, String> params = "POST".equalsIgnoreCase(request.method) ? Request.parseForm(request.bodyText()) : request.query;
        String sign = params.get("sign");
        if (sign != null) {
            Map<String, String> signed = SecurityUtils.convertOriginMap2BaseStrMap(params, params.get("appKey"));
            if (signed == null || !sign.equals(SecurityGuardManager.sign(params.get("appKey"), 1, signed))) {
                return answer(api, v, "FAIL_SYS_ILLEGAL_SIGN", "非法签名", null);
            }
        }
        Handler handler = HANDLERS.get(api);
        if (handler == null) {
            return answer(api, v, "FAIL_SYS_API_NOT_FOUNDED", "API不存在", null);
        }
        ObjectNode data;
        try {
            JsonNode node = Data.MAPPER.readTree(params.get("data") == null ? "{}" : params.get("data"));
            data = node instanceof ObjectNode ? (ObjectNode) node : Data.MAPPER.createObjectNode();
        } catch (IOException e) {
            return answer(api, v, "FAIL_SYS_PARAMINVALID_ERROR", "data 不是 JSON", null);
        }
        try {
            Reply reply = answer(api, v, "SUCCESS", "调用成功", handler.handle(request, data));
            Integer maxAge = MAX_AGES.get(api);
            return maxAge == null ? reply : reply.header("Cache-Control", "max-age=" + maxAge);
        } catch (Failure f) {
            return answer(api, v, f.code, f.getMessage(), null);
        } catch (Exception e) {
            return answer(api, v, "FAIL_SYS_SERVICE_INNER_FAULT", String.valueOf(e), null);
        }
    }

    private static Reply answer(String api, String v, String code, String message, Object data) {
        ObjectNode json = Data.MAPPER.createObjectNode();
        json.put("api", api);
        json.put("v", v);
        ArrayNode ret = json.putArray("ret");
        ret.add(code + "::" + message);
        json.set("data", data == null ? Data.MAPPER.createObjectNode() : Data.MAPPER.valueToTree(data));
        return Reply.json(json.toString());
    }
}
