/*
 * Lazily builds two shared scheduled pools, one with two core threads and one with a single
 * thread, and submits Runnables to them. Each pool is created at most once per process through
 * double-checked locking on the class. Callers choose the single pool when tasks must run one
 * after another. Submission errors are logged rather than thrown.
 */
package com.taobao.orange;

import com.taobao.orange.util.OLog;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class OThreadPoolExecutorFactory {
    /**
     * Shared by both pools, so thread numbers keep rising across them and are never reused; for
     * example, the first three threads made are named Orange:0, Orange:1 and Orange:2.
     */
    private final static AtomicInteger integer = new AtomicInteger();
    private static volatile ScheduledThreadPoolExecutor scheduleThreadPoolExecutor;
    private static volatile ScheduledThreadPoolExecutor singleThreadPoolExecutor;
    private final static String TAG = "OThreadPoolExecutorFactory";

    static class TBThreadFactory implements ThreadFactory {

        @Override
        public Thread newThread(Runnable r) {
            final int cur = integer.getAndIncrement();
            Thread thread = new Thread(r, "Orange:" + cur);
            thread.setPriority(5);
            return thread;
        }
    }

    public static ScheduledThreadPoolExecutor getScheduledExecutor() {
        if (scheduleThreadPoolExecutor == null) {
            synchronized (OThreadPoolExecutorFactory.class) {
                if (scheduleThreadPoolExecutor == null) {
                    // The volatile field together with the second null check inside the lock keeps
                    // two racing callers from each creating a pool.
                    scheduleThreadPoolExecutor = new ScheduledThreadPoolExecutor(2, new TBThreadFactory());
                }
            }
        }
        return scheduleThreadPoolExecutor;
    }

    public static ScheduledThreadPoolExecutor getSingleExecutor() {
        if (singleThreadPoolExecutor == null) {
            synchronized (OThreadPoolExecutorFactory.class) {
                if (singleThreadPoolExecutor == null) {
                    // One core thread makes tasks given to executeInSingle run in the order they
                    // were submitted.
                    singleThreadPoolExecutor = new ScheduledThreadPoolExecutor(1, new TBThreadFactory());
                }
            }
        }
        return singleThreadPoolExecutor;
    }

    public static void execute(Runnable command) {
        // Any Throwable from submission, such as a rejection, is caught and logged, so the caller
        // never learns that the task did not run.
        try {
            getScheduledExecutor().execute(command);
        } catch (Throwable e) {
            OLog.e(TAG, "execute", e);
        }
    }

    public static void executeInSingle(Runnable command) {
        try {
            getSingleExecutor().execute(command);
        } catch (Throwable e) {
            OLog.e(TAG, "executeInSingle", e);
        }
    }
}
