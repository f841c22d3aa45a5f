package standin;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The stand-ins' settings: `standin/standin.properties` on the class path, each key overridable
 * by a system property of the same name. The stand-in server listens on 127.0.0.1 at
 * {@code server.port}; the stand-ins of outside servers (the mtop gateway, the login services,
 * the push server...) reach it at {@link #baseUrl()}.
 */
public final class Settings {

    private static final Properties PROPERTIES = new Properties();

    /** The port the running server bound, or 0 before it starts. */
    static volatile int boundPort;

    static {
        InputStream in = Settings.class.getResourceAsStream("/standin/standin.properties");
        if (in != null) {
            try {
                PROPERTIES.load(in);
                in.close();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private Settings() {
    }

    public static String get(String key) {
        return System.getProperty(key, PROPERTIES.getProperty(key));
    }

    public static int port() {
        return boundPort != 0 ? boundPort : Integer.parseInt(get("server.port"));
    }

    /** http://127.0.0.1:port */
    public static String baseUrl() {
        return "http://127.0.0.1:" + port();
    }
}
