package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The stand-in server's data: `standin/server-data.json` from the class path, read once per
 * server and changed in memory by the requests that store something (favorites, recents...).
 */
public class Data {

    public static final ObjectMapper MAPPER = new ObjectMapper();

    public final ObjectNode root = MAPPER.createObjectNode();

    /** Portal sessions: session cookie value to user id (see PortalLoginRoute). */
    public final Map<String, String> sessions = new ConcurrentHashMap<String, String>();

    public Data() {
        reload();
    }

    /** Reads the data file again, forgetting what requests stored and the sessions. */
    public synchronized void reload() {
        InputStream in = Data.class.getResourceAsStream("/standin/server-data.json");
        try {
            root.removeAll();
            root.setAll((ObjectNode) MAPPER.readTree(in));
            in.close();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        sessions.clear();
    }

    /** The user id of the request's portal session, or null without one. */
    public String user(Request r) {
        String session = r.cookie("SESSION");
        return session == null ? null : sessions.get(session);
    }

    /** The top-level array of this name, made empty if the file lacks it. */
    public synchronized ArrayNode list(String name) {
        JsonNode node = root.get(name);
        if (node == null) {
            node = root.putArray(name);
        }
        return (ArrayNode) node;
    }

    /** The object of this name at the top level, made empty if the file lacks it. */
    public synchronized ObjectNode object(String name) {
        JsonNode node = root.get(name);
        if (node == null) {
            node = root.putObject(name);
        }
        return (ObjectNode) node;
    }

    /** The first object of a top-level array whose field has this value (compared as text), or null. */
    public synchronized ObjectNode find(String list, String field, String value) {
        for (JsonNode item : list(list)) {
            JsonNode v = item.get(field);
            if (v != null && v.asText().equals(value)) {
                return (ObjectNode) item;
            }
        }
        return null;
    }
}
