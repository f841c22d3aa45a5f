package com.taobao.orange;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The remote config client (the smallest part the update SDK uses; the remote config area writes
 * the whole): the configs of each group, by key, and the listeners of each group.
 */
public class OrangeConfig {

    private static final OrangeConfig sInstance = new OrangeConfig();

    private final Map<String, Map<String, String>> mConfigs = new ConcurrentHashMap<String, Map<String, String>>();
    private final Map<String, List<OrangeConfigListener>> mListeners = new ConcurrentHashMap<String, List<OrangeConfigListener>>();

    public static OrangeConfig getInstance() {
        return sInstance;
    }

    public void registerListener(String[] groups, OrangeConfigListener listener) {
        for (String group : groups) {
            List<OrangeConfigListener> list = mListeners.get(group);
            if (list == null) {
                list = new ArrayList<OrangeConfigListener>();
                mListeners.put(group, list);
            }
            list.add(listener);
        }
    }

    /** The configs of a group, or null when none arrived yet. */
    public Map<String, String> getConfigs(String group) {
        return mConfigs.get(group);
    }

    public String getConfig(String group, String key, String defaultValue) {
        Map<String, String> configs = mConfigs.get(group);
        String value = configs == null ? null : configs.get(key);
        return value == null ? defaultValue : value;
    }
}
