/*
 * Builds two scheduled pools of two core threads each when the class loads, and hands out the same
 * instances on every call.
 */
package anet.channel.util;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * anet 线程池: one scheduled pool for callbacks and timers, one for sending.
 */
public class ThreadPoolExecutorFactory {

    private static final ScheduledThreadPoolExecutor scheduledExecutor = create("AWCN Scheduler", 2);
    private static final ScheduledThreadPoolExecutor sendScheduledExecutor = create("AWCN Sender", 2);

    private static ScheduledThreadPoolExecutor create(final String name, int size) {
        // Each pool gets its own counter, so threads are named "AWCN Scheduler 1", "AWCN Scheduler
        // 2" and so on.
        final AtomicInteger count = new AtomicInteger();
        return new ScheduledThreadPoolExecutor(size, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, name + " " + count.incrementAndGet());
                // Daemon threads do not keep the JVM from exiting.
                t.setDaemon(true);
                return t;
            }
        });
    }

    public static ScheduledThreadPoolExecutor getScheduledExecutor() {
        return scheduledExecutor;
    }

    public static ScheduledThreadPoolExecutor getSendScheduledExecutor() {
        return sendScheduledExecutor;
    }
}
