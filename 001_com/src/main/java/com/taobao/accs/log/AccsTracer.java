/*
 * Builds a per-package log file path under the app's external "tnetlogs" directory, falling back
 * to a private "logs" directory, and returns null if anything throws.
 */
package com.taobao.accs.log;

import android.content.Context;

import com.taobao.accs.utl.ALog;
import com.taobao.verify.Verifier;

import java.io.File;

public class AccsTracer {
    private static final String TAG = "AccsTracer";
    public static final int TNET_FILE_NUM = 5;
    /**
     * 5242880 bytes is 5 MiB.
     */
    public static final int TNET_FILE_SIZE = 5242880;
    public AccsTracer() {
        // Boolean.FALSE unboxes to false, so this block never runs.
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }
    public static String getTnetLogFilePath(Context context, String pkgname) {
        try {
            File file = context.getExternalFilesDir("tnetlogs");
            // Fall back to the private app directory when external storage is unusable
            if (file == null || !file.exists() || !file.canWrite()) {
                // Mode 0 is Context.MODE_PRIVATE.
                file = context.getDir("logs", 0);
            }
            ALog.d(TAG, "getTnetLogFilePath :" + file, new Object[0]);
            // A null pkgname throws here and is caught below, yielding null.
            return file + File.separator + pkgname.toLowerCase();
        } catch (Throwable e) {
            ALog.e(TAG, "getTnetLogFilePath", e, new Object[0]);
            return null;
        }
    }

}
