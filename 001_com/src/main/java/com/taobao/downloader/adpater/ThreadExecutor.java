package com.taobao.downloader.adpater;

/**
 * Runs the downloader's work on the host's threads.
 */
public interface ThreadExecutor {

    /**
     * @param isUser whether the work was asked for by a caller (adding, changing a task) rather
     *               than a download itself
     */
    void execute(Runnable runnable, boolean isUser);
}
