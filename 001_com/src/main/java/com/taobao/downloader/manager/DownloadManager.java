/*
 * Reacts to Action objects pushed by an Observable. A start action creates a downloader and runs
 * the download as a job via Utils.execute. Stop and cancel actions look up downloaderMap using the
 * action itself, so a match depends on how Action defines equality with the start action the entry
 * was stored under. The map is shared between the observer thread and the jobs, and an entry
 * leaves it on stop, cancel, or when the listener delivers a result. Progress and results are
 * forwarded to the start action.
 */
package com.taobao.downloader.manager;

import com.taobao.downloader.download.DefaultDownloader;
import com.taobao.downloader.download.IDownloader;
import com.taobao.downloader.download.IListener;
import com.taobao.downloader.download.impl.DMDownloader;
import com.taobao.downloader.manager.task.Action;
import com.taobao.downloader.manager.task.SingleTask;
import com.taobao.downloader.util.Log;
import com.taobao.downloader.util.Utils;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class DownloadManager implements Observer {

    private static final String TAG = "DownloadManager";

    /**
     * Concurrent map, because jobs remove entries through DownloadListener while update adds and
     * removes them on the caller's thread.
     */
    private Map<Action, IDownloader> downloaderMap = new ConcurrentHashMap<>();

    @Override
    public void update(Observable observable, Object o) {
        Log.debug(TAG, "on update " + o);
        if (o instanceof Action.StartAction) {
            startDownload((Action.StartAction) o);
        } else if (o instanceof Action.StopAction) {
            stopDownload((Action.StopAction) o);
        } else if (o instanceof Action.CancelAction) {
            cancelDownload((Action.CancelAction) o);
        }
    }

    private void startDownload(final Action.StartAction downloadContext) {
        Log.debug(TAG, "start downloading " + downloadContext.task.item.url);

        IDownloader downloader = null;
        // downloadStrategy 1 selects DMDownloader; any other value falls back to
        // DefaultDownloader.
        if (1 == downloadContext.task.param.downloadStrategy) {
            downloader = new DMDownloader();
        } else {
            downloader = new DefaultDownloader();
        }

        // Registered before the job is submitted, so a stop or cancel arriving before the job runs
        // can still find the downloader.
        downloaderMap.put(downloadContext, downloader);

        final IDownloader currentDownloader = downloader;

        Utils.execute(new Runnable() {
            @Override
            public void run() {
                final SingleTask task = downloadContext.task;
                // Error fields are reset only for tasks not yet marked successful, so a failed
                // task that is started again begins without its old code or message.
                if (!task.success) {
                    task.errorCode = 0;
                    task.errorMsg = null;
                }

                File file = new File(task.storeDir);
                if (!file.exists()) {
                    file.mkdirs();
                }

                // monitorFail runs after download returns and uses whatever errorCode and errorMsg
                // the task holds at that point.
                currentDownloader.download(task, new DownloadListener(downloadContext, downloaderMap));

                // 下载失败元数据
                Utils.monitorFail("url", task.item.url, String.valueOf(task.errorCode), task.errorMsg);
            }
        }, false);
    }

    private void stopDownload(final Action.StopAction downloadContext) {
        Log.debug(TAG, "stop downloading " + downloadContext.task.item.url);
        IDownloader downloader = downloaderMap.get(downloadContext);

        if (downloader != null) {
            // If no entry exists, because the task already reported a result or was never started,
            // the stop does nothing.
            downloader.pause();
            downloaderMap.remove(downloadContext);
        }
    }

    private void cancelDownload(Action.CancelAction downloadContext) {
        Log.debug(TAG, "cancel downloading " + downloadContext.task.item.url);
        IDownloader downloader = downloaderMap.get(downloadContext);

        if (downloader != null) {
            downloader.cancel();
            downloaderMap.remove(downloadContext);
        }
    }

    /**
     * Bridges downloader callbacks back to the start action and removes the map entry once the
     * download finishes.
     */
    private static class DownloadListener implements IListener {

        private Action.StartAction downloadTask;
        private Map<Action, IDownloader> downloaderMap;

        public DownloadListener(Action.StartAction downloadTask, Map<Action, IDownloader> downloaderMap) {
            this.downloadTask = downloadTask;
            this.downloaderMap = downloaderMap;
        }

        @Override
        public void onProgress(long increment) {
            downloadTask.onProgress(increment);
        }

        @Override
        public void onResult(SingleTask task) {
            Log.debug(TAG, "on result " + task);
            downloadTask.onResult(task);
            // After the result is delivered the entry is gone, so a later stop or cancel for this
            // task finds nothing and does nothing.
            downloaderMap.remove(downloadTask);
        }
    }
}
