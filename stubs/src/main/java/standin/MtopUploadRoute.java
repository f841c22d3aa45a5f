package standin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The mtop file upload: {@code POST /upload?bizCode=&name=} with the file's bytes keeps the file
 * and answers {"url": ...}; {@code GET} of that URL gives the file back.
 */
public class MtopUploadRoute implements Route {

    private final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
    private final AtomicInteger ids = new AtomicInteger();

    @Override
    public Reply handle(Request request) {
        if (request.matches("POST", "/upload")) {
            String bizCode = request.query.get("bizCode");
            String name = request.query.get("name");
            if (bizCode == null || bizCode.isEmpty() || name == null || name.isEmpty() || name.contains("/")) {
                return Reply.text(400, "bizCode and name are needed");
            }
            String path = "/upload/" + bizCode + "/" + ids.incrementAndGet() + "/" + name;
            files.put(path, request.body);
            return Reply.json("{\"url\":" + Data.MAPPER.valueToTree(Settings.baseUrl() + path) + "}");
        }
        if (request.matches("GET", "/upload/.+")) {
            byte[] body = files.get(request.path);
            return body == null ? Reply.text(404, "no such file") : new Reply(200, "application/octet-stream", body);
        }
        return null;
    }
}
