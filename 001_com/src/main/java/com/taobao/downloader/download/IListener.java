package com.taobao.downloader.download;

import com.taobao.downloader.manager.task.SingleTask;

/**
 * Progress and result of one task's download.
 */
public interface IListener {

    /** bytes received since the last call */
    void onProgress(long increment);

    void onResult(SingleTask task);
}
