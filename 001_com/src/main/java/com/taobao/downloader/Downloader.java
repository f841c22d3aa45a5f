/*
 * A single entry point turns a request into one task per usable item and hands the list to the
 * TaskManager, with the DownloadManager registered as its observer. Each request gets its own
 * RequestListener, which adds up the items' progress and reports each item once and, after its
 * last item, the request as a whole. The id returned by download is what cancel takes, and cancel
 * passes it on to the task manager with status 2.
 */
package com.taobao.downloader;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.downloader.download.impl.DMDownloader;
import com.taobao.downloader.manager.DownloadManager;
import com.taobao.downloader.manager.TaskManager;
import com.taobao.downloader.manager.task.SingleTask;
import com.taobao.downloader.manager.task.TaskListener;
import com.taobao.downloader.manager.task.TaskParam;
import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Item;
import com.taobao.downloader.request.Param;
import com.taobao.downloader.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The downloader's entry point: a request becomes one task per item in the TaskManager, which
 * ranks and selects them and has the DownloadManager run them; the request's listener hears of
 * each item and, once all are done, of the whole.
 */
public class Downloader {

    private static Downloader sInstance;

    private final TaskManager taskManager;
    private final String defaultStoreDir;

    private Downloader(Context context) {
        // The application context is kept when there is one, so a shorter-lived context passed in
        // is not held in the static field that DMDownloader reads.
        DMDownloader.sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        taskManager = new TaskManager(context);
        taskManager.addObserver(new DownloadManager());
        defaultStoreDir = new File(context.getCacheDir(), "downloadsdk").getAbsolutePath();
    }

    /**
     * Only the first call's context is used; later calls get the same instance whatever context
     * they pass.
     */
    public static synchronized Downloader getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new Downloader(context);
        }
        return sInstance;
    }

    /** @return the request's id, for {@link #cancel(int)} */
    public int download(DownloadRequest request, final DownloadListener listener) {
        // A request without parameters gets the defaults, which allow any network.
        final Param param = request.downloadParam != null ? request.downloadParam : new Param();
        List<SingleTask> tasks = new ArrayList<SingleTask>();
        if (request.downloadList != null) {
            for (Item item : request.downloadList) {
                // Null items and items without a url get no task, though the full list is still
                // kept in inputItems.
                if (item != null && !TextUtils.isEmpty(item.url)) {
                    SingleTask task = new SingleTask();
                    task.item = item;
                    task.param = param;
                    task.storeDir = TextUtils.isEmpty(param.fileStorePath) ? defaultStoreDir : param.fileStorePath;
                    tasks.add(task);
                }
            }
        }
        TaskParam taskParam = new TaskParam();
        taskParam.taskId = Utils.nextId();
        taskParam.userParam = param;
        taskParam.inputItems = request.downloadList;
        // With no usable item, onFinish(false) runs at once on the caller's thread and nothing is
        // handed to the task manager.
        if (tasks.isEmpty()) {
            listener.onFinish(false);
            return taskParam.taskId;
        }
        taskParam.listener = new RequestListener(tasks, listener);
        taskManager.addTask(tasks, taskParam);
        return taskParam.taskId;
    }

    public void cancel(int taskId) {
        // 2 is the cancelled status.
        taskManager.modifyTask(taskId, 2);
    }

    /** Tells one request's listener of its items, then of the whole once each item is done. */
    private static class RequestListener implements TaskListener {
        private final DownloadListener listener;
        /**
         * Items are compared by url and md5, so two equal items share one pending entry, while
         * totalSize still adds the size of each task.
         */
        private final Set<Item> pending = new HashSet<Item>();
        private long totalSize;
        private long received;
        private boolean allSuccess = true;

        RequestListener(List<SingleTask> tasks, DownloadListener listener) {
            this.listener = listener;
            for (SingleTask task : tasks) {
                pending.add(task.item);
                totalSize += task.item.size;
            }
        }

        @Override
        public synchronized void onProgress(long increment) {
            received += increment;
            if (totalSize > 0) {
                // Computed in long before the cast; for example 50 of 200 bytes gives 25, and
                // anything past the total is capped at 100.
                listener.onDownloadProgress((int) Math.min(100, received * 100 / totalSize));
            }
        }

        @Override
        public void onResult(SingleTask task) {
            boolean finished;
            synchronized (this) {
                // An item that is no longer pending has already been reported, so a repeated
                // result is dropped and each item is reported once.
                if (!pending.remove(task.item)) {
                    return;
                }
                allSuccess &= task.success;
                finished = pending.isEmpty();
            }
            // The listener is called outside the lock, so its code never runs while other results
            // wait on this object.
            if (task.success) {
                listener.onDownloadFinish(task.item.url, task.storeFilePath);
            } else {
                listener.onDownloadError(task.item.url, task.errorCode, task.errorMsg);
            }
            if (finished) {
                // The request's onFinish comes after the last item's own finish or error call.
                listener.onFinish(allSuccess);
            }
        }

        @Override
        public void onDownloadStateChange(String url, boolean isStart) {
            listener.onDownloadStateChange(url, isStart);
        }

        @Override
        public void onNetworkLimit(int netStatus, Param params, DownloadListener.NetworkLimitCallback netLimit) {
            listener.onNetworkLimit(netStatus, params, netLimit);
        }
    }
}
