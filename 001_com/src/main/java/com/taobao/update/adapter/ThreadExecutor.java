package com.taobao.update.adapter;

/**
 * Runs the update SDK's work off the main thread.
 */
public interface ThreadExecutor {

    void execute(Runnable runnable);
}
