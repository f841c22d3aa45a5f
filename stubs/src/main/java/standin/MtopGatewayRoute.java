package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The mtop gateway: /gw/{api}/{version}/ (any method). The parameters (query, or a form body) go to
 * the handler registered for the api; its data is answered as {"api","v","ret":["SUCCESS::..."],
 * "data"}, a failure as ret ["CODE::message"].
 */
public class MtopGatewayRoute implements Route {

    /** One api of the gateway. */
    public interface Api {
        JsonNode call(Request request, Map<String, String> params) throws IOException;
    }

    /** A failed call: its ret code and message. */
    public static class ApiException extends RuntimeException {
        final String code;

        public ApiException(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final Map<String, Api> apis = new ConcurrentHashMap<String, Api>();

    public MtopGatewayRoute register(String api, Api handler) {
        apis.put(api, handler);
        return this;
    }

    @Override
    public Reply handle(Request request) throws IOException {
        if (!request.matches(request.method, "/gw/([^/]+)/([^/]+)/?")) {
            return null;
        }
        String api = request.group(1);
        Map<String, String> params = new LinkedHashMap<String, String>(request.query);
        String type = request.header("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            params.putAll(Request.parseForm(request.bodyText()));
        }
        ObjectNode out = Data.MAPPER.createObjectNode();
        out.put("api", api);
        out.put("v", request.group(2));
        Api handler = apis.get(api);
        try {
            if (handler == null) {
                throw new ApiException("FAIL_SYS_API_NOT_FOUNDED", "no api " + api);
            }
            JsonNode data = handler.call(request, params);
            out.putArray("ret").add("SUCCESS::ok");
            out.set("data", data == null ? Data.MAPPER.createObjectNode() : data);
        } catch (ApiException e) {
            out.putArray("ret").add(e.code + "::" + e.getMessage());
        }
        return Reply.json(out.toString());
    }
}
