/*
 * Keeps one plugin instance per tag for the process. A holder class builds the singleton lazily
 * and fills it from PluginConfig on the first getInstance call. Plugins can then be added or
 * removed by tag, and getPlugin returns them cast to the caller's type.
 */
package anet.channel.plugin;

import android.text.TextUtils;

import anet.channel.util.ALog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 拓展模块管理
 * 采用单例方式进行管理。
 *
 */
public class PluginManager {
    private ConcurrentHashMap<String, BasePlugin> pluginMap;

    private PluginManager() {
        pluginMap = new ConcurrentHashMap<>();
    }

    private void loadPlugin() {
        for (Map.Entry<String, Class<? extends BasePlugin>> entry : PluginConfig.pluginConfig.entrySet()) {
            try {
                // Needs an accessible no-arg constructor; a class that cannot be built is logged
                // and left out while the others still load.
                BasePlugin plugin = entry.getValue().newInstance();
                pluginMap.put(entry.getKey(), plugin);
            } catch (Exception e) {
                ALog.e("instantiate plugin failed.", null, e);
            }
        }
    }

    public void registerPlugin(String plugTag, Class<? extends BasePlugin> pluginClass) {
        if (TextUtils.isEmpty(plugTag)) {
            throw new IllegalArgumentException("invalid tag");
        }

        if (pluginClass == null) {
            throw new IllegalArgumentException("plugin class is null");
        }

        try {
            // An existing tag is never replaced: the first registration wins, and putIfAbsent
            // keeps it if two callers race past the containsKey check.
            if (!pluginMap.containsKey(plugTag)) {
                BasePlugin plugin = pluginClass.newInstance();
                pluginMap.putIfAbsent(plugTag, plugin);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }

    public void unregisterPlugin(String plugTag) {
        pluginMap.remove(plugTag);
    }

    public <T extends BasePlugin> T getPlugin(String plugTag) {
        // Unchecked cast, so a caller expecting the wrong type gets a ClassCastException where the
        // result is assigned; an unknown tag gives null.
        return (T) pluginMap.get(plugTag);
    }

    public static PluginManager getInstance() {
        return PluginManager.StaticHolder.instance;
    }

    private static class StaticHolder {
        static PluginManager instance = new PluginManager();

        static {
            instance.loadPlugin();
        }
    }

}
