package com.taobao.wireless.security.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.taobao.wireless.security.sdk.dynamicdatastore.IDynamicDataStoreComponent;

/**
 * Stand-in store of the security SDK: keeps what is put, in the app's private preferences.
 */
class DynamicDataStore implements IDynamicDataStoreComponent {

    private final SharedPreferences mPrefs;

    DynamicDataStore(Context context) {
        mPrefs = context.getSharedPreferences("SecurityGuardDDS", Context.MODE_PRIVATE);
    }

    @Override
    public String getStringDDpEx(String key, int flag) {
        return key == null ? null : mPrefs.getString(key, null);
    }

    @Override
    public boolean putStringDDpEx(String key, String value, int flag) {
        return key != null && mPrefs.edit().putString(key, value).commit();
    }

    @Override
    public void removeStringDDpEx(String key, int flag) {
        if (key != null) {
            mPrefs.edit().remove(key).commit();
        }
    }

    @Override
    public String getString(String key) {
        return getStringDDpEx(key, 0);
    }

    @Override
    public int putString(String key, String value) {
        return putStringDDpEx(key, value, 0) ? 0 : -1;
    }

    @Override
    public void removeString(String key) {
        removeStringDDpEx(key, 0);
    }
}
