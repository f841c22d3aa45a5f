/*
 * Thin facade over the ConfigCenter singleton. Each call is forwarded unchanged, except that
 * registering wraps the app's listener in the callback type the center holds.
 */
package com.taobao.orange;

import android.content.Context;

import com.taobao.orange.aidl.OrangeConfigListenerStubV1;
import com.taobao.orange.aidl.ParcelableConfigListener;

import java.util.Map;

/**
 * 配置中心入口: the app's access to the remote config (see ConfigCenter).
 */
public class OrangeConfig {

    private static final OrangeConfig INSTANCE = new OrangeConfig();

    public static OrangeConfig getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        ConfigCenter.getInstance().init(context);
    }

    public String getConfig(String groupName, String key, String defaultValue) {
        return ConfigCenter.getInstance().getConfig(groupName, key, defaultValue);
    }

    public Map<String, String> getConfigs(String groupName) {
        return ConfigCenter.getInstance().getConfigs(groupName);
    }

    public void registerListener(String[] groupNames, final OrangeConfigListener listener) {
        // The adapter forwards only the namespace; this kind of listener never learns whether the
        // load came from cache.
        ConfigCenter.getInstance().registerListener(groupNames, new ParcelableConfigListener() {
            @Override
            public void onConfigUpdate(String namespace) {
                listener.onConfigUpdate(namespace);
            }
        });
    }

    public void registerListener(String[] groupNames, OrangeConfigListenerV1 listener) {
        // Goes through registerListenerV1, the center's path that passes the fromCache flag along
        // with the namespace.
        ConfigCenter.getInstance().registerListenerV1(groupNames, new OrangeConfigListenerStubV1(listener));
    }

    /**
     * Removes every listener, of either kind, whose groups array has the same contents.
     */
    public void unregisterListener(String[] groupNames) {
        ConfigCenter.getInstance().unregisterListener(groupNames);
    }

    /**
     * Does nothing until init has run.
     */
    public void enterForeground() {
        ConfigCenter.getInstance().enterForeground();
    }

    public void enterBackground() {
        ConfigCenter.getInstance().enterBackground();
    }
}
