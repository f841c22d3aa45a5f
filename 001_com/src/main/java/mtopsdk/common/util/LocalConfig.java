package mtopsdk.common.util;

/**
 * 本地配置: the switches the app sets for the mtop and network SDKs. Both must allow a feature,
 * together with {@link RemoteConfig}, before it is used.
 */
public class LocalConfig {

    private static final LocalConfig INSTANCE = new LocalConfig();

    public volatile boolean enableSpdy = true;
    public volatile boolean enableSsl = true;

    public static LocalConfig getInstance() {
        return INSTANCE;
    }
}
