package com.taobao.downloader.download;

import com.taobao.downloader.manager.task.SingleTask;

/**
 * Downloads one task, on the calling thread, and reports its result to the listener.
 */
public interface IDownloader {

    void download(SingleTask task, IListener listener);

    /** stops the download, keeping what was received (the task ends with -17) */
    void pause();

    /** stops the download and drops what was received (the task ends with -16) */
    void cancel();
}
