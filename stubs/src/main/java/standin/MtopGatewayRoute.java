package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The mtop API gateway (the smallest part the update area uses; the network area writes the
 * whole): {@code POST /gw/<api>/<version>/} with the form fields api, v and data (JSON). The call
 * goes to the handler registered for the api name; the answer is
 * {@code {"api", "v", "ret": ["CODE::message"], "data"}}.
 */
public class MtopGatewayRoute implements Route {

    /** An API of the gateway. */
    public interface Handler {
        /** @return the answer's data: a Jackson node or an object Jackson writes */
        Object handle(Request request, ObjectNode data) throws Exception;
    }

    private static final Map<String, Handler> HANDLERS = new ConcurrentHashMap<String, Handler>();

    public static void register(String api, Handler handler) {
        HANDLERS.put(api, handler);
    }

    @Override
    public Reply handle(Request request) throws IOException {
        if (!request.matches("POST", "/gw/([^/]+)/([^/]+)/?")) {
            return null;
        }
        String api = request.group(1);
        String v = request.group(2);
        Map<String, String> params = Request.parseForm(request.bodyText());
        Handler handler = HANDLERS.get(api);
        ObjectNode json = Data.MAPPER.createObjectNode();
        json.put("api", api);
        json.put("v", v);
        try {
            if (handler == null) {
                json.putArray("ret").add("FAIL_SYS_API_NOT_FOUNDED::API不存在");
            } else {
                JsonNode data = Data.MAPPER.readTree(params.get("data") == null ? "{}" : params.get("data"));
                Object answer = handler.handle(request, data instanceof ObjectNode ? (ObjectNode) data : Data.MAPPER.createObjectNode());
                json.set("data", Data.MAPPER.valueToTree(answer));
                json.putArray("ret").add("SUCCESS::调用成功");
            }
        } catch (Exception e) {
            json.putArray("ret").add("FAIL_SYS_SERVICE_INNER_FAULT::" + e);
        }
        return Reply.json(json.toString());
    }
}
