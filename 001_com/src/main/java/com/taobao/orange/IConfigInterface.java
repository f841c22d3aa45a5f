/*
 * Declares the config service contract: initialize with a Context, register or drop listeners by
 * group, read a whole group or one key with a default, and report foreground and background
 * transitions.
 */
package com.taobao.orange;

import android.content.Context;

import com.taobao.orange.aidl.ParcelableConfigListener;

import java.util.Map;

public interface IConfigInterface {
    void init(Context context);

    void registerListener(String[] groups, ParcelableConfigListener listener);

    void unregisterListener(String[] groups);

    Map<String, String> getConfigs(String group);

    String getConfig(String group, String key, String defValue);

    void enterForeground();

    void enterBackground();
}
