package com.taobao.wireless.security.sdk.dynamicdatastore;

/**
 * Stand-in for the security SDK's dynamic data store: string values kept by key.
 */
public interface IDynamicDataStoreComponent {
    String getStringDDpEx(String key, int flag);

    boolean putStringDDpEx(String key, String value, int flag);

    void removeStringDDpEx(String key, int flag);

    String getString(String key);

    /** @return 0 when stored */
    int putString(String key, String value);

    void removeString(String key);
}
