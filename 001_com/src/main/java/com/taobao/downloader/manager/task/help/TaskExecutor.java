/*
 * Runs submitted Runnables one at a time on a thread from Utils.execute, holding at most one
 * pending task. A submit made while a run is in progress replaces any earlier pending one, so only
 * the latest survives.
 */
package com.taobao.downloader.manager.task.help;

import com.taobao.downloader.util.Utils;

/**
 * 任务执行器
 */
public class TaskExecutor {

    private boolean isRunning = false;
    private Runnable nextTask;

    public TaskExecutor() {

    }

    /**
     * 执行任务
     * @param runnable runnable
     */
    public void submit(final Runnable runnable) {
        synchronized (this) {
            if (isRunning) {
                nextTask = runnable;
            } else {
                isRunning = true;
                Utils.execute(new Runnable() {
                    @Override
                    public void run() {
                        runnable.run();
                        while (true) {
                            Runnable toRunTask;
                            // Taking nextTask and clearing isRunning share submit's lock, so a
                            // submit racing the worker's exit is either run here or starts a new
                            // worker.
                            synchronized (TaskExecutor.this) {
                                toRunTask = nextTask;
                                nextTask = null;
                                if (toRunTask == null) {
                                    isRunning = false;
                                    return;
                                }
                            }
                            toRunTask.run();
                        }
                    }
                }, false);
            }
        }
    }

}
