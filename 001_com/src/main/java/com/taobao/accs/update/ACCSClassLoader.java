package com.taobao.accs.update;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.File;

import dalvik.system.DexClassLoader;

/**
 * The class loader ACCS code is reached through: the one of the ACCS package that UpdateManager
 * downloaded, once an update is done, else the app's own.
 */
public class ACCSClassLoader {

    private static final ACCSClassLoader INSTANCE = new ACCSClassLoader();

    private ClassLoader mLoader;
    private String mFolder;

    public static ACCSClassLoader getInstance() {
        return INSTANCE;
    }

    public synchronized ClassLoader getClassLoader(Context context) {
        SharedPreferences sp = context.getSharedPreferences("ACCS_SDK", Context.MODE_PRIVATE);
        String folder = sp.getString("update_folder", null);
        if (!sp.getBoolean("update_done", false) || TextUtils.isEmpty(folder)) {
            return ACCSClassLoader.class.getClassLoader();
        }
        if (mLoader == null || !folder.equals(mFolder)) {
            File dir = new File(context.getDir("accs", Context.MODE_PRIVATE), folder);
            mLoader = new DexClassLoader(new File(dir, "accs.zip").getAbsolutePath(), dir.getAbsolutePath(), null,
                    ACCSClassLoader.class.getClassLoader());
            mFolder = folder;
        }
        return mLoader;
    }
}
