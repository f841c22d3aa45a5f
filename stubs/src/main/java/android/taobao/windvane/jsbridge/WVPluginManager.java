package android.taobao.windvane.jsbridge;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for WindVane's jsbridge plugin registry.
 */
public class WVPluginManager {

    private static final Map<String, Class<? extends WVApiPlugin>> plugins = new ConcurrentHashMap<String, Class<? extends WVApiPlugin>>();

    /** @param global kept for the signature: every plugin is global in the stand-in */
    public static void registerPlugin(String name, Class<? extends WVApiPlugin> plugin, boolean global) {
        if (name != null && plugin != null) {
            plugins.put(name, plugin);
        }
    }

    /** A new instance of the registered plugin, null when none is. */
    public static WVApiPlugin createPlugin(String name) {
        Class<? extends WVApiPlugin> plugin = name == null ? null : plugins.get(name);
        try {
            return plugin == null ? null : plugin.newInstance();
        } catch (Exception e) {
            return null;
        }
    }
}
