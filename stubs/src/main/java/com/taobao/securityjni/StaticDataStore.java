package com.taobao.securityjni;

import android.content.ContextWrapper;

import com.taobao.securityjni.tools.DataContext;

import standin.Settings;

/**
 * Stand-in for the security SDK's static data store (an encrypted image in the real SDK): the app
 * keys by index, from the stand-in settings {@code security.appKey.<index>}.
 */
public class StaticDataStore {

    public StaticDataStore(ContextWrapper context) {
    }

    /** null when the store has no key at that index */
    public String getAppKey(DataContext context) {
        return context == null ? null : Settings.get("security.appKey." + context.index);
    }
}
