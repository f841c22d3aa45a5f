package standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The stand-in server's answer: status, content type, extra headers and body.
 */
public class Reply {

    public final int status;
    public final String contentType;
    public final byte[] body;
    public final List<String[]> headers = new ArrayList<String[]>();

    public Reply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    public static Reply json(int status, String json) {
        return new Reply(status, "application/json;charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
    }

    public static Reply json(String json) {
        return json(200, json);
    }

    public static Reply text(int status, String text) {
        return new Reply(status, "text/plain;charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
    }

    public Reply header(String name, String value) {
        headers.add(new String[]{name, value});
        return this;
    }
}
