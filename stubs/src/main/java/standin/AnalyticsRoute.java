package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.zip.GZIPInputStream;

/**
 * The analytics (UT) back end: POST /ut/hits stores each hit in "utHits". A hit of a *_COMPRESS
 * page (the crash reporter's) carries its report gzipped in Base64 ("content"); the back end keeps
 * the report's text beside it ("report").
 */
public class AnalyticsRoute implements Route {

    private final Data data;

    public AnalyticsRoute(Data data) {
        this.data = data;
    }

    @Override
    public Reply handle(Request request) throws IOException {
        if (!request.matches("POST", "/ut/hits")) {
            return null;
        }
        ObjectNode hit = (ObjectNode) Data.MAPPER.readTree(request.body);
        JsonNode content = hit.get("content");
        if (content != null && hit.path("page").asText().endsWith("_COMPRESS")) {
            GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(content.asText())));
            hit.put("report", new String(StandInServer.readAll(in), StandardCharsets.UTF_8));
        }
        synchronized (data) {
            data.list("utHits").add(hit);
        }
        return Reply.json("{}");
    }
}
