/*
 * Download events: progress, failure and finish, plus the path of the destination file.
 */
package com.alibaba.dt.util.network.download;

public interface DownloadCallback {

    static final int ERROR_CODE_FAILED = -1;

    void onUpdateProgress(long readLen, long totalLen);

    void onFailed(int errCode, String message, Throwable tr);

    void onFinished();

    String getSaveFilePath();
}
