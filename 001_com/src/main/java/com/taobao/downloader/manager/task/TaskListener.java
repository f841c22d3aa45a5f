/*
 * Per-caller callbacks beyond IListener: whether a task's download is running, and a question when
 * network limits block a task.
 */
package com.taobao.downloader.manager.task;

import com.taobao.downloader.download.IListener;
import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.Param;

/**
 * 添加下载任务时的监听器，供内部使用
 *
 */
public interface TaskListener extends IListener {
    void onDownloadStateChange(String url, boolean isStart);

    void onNetworkLimit(int netStatus, Param params, DownloadListener.NetworkLimitCallback netLimit);
}
