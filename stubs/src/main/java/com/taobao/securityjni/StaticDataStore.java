package com.taobao.securityjni;

import android.content.ContextWrapper;

import com.taobao.securityjni.tools.DataContext;

import standin.Settings;

/**
 * Stand-in for the security JNI's static data store: app keys by index from the stand-in settings
 * ({@code securityguard.appkey.<index>}).
 */
public class StaticDataStore {
    public StaticDataStore(ContextWrapper context) {
    }

    public String getAppKey(DataContext context) {
        return Settings.get("securityguard.appkey." + context.index);
    }
}
