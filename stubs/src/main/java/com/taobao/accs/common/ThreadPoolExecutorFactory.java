package com.taobao.accs.common;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;

/**
 * Stand-in for the ACCS SDK's shared executor: a small pool of daemon threads.
 */
public class ThreadPoolExecutorFactory {

    private static final ScheduledThreadPoolExecutor SCHEDULED = new ScheduledThreadPoolExecutor(2, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "accs-worker");
            t.setDaemon(true);
            return t;
        }
    });

    public static ScheduledThreadPoolExecutor getScheduledExecutor() {
        return SCHEDULED;
    }
}
