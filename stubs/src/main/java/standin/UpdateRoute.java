package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.net.URLEncoder;

/**
 * The update server of the update SDK. The mtop API {@value #API} (form data: group, version, and
 * targetVersion for one dynamic version) answers, from the data's "update" groups, the apk newer
 * than the app ("main") and the dynamic update made for the app's version ("dynamic": the newest,
 * or the target one), each with the url, md5 and size of its file. GET /update/files/&lt;name&gt;
 * serves the files ("update"."files").
 */
public class UpdateRoute implements Route {

    static final String API = "mtop.client.update.query";

    private final Data data;

    public UpdateRoute(final Data data) {
        this.data = data;
        MtopGatewayRoute.register(API, new MtopGatewayRoute.Handler() {
            @Override
            public Object handle(Request request, ObjectNode input) throws Exception {
                return query(request, input);
            }
        });
    }

    @Override
    public Reply handle(Request request) throws IOException {
        return UpdateFiles.serve(request, "/update/files/", data.object("update").path("files"));
    }

    private ObjectNode query(Request request, ObjectNode input) throws IOException {
        String version = input.path("version").asText();
        String target = input.path("targetVersion").asText(null);
        JsonNode group = data.object("update").path("groups").path(input.path("group").asText());
        ObjectNode answer = Data.MAPPER.createObjectNode();
        JsonNode main = group.path("main");
        if (target == null && main.has("version") && newer(main.path("version").asText(), version)) {
            ObjectNode offer = ((ObjectNode) main).deepCopy();
            file(request, offer, "downloadUrl");
            answer.set("main", offer);
        }
        JsonNode best = null;
        for (JsonNode dynamic : group.path("dynamic")) {
            if (!version.equals(dynamic.path("baseVersion").asText())) {
                continue;
            }
            String v = dynamic.path("version").asText();
            if (target != null ? target.equals(v) : best == null || newer(v, best.path("version").asText())) {
                best = dynamic;
            }
        }
        if (best != null) {
            ObjectNode offer = ((ObjectNode) best).deepCopy();
            file(request, offer, "url");
            ArrayNode bundles = Data.MAPPER.createArrayNode().add(offer);
            answer.putObject("dynamic").set("bundles", bundles);
        }
        answer.put("hasUpdate", answer.size() > 0);
        return answer;
    }

    /** Replaces the offer's "file" by the file's url (under key), md5 and size; a given md5 stays. */
    private void file(Request request, ObjectNode offer, String key) throws IOException {
        String name = offer.path("file").asText();
        byte[] bytes = UpdateFiles.bytes(data.object("update").path("files").path(name));
        offer.remove("file");
        offer.put(key, UpdateFiles.url(request, "/update/files/" + URLEncoder.encode(name, "UTF-8")));
        if (!offer.has("md5")) {
            offer.put("md5", UpdateFiles.md5(bytes));
        }
        offer.put("size", bytes.length);
    }

    /** Whether version a is newer than b, part by part as numbers. */
    static boolean newer(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            long x = i < pa.length ? Long.parseLong(pa[i]) : 0;
            long y = i < pb.length ? Long.parseLong(pb[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }
}
