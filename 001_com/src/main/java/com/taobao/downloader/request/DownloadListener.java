package com.taobao.downloader.request;

/**
 * The outcome of a download request. Calls come from the downloader's threads.
 */
public interface DownloadListener {

    /** percent of the request's bytes received, when the items' sizes are known */
    void onDownloadProgress(int progress);

    void onDownloadError(String url, int errorCode, String msg);

    void onDownloadFinish(String url, String filePath);

    /** once every item has finished or failed */
    void onFinish(boolean isSuccess);

    /** isStart: true when the download starts, false when the network stops it */
    void onDownloadStateChange(String url, boolean isStart);

    /** the network does not allow the request (Param.askIfNetLimit); answer through callback */
    void onNetworkLimit(int networkState, Param param, NetworkLimitCallback callback);

    interface NetworkLimitCallback {
        /** changed: the request's parameters were changed and it should be tried again */
        void hasChangeParams(boolean changed);
    }
}
