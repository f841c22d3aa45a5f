package standin;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A request to the stand-in server: method, path, query parameters, headers, cookies and body.
 */
public class Request {

    public final String method;
    public final String path;
    public final Map<String, String> query;
    public final Map<String, List<String>> headers;
    public final byte[] body;
    private Matcher matcher;

    public Request(String method, String path, String rawQuery, Map<String, List<String>> headers, byte[] body) {
        this.method = method;
        this.path = path;
        this.query = parseForm(rawQuery);
        this.headers = headers;
        this.body = body;
    }

    /** Matches the method and the path pattern; the groups are then read with {@link #group(int)}. */
    public boolean matches(String method, String pathPattern) {
        if (!this.method.equalsIgnoreCase(method)) {
            return false;
        }
        Matcher m = Pattern.compile(pathPattern).matcher(path);
        if (!m.matches()) {
            return false;
        }
        matcher = m;
        return true;
    }

    public String group(int i) {
        return matcher.group(i);
    }

    public String bodyText() {
        return body == null ? "" : new String(body, StandardCharsets.UTF_8);
    }

    public String header(String name) {
        for (Map.Entry<String, List<String>> e : headers.entrySet()) {
            if (e.getKey() != null && e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) {
                return e.getValue().get(0);
            }
        }
        return null;
    }

    public String cookie(String name) {
        for (Map.Entry<String, List<String>> e : headers.entrySet()) {
            if (e.getKey() == null || !e.getKey().equalsIgnoreCase("Cookie")) {
                continue;
            }
            for (String line : e.getValue()) {
                for (String part : line.split(";")) {
                    String[] kv = part.trim().split("=", 2);
                    if (kv.length == 2 && kv[0].equals(name)) {
                        return kv[1];
                    }
                }
            }
        }
        return null;
    }

    /** Parses a query string or a form body (a=1&b=2). */
    public static Map<String, String> parseForm(String text) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (text == null || text.isEmpty()) {
            return map;
        }
        for (String pair : text.split("&")) {
            String[] kv = pair.split("=", 2);
            try {
                map.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return map;
    }
}
