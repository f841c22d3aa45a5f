/*
 * Empties an app's data directories: the parent of the internal files dir and, when it exists, the
 * parent of the external cache dir. clear picks these roots and clearDir walks each one
 * recursively, sending files through delFileSafely, which renames a file with a "tmp" suffix
 * before deleting it.
 */
package com.taobao.update.utils;

import android.content.Context;

import com.taobao.verify.Verifier;

import java.io.File;

public class CacheFileUtil {
    private static final String CRASH_STORAGE = "UTCrashHandler";

    public CacheFileUtil() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    public static void clear(Context context) {
        clear(context, true);
    }

    public static void clear(Context context, boolean remainUTLog) {
        File file = context.getFilesDir().getParentFile();
        clearDir(file, true, remainUTLog);
        File filesDir = context.getExternalCacheDir();
        // getExternalCacheDir can return null when external storage is unavailable, so that root
        // is skipped then.
        if (!(filesDir == null || filesDir.getParentFile() == null)) {
            file = filesDir.getParentFile();
            clearDir(file, true, remainUTLog);
            file.delete();
        }
    }

    /**
     * 删除缓存文件
     * 顶层目录下的 lib 目录保留；remainUTLog 为 true 时保留 UTCrashHandler 日志文件。
     */
    private static void clearDir(File file, boolean isTop, boolean remainUTLog) {
        if (file != null && file.exists() && !file.isFile()) {
            File[] list = file.listFiles();
            if (list != null) {
                for (File item : list) {
                    if (item.isFile()) {
                        // With remainUTLog true, names starting with UTCrashHandler, e.g.
                        // UTCrashHandler.log, are kept.
                        if (!remainUTLog || !item.getName().startsWith(CRASH_STORAGE)) {
                            delFileSafely(item);
                        }
                    } else if (!isTop || !item.getName().equals("lib")) {
                        clearDir(item, false, remainUTLog);
                        item.delete();
                    }
                }
            }
        }
    }

    private static void delFileSafely(File file) {
        File toDelete = new File(file.getAbsolutePath() + "tmp");
        file.renameTo(toDelete);
        toDelete.delete();
    }
}
