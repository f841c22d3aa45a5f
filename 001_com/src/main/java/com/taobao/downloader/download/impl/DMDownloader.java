/*
 * Runs one task through the Android system DownloadManager and polls its status every 500 ms,
 * turning the bytes received so far into progress increments. On success the file is md5 checked
 * and moved from the external "dmdownload" directory to the task's directory; on failure, pause or
 * cancel the task records the error. It relies on sContext having been set before download is
 * called, and the listener gets one onResult at the end.
 */
package com.taobao.downloader.download.impl;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.taobao.downloader.download.DefaultDownloader;
import com.taobao.downloader.download.IDownloader;
import com.taobao.downloader.download.IListener;
import com.taobao.downloader.manager.task.SingleTask;
import com.taobao.downloader.util.Utils;

import java.io.File;

/**
 * Downloads through the system download manager (Param.downloadStrategy 1): the file is received
 * into the app's external download directory, checked, then moved to the task's directory.
 */
public class DMDownloader implements IDownloader {

    /**
     * Set by the Downloader constructor.
     */
    public static Context sContext;

    private volatile int stopCode;
    private long downloadId = -1;

    @Override
    public void download(SingleTask task, IListener listener) {
        DownloadManager dm = (DownloadManager) sContext.getSystemService(Context.DOWNLOAD_SERVICE);
        // Named by the md5 of the url; an old file of that name is deleted first so the new
        // download is not written next to it.
        File received = new File(sContext.getExternalFilesDir("dmdownload"), Utils.getTextMd5(task.item.url));
        received.delete();
        downloadId = dm.enqueue(new DownloadManager.Request(Uri.parse(task.item.url))
                .setDestinationUri(Uri.fromFile(received))
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN));
        // The query gives a running total, so only the growth since the last poll is passed on:
        // 300 then 800 reports 300 then 500.
        long reported = 0;
        while (stopCode == 0) {
            Cursor c = dm.query(new DownloadManager.Query().setFilterById(downloadId));
            // Treated as failed until the query returns a row, so a download the system no longer
            // knows ends the task.
            int status = DownloadManager.STATUS_FAILED;
            if (c != null && c.moveToFirst()) {
                status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                long bytes = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                if (bytes > reported) {
                    listener.onProgress(bytes - reported);
                    reported = bytes;
                }
            }
            if (c != null) {
                c.close();
            }
            if (status == DownloadManager.STATUS_SUCCESSFUL) {
                File target = new File(task.storeDir, DefaultDownloader.getName(task));
                if (!Utils.isMd5Same(task.item.md5, received.getAbsolutePath())) {
                    DefaultDownloader.fail(task, DefaultDownloader.ERROR_MD5, "md5 mismatch");
                } else if (Utils.mvFile(received, target)) {
                    task.success = true;
                    task.storeFilePath = target.getAbsolutePath();
                } else {
                    DefaultDownloader.fail(task, DefaultDownloader.ERROR_FILE, "cannot move to " + target);
                }
                break;
            }
            if (status == DownloadManager.STATUS_FAILED) {
                DefaultDownloader.fail(task, DefaultDownloader.ERROR_NETWORK, "download manager failed");
                break;
            }
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                // An interrupt counts as a pause, which ends the loop.
                stopCode = DefaultDownloader.STOPPED;
            }
        }
        if (stopCode != 0) {
            // The enqueued download is removed from the system, and the task ends with -16 or -17.
            dm.remove(downloadId);
            DefaultDownloader.fail(task, stopCode, "stopped");
        }
        listener.onResult(task);
    }

    @Override
    public void pause() {
        stopCode = DefaultDownloader.STOPPED;
    }

    @Override
    public void cancel() {
        stopCode = DefaultDownloader.CANCELED;
    }
}
