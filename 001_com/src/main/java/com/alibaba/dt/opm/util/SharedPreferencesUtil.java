/*
 * Writes one string into a private preferences file chosen by name; apply() saves in the
 * background, so the call returns before the write reaches disk.
 */
package com.alibaba.dt.opm.util;

import android.content.Context;

public class SharedPreferencesUtil {

    private SharedPreferencesUtil() {

    }

    /**
     * 保存字符串到 fileName 对应的 SharedPreferences
     */
    public static void setStringValue(Context context, String fileName, String key, String value) {
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
