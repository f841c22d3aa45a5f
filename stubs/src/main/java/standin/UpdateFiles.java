package standin;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The files the update servers hand out, made from their description in the data file: a text
 * ("text") or a zip ("zip": entry name to a text or, for a zip inside, to another object of
 * entries).
 */
final class UpdateFiles {

    private UpdateFiles() {
    }

    static byte[] bytes(JsonNode file) throws IOException {
        if (file.has("zip")) {
            return zip(file.get("zip"));
        }
        return file.path("text").asText("").getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] zip(JsonNode entries) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream out = new ZipOutputStream(bytes);
        for (Iterator<Map.Entry<String, JsonNode>> it = entries.fields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> e = it.next();
            ZipEntry entry = new ZipEntry(e.getKey());
            // a fixed time: the same description always gives the same bytes (and md5)
            entry.setTime(0);
            out.putNextEntry(entry);
            out.write(e.getValue().isObject() ? zip(e.getValue()) : e.getValue().asText().getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
        out.close();
        return bytes.toByteArray();
    }

    static String md5(byte[] bytes) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The absolute url of a path on this server, as the client reached it. */
    static String url(Request request, String path) {
        String host = request.header("Host");
        return "http://" + (host != null ? host : "127.0.0.1:" + Settings.port()) + path;
    }

    /** Answers GET prefix + name with the file of that name of files, or null for other requests. */
    static Reply serve(Request request, String prefix, JsonNode files) throws IOException {
        if (!request.matches("GET", prefix + "([^/]+)")) {
            return null;
        }
        String name = java.net.URLDecoder.decode(request.group(1), "UTF-8");
        JsonNode file = files.get(name);
        if (file == null) {
            return Reply.text(404, "no file " + name);
        }
        return new Reply(200, "application/octet-stream", bytes(file));
    }
}
