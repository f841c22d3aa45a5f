package com.taobao.downloader.adpater;

import com.taobao.downloader.util.DownloadStat;

/**
 * Receives the downloader's success and failure points and its download statistics.
 */
public interface Monitor {

    void monitorSuccess(String module, String monitorPoint, String arg);

    void monitorFail(String module, String monitorPoint, String arg, String errorCode, String errorMsg);

    void stat(DownloadStat downloadStat);
}
