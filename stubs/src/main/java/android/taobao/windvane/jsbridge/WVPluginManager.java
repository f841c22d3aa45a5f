package android.taobao.windvane.jsbridge;

/**
 * Stand-in for WindVane's jsbridge plugin registry.
 */
public class WVPluginManager {

    /** @param global kept for the signature */
    public static void registerPlugin(String name, Class<? extends WVApiPlugin> plugin, boolean global) {
        // nothing looks plugins up in the stand-in, so none is kept
    }
}
