/*
 * Reads and writes string config items in private shared preferences through one shared instance.
 * A null context, or a blank store name or key, makes a read return null and a write return false
 * with a warning.
 */
package mtopsdk.common.util;

import android.content.Context;

/**
 * 配置存储: config items kept in the app's private preferences, one preference file per store
 * name, each item under its key prefix plus key.
 */
public class ConfigStoreManager {

    private static final String TAG = "mtopsdk.ConfigStoreManager";
    private static final ConfigStoreManager INSTANCE = new ConfigStoreManager();

    public static ConfigStoreManager getInstance() {
        return INSTANCE;
    }

    public String getConfigItem(Context context, String storeName, String keyPrefix, String key) {
        if (context == null || StringUtils.isBlank(storeName) || StringUtils.isBlank(key)) {
            return null;
        }
        // The preference key is keyPrefix followed by key, so a null prefix becomes the text
        // "null" in the key.
        return context.getSharedPreferences(storeName, Context.MODE_PRIVATE).getString(keyPrefix + key, null);
    }

    public boolean saveConfigItem(Context context, String storeName, String keyPrefix, String key, String value) {
        if (context == null || StringUtils.isBlank(storeName) || StringUtils.isBlank(key)) {
            TBSdkLog.w(TAG, "[saveConfigItem] invalid store or key: " + storeName + "/" + key);
            return false;
        }
        // commit writes synchronously and returns whether the write succeeded.
        return context.getSharedPreferences(storeName, Context.MODE_PRIVATE).edit().putString(keyPrefix + key, value).commit();
    }
}
