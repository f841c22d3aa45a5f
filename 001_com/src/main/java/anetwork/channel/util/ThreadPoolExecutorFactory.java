/*
 * Builds two process-wide executors at class load and gives the same instances to all callers;
 * their threads are daemon threads named after the pool with a running number.
 */
package anetwork.channel.util;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 网络线程池: the blocking pool runs HTTP tasks (a fixed number, the rest queued), the
 * non-blocking pool hands SPDY work to new threads as needed.
 */
public class ThreadPoolExecutorFactory {

    private static final ThreadPoolExecutor blockingExecutor;
    private static final ThreadPoolExecutor nonBlockingExecutor;

    static {
        // At most four threads; with an unbounded queue, extra tasks wait rather than being
        // rejected, and allowCoreThreadTimeOut stops idle core threads after 60 seconds.
        blockingExecutor = new ThreadPoolExecutor(4, 4, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
                factory("ANet HTTP"));
        blockingExecutor.allowCoreThreadTimeOut(true);
        // No queue: each task starts a new thread up to 16, and when all 16 are busy,
        // CallerRunsPolicy runs it on the submitting thread.
        nonBlockingExecutor = new ThreadPoolExecutor(0, 16, 60, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(),
                factory("ANet SPDY"), new ThreadPoolExecutor.CallerRunsPolicy());
    }

    private static ThreadFactory factory(final String name) {
        final AtomicInteger count = new AtomicInteger();
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                // Names such as "ANet HTTP 1", numbered per pool from 1.
                Thread t = new Thread(r, name + " " + count.incrementAndGet());
                t.setDaemon(true);
                return t;
            }
        };
    }

    public static ThreadPoolExecutor getBlockingThreadPoolExecutor() {
        return blockingExecutor;
    }

    public static ThreadPoolExecutor getNonBlockingThreadPoolExecutor() {
        return nonBlockingExecutor;
    }
}
