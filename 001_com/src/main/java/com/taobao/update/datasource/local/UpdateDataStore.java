package com.taobao.update.datasource.local;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

/**
 * Keeps the update data and the update SDK's small records in the app's private preferences.
 */
public class UpdateDataStore {

    private static final String SP_NAME = "update_sdk_store";
    private static final String KEY_DATA = "update_info";

    private final SharedPreferences mSp;

    private UpdateDataStore(Context context) {
        mSp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /** The store of this context's app; it holds nothing itself, so a new one is as good. */
    public static UpdateDataStore getInstance(Context context) {
        return new UpdateDataStore(context);
    }

    public String getSP(String key) {
        return mSp.getString(key, "");
    }

    public void updateSP(String key, String value) {
        mSp.edit().putString(key, value).commit();
    }

    /** The data kept, or null when none (or it cannot be read). */
    public UpdateInfo getData() {
        String text = mSp.getString(KEY_DATA, null);
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return JSON.parseObject(text, UpdateInfo.class);
        } catch (Exception e) {
            return null;
        }
    }

    public void saveData(UpdateInfo info) {
        mSp.edit().putString(KEY_DATA, JSON.toJSONString(info)).commit();
    }

    public void clearData() {
        mSp.edit().remove(KEY_DATA).commit();
    }
}
