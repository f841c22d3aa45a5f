package android.taobao.windvane.jsbridge;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for WindVane's JS bridge plugin registry (WindVane is the maker's web view
 * container): the plugin classes pages may call, by name.
 */
public class WVPluginManager {

    private static final Map<String, Class<? extends WVApiPlugin>> PLUGINS = new ConcurrentHashMap<String, Class<? extends WVApiPlugin>>();

    /** @param isAlias whether name is another name of an already known plugin (kept the same way) */
    public static void registerPlugin(String name, Class<? extends WVApiPlugin> plugin, boolean isAlias) {
        PLUGINS.put(name, plugin);
    }

    /** The plugin of this name, or null. */
    public static Class<? extends WVApiPlugin> getPluginInfo(String name) {
        return PLUGINS.get(name);
    }
}
