/*
 * Downloads a bundle from a given URL into the app's private "accs" directory and records in the
 * "ACCS_SDK" preferences which folder and version were fetched. tryUpdate, called on the
 * singleton, returns early while a download is running or when a finished update already has a
 * version at least the requested one; otherwise it starts a background thread running download.
 * download streams the response into version<N>/accs.zip, and on success onDownloadSucc stores
 * folder and version and sets update_done once a DexClassLoader over the file has been built. The
 * updating flag, read and written under the instance monitor, keeps a second download thread from
 * starting while one runs.
 */
package com.taobao.accs.update;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.pnf.dex2jar0;
import com.taobao.accs.utl.Utility;
import com.taobao.verify.Verifier;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class UpdateManager {

    /**
     * True from thread start until that thread's finally block clears it.
     */
    private boolean updating;
    /**
     * Kept for the singleton's lifetime; it is the context given on the first getInstance call.
     */
    private Context mContext;
    private static UpdateManager sInstance = null;

    private UpdateManager(Context context) {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        updating = false;
        mContext = context;
    }

    /**
     * Only the first call's context is used; later context arguments are ignored.
     */
    public static synchronized UpdateManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new UpdateManager(context);
        }
        return sInstance;
    }

    public void tryUpdate(final String url, final int version) {
        dex2jar0.mark(dex2jar0.isActive() ? 1 : 0);
        synchronized (this) {
            if (updating) {
                return;
            }

            //未完成过更新，或已记录的版本低于目标版本时，才进行下载
            SharedPreferences preferences = mContext.getSharedPreferences("ACCS_SDK", Context.MODE_PRIVATE);
            boolean done = preferences.getBoolean("update_done", false);
            // Without a stored version the value is 138; with done false the download goes ahead
            // whatever the version, and with done true, ver 5 and version 6 it goes ahead as well.
            int ver = preferences.getInt("update_verion", 138);
            if (done && ver >= version) {
                return;
            }

            // Set under the lock before the thread starts, so a concurrent call sees it and
            // returns.
            updating = true;
            new Thread() {
                {
                    if (Boolean.FALSE) {
                        String.valueOf(Verifier.class);
                    }
                }

                public void run() {
                    dex2jar0.mark(dex2jar0.isActive() ? 1 : 0);
                    try {
                        download(url, "accs.zip", "version" + version, version);
                    } finally {
                        synchronized (UpdateManager.this) {
                            updating = false;
                        }
                    }
                }
            }.start();
        }
    }

    private void download(String urlStr, String fileName, String pathName, int version) {
        File dir = mContext.getDir("accs", Context.MODE_PRIVATE);
        File dirPath = new File(dir, pathName);
        if (!dirPath.exists()) {
            dirPath.mkdirs();
        }
        File saveFile = new File(dirPath, fileName);
        URL url = null;
        try {
            url = new URL(urlStr);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // A malformed URL ends the attempt without touching preferences, so the next tryUpdate
        // will try again.
        if (url == null) {
            return;
        }
        URLConnection conn;
        InputStream inStream = null;
        FileOutputStream fs = null;
        try {
            conn = url.openConnection();
            inStream = conn.getInputStream();
            fs = new FileOutputStream(saveFile);
            byte[] buffer = new byte[1204];
            int byteread = 0;
            while ((byteread = inStream.read(buffer)) != -1) {
                fs.write(buffer, 0, byteread);
            }

            fs.close();
            inStream.close();
            // Reached only after the whole stream is written and both streams are closed.
            onDownloadSucc(fileName, pathName, version);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // The partial file is deleted so a later attempt does not find a truncated bundle.
            saveFile.delete();
        } catch (IOException e) {
            e.printStackTrace();
            saveFile.delete();
        } finally {
            Utility.closeQuietly(fs);
            Utility.closeQuietly(inStream);
        }
    }

    private void onDownloadSucc(String fileName, String folder, int version) {
        dex2jar0.mark(dex2jar0.isActive() ? 1 : 0);
        //记录下载accs bundle的目录
        SharedPreferences.Editor editor = mContext.getSharedPreferences("ACCS_SDK", Context.MODE_PRIVATE).edit();
        // An empty folder name keeps whatever folder was stored before.
        if (!TextUtils.isEmpty(folder)) {
            editor.putString("update_folder", folder);
        }
        editor.putInt("update_verion", version);

        DexClassLoader loader = null;
        File dir = mContext.getDir("accs", Context.MODE_PRIVATE);
        File dirPath = new File(dir, folder);
        // The version folder also serves as the optimized output directory for the loader.
        loader = new DexClassLoader(new File(dirPath, fileName).getAbsolutePath(), dirPath.getAbsolutePath(), null, UpdateManager.class.getClassLoader());

        // The constructor either returns a loader or throws, so update_done is set whenever
        // construction succeeds.
        if (loader != null) {
            editor.putBoolean("update_done", true);
        }

        // One commit writes folder, version and done flag together.
        editor.commit();
    }
}
