package mtopsdk.xstate;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the mtop SDK's cross-process state store: named values shared by the network
 * SDKs (the umid token "umt", the server time offset "t_offset", the app's background flag).
 */
public class XState {

    public static final String KEY_TIME_OFFSET = "t_offset";
    public static final String KEY_APP_BACKGROUND = "AppBackground";

    private static final ConcurrentHashMap<String, String> VALUES = new ConcurrentHashMap<String, String>();

    public static String getValue(String key) {
        return key == null ? null : VALUES.get(key);
    }

    /** A null value removes the key. */
    public static void setValue(String key, String value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            VALUES.remove(key);
        } else {
            VALUES.put(key, value);
        }
    }

    public static boolean isAppBackground() {
        return Boolean.parseBoolean(getValue(KEY_APP_BACKGROUND));
    }

    /** server time minus local time in seconds, as text; null while unknown */
    public static String getTimeOffset() {
        return getValue(KEY_TIME_OFFSET);
    }
}
