/*
 * Downloads one task over a DLConnection in a loop of attempts, each opening a new connection that
 * resumes from the bytes already in the ".download" file. A completed body is md5 checked and
 * moved to its final name; a short body or a network exception leads to another attempt while
 * Config allows it. pause and cancel only set stopCode, which the loop reads between attempts and
 * between reads. Whatever the outcome, a DownloadStat is reported and the listener gets exactly
 * one onResult.
 */
package com.taobao.downloader.download;

import android.text.TextUtils;

import com.taobao.downloader.download.protocol.Config;
import com.taobao.downloader.download.protocol.DLConnection;
import com.taobao.downloader.download.protocol.DLInputStream;
import com.taobao.downloader.manager.task.SingleTask;
import com.taobao.downloader.util.DownloadStat;
import com.taobao.downloader.util.Log;
import com.taobao.downloader.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;

/**
 * Downloads over HTTP, resuming a partial file with a Range request. A failed connection or read
 * (or one that ends short of its Content-Length) is tried again after Config.waitInterval, up to
 * Config.maxConnectTime connections and Config.maxReadTime reads; an HTTP error status is not
 * tried again. The file is received into
 * "name.download", its md5 checked, then moved to its name in the task's directory.
 */
public class DefaultDownloader implements IDownloader {

    public static final int ERROR_URL = -10;
    public static final int ERROR_HTTP = -11;
    public static final int ERROR_NETWORK = -12;
    public static final int ERROR_MD5 = -13;
    public static final int ERROR_FILE = -14;
    public static final int CANCELED = -16;
    public static final int STOPPED = -17;

    /**
     * Volatile so a pause or cancel from another thread is seen by the read loop at once.
     */
    private volatile int stopCode;

    @Override
    public void download(SingleTask task, IListener listener) {
        Config config = new Config();
        DownloadStat stat = new DownloadStat();
        stat.url = task.item.url;
        stat.bizId = task.param != null ? task.param.bizId : null;
        long start = System.currentTimeMillis();
        File target = new File(task.storeDir, getName(task));
        File tmp = new File(task.storeDir, target.getName() + ".download");
        while (true) {
            // Checked before each attempt; this is also where a stop seen during reading ends the
            // task.
            if (stopCode != 0) {
                fail(task, stopCode, stopCode == CANCELED ? "canceled" : "stopped");
                break;
            }
            DLConnection conn = Utils.getConnection(task.item, config);
            boolean connected = false;
            try {
                conn.openConnection(new URL(task.item.url), config);
                // The partial file's length becomes the resume point: 1000 bytes already received
                // sends "bytes=1000-".
                long have = tmp.length();
                if (have > 0) {
                    conn.addRequestProperty("Range", "bytes=" + have + "-");
                }
                stat.connectTimes++;
                conn.connect();
                int code = conn.getStatusCode();
                // Set only after the status is read, so a failure before that counts as a connect
                // failure and one after it as a read failure.
                connected = true;
                // Any status other than 200 or 206 ends the task at once with no retry.
                if (code != 200 && code != 206) {
                    fail(task, ERROR_HTTP, "http " + code + conn.getErrorMsg());
                    break;
                }
                long expected = contentLength(conn);
                long got = 0;
                // Appends only when the server answered 206 with the requested range; a 200 sends
                // the whole file, so it is written from the start.
                FileOutputStream out = new FileOutputStream(tmp, code == 206);
                DLInputStream in = conn.getInputStream();
                byte[] buffer = new byte[Utils.getBufferSize()];
                int n;
                try {
                    while (stopCode == 0 && (n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        got += n;
                        stat.size += n;
                        listener.onProgress(n);
                    }
                } finally {
                    out.close();
                    in.close();
                }
                if (stopCode != 0) {
                    // Goes back to the top of the loop, where the stop check records the failure.
                    continue;
                }
                // A missing Content-Length (-1) skips this check; for a 206 it is the remaining
                // part, so 300 of 500 bytes after a resume at 1000 throws, and the next attempt
                // resumes at 1300.
                if (expected >= 0 && got < expected) {
                    throw new IOException("received " + got + " of " + expected + " bytes");
                }
                if (!Utils.isMd5Same(task.item.md5, tmp.getAbsolutePath())) {
                    // A mismatched file is deleted so the next download starts from zero rather
                    // than resuming it.
                    tmp.delete();
                    fail(task, ERROR_MD5, "md5 mismatch");
                } else if (!Utils.mvFile(tmp, target)) {
                    fail(task, ERROR_FILE, "cannot move to " + target);
                } else {
                    task.success = true;
                    task.storeFilePath = target.getAbsolutePath();
                }
                break;
            } catch (java.net.MalformedURLException e) {
                fail(task, ERROR_URL, String.valueOf(e));
                break;
            } catch (Exception e) {
                Log.error("download", "attempt failed " + task.item.url, e);
                if (connected) {
                    config.readTime++;
                } else {
                    config.connectTime++;
                }
                // Config.needRetry decides from the connect and read counters whether another
                // attempt is allowed.
                if (!config.needRetry()) {
                    fail(task, ERROR_NETWORK, e.getClass().getSimpleName() + ":" + e.getMessage());
                    break;
                }
                try {
                    Thread.sleep(config.waitInterval);
                } catch (InterruptedException ie) {
                    fail(task, ERROR_NETWORK, "interrupted");
                    break;
                }
            } finally {
                // Runs after every attempt, including those that leave the loop with break.
                conn.disConnect();
            }
        }
        // Cancel drops the partial file; a pause keeps it so a later download resumes from it.
        if (stopCode == CANCELED) {
            tmp.delete();
        }
        stat.success = task.success;
        // A successful task has errorCode 0, recorded as "0".
        stat.errorCode = String.valueOf(task.errorCode);
        stat.costTime = System.currentTimeMillis() - start;
        Utils.statDownload(stat);
        listener.onResult(task);
    }

    private static long contentLength(DLConnection conn) {
        try {
            // Long.parseLong(null) also throws NumberFormatException, so a missing header gives
            // -1.
            return Long.parseLong(conn.getHeaderField("Content-Length"));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public static void fail(SingleTask task, int code, String msg) {
        task.success = false;
        task.errorCode = code;
        task.errorMsg = msg;
    }

    public static String getName(SingleTask task) {
        if (!TextUtils.isEmpty(task.item.name)) {
            return task.item.name;
        }
        String path = task.item.url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        return TextUtils.isEmpty(name) ? Utils.getTextMd5(task.item.url) : name;
    }

    @Override
    public void pause() {
        stopCode = STOPPED;
    }

    @Override
    public void cancel() {
        stopCode = CANCELED;
    }
}
