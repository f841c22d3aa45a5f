package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.net.URLEncoder;

/**
 * The app's own upgrade server: GET /checkUpgrade?version=&amp;phoneType=&amp;isAutoCheck=
 * answers from the data's "upgrade" whether a newer version is there (needUpdate) and whether the
 * app's version is below the lowest one still allowed (mustUpdate), with the apk's url (loadUrl);
 * GET /upgrade/files/&lt;name&gt; serves the files ("upgrade"."files").
 */
public class UpgradeRoute implements Route {

    private final Data data;

    public UpgradeRoute(Data data) {
        this.data = data;
    }

    @Override
    public Reply handle(Request request) throws IOException {
        JsonNode upgrade = data.object("upgrade");
        if (!request.matches("GET", "/checkUpgrade")) {
            return UpdateFiles.serve(request, "/upgrade/files/", upgrade.path("files"));
        }
        String version = request.query.get("version");
        if (version == null || !version.matches("\\d+(\\.\\d+)*")) {
            return Reply.text(400, "bad version");
        }
        ObjectNode answer = Data.MAPPER.createObjectNode();
        String latest = upgrade.path("latestVersion").asText();
        answer.put("latestVersion", latest);
        answer.put("updateInfo", upgrade.path("updateInfo").asText());
        answer.put("updateUrl", upgrade.path("updateUrl").asText());
        answer.put("loadUrl", UpdateFiles.url(request, "/upgrade/files/" + URLEncoder.encode(upgrade.path("file").asText(), "UTF-8")));
        answer.put("needUpdate", UpdateRoute.newer(latest, version));
        answer.put("mustUpdate", upgrade.has("minVersion") && UpdateRoute.newer(upgrade.path("minVersion").asText(), version));
        return Reply.json(answer.toString());
    }
}
