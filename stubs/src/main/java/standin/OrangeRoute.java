package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Map;

/**
 * The remote-config server: the index query (mtop api orange.querydata.queryMergedIndex) lists
 * each namespace of the data's "orange" with its version and the resource on this server's CDN
 * path (GET /orange/{resourceId}, with its md5); a namespace is also served through mtop
 * (orange.querydata.downLoadNamespace). A value "${baseUrl}" in a config is this server's URL:
 * that is how the app finds the stand-in server.
 */
public class OrangeRoute implements Route {

    private final Data data;

    public OrangeRoute(Data data) {
        this.data = data;
        MtopGatewayRoute.register("orange.querydata.queryMergedIndex", (request, in) -> index().toString());
        MtopGatewayRoute.register("orange.querydata.downLoadNamespace", (request, in) -> {
            ObjectNode config = config(in.path("name").asText());
            if (config == null) {
                throw new MtopGatewayRoute.Failure("FAIL_BIZ_NAMESPACE_NOT_EXIST", "no namespace");
            }
            return config.toString();
        });
    }

    @Override
    public Reply handle(Request request) {
        if (!request.matches("GET", "/orange/([^/]+)")) {
            return null;
        }
        ObjectNode config = config(request.group(1));
        return config == null ? Reply.text(404, "no resource") : Reply.json(config.toString());
    }

    /** The namespace's ConfigDO: name, version and content, with ${baseUrl} filled in. */
    private ObjectNode config(String name) {
        JsonNode ns = data.object("orange").get(name);
        if (ns == null) {
            return null;
        }
        ObjectNode config = Data.MAPPER.createObjectNode();
        config.put("name", name);
        config.put("version", ns.path("version").asText());
        ObjectNode content = config.putObject("content");
        for (Iterator<Map.Entry<String, JsonNode>> it = ns.path("content").fields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> e = it.next();
            content.put(e.getKey(), e.getValue().asText().replace("${baseUrl}", Settings.baseUrl()));
        }
        return config;
    }

    private ObjectNode index() {
        ObjectNode index = Data.MAPPER.createObjectNode();
        StringBuilder versions = new StringBuilder();
        ArrayNode list = index.putArray("mergedNamespaces");
        for (Iterator<String> it = data.object("orange").fieldNames(); it.hasNext(); ) {
            String name = it.next();
            ObjectNode config = config(name);
            ObjectNode ns = list.addObject();
            ns.put("name", name);
            ns.put("version", config.path("version").asText());
            ns.put("resourceId", name);
            ns.put("md5", UpdateFiles.md5(config.toString().getBytes(StandardCharsets.UTF_8)));
            versions.append(name).append(config.path("version").asText());
        }
        index.put("appIndexVersion", UpdateFiles.md5(versions.toString().getBytes(StandardCharsets.UTF_8)));
        index.put("versionIndexVersion", UpdateFiles.md5(versions.toString().getBytes(StandardCharsets.UTF_8)));
        index.put("cdn", "127.0.0.1:" + Settings.port() + "/orange");
        return index;
    }
}
