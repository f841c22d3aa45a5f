/*
 * Holds one lazily created, process-wide pool with four worker threads that run SDK tasks. submit
 * is the entry point. It creates the pool on first use and hands the task over, turning any
 * refusal into a logged null instead of an exception.
 */
package mtopsdk.mtop.util;

import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import mtopsdk.common.util.TBSdkLog;

/**
 * mtop SDK 线程池: the pool that runs requests and the SDK's background work.
 */
public class MtopSDKThreadPoolExecutorFactory {

    private static final String TAG = "mtopsdk.MtopSDKThreadPoolExecutorFactory";
    private static volatile ThreadPoolExecutor defaultExecutor;

    public static ThreadPoolExecutor getDefaultThreadPoolExecutor() {
        // Double-checked locking; the volatile field makes sure another thread sees a fully built
        // executor.
        if (defaultExecutor == null) {
            synchronized (MtopSDKThreadPoolExecutorFactory.class) {
                if (defaultExecutor == null) {
                    final AtomicInteger count = new AtomicInteger();
                    // Core and maximum size are both 4 and the queue is unbounded, so extra tasks
                    // wait in line instead of starting more threads.
                    ThreadPoolExecutor executor = new ThreadPoolExecutor(4, 4, 60, TimeUnit.SECONDS,
                            new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
                        @Override
                        public Thread newThread(Runnable r) {
                            Thread t = new Thread(r, "MTOPSDK " + count.incrementAndGet());
                            // Daemon threads do not keep the process alive on their own.
                            t.setDaemon(true);
                            return t;
                        }
                    });
                    // Idle threads end after 60 seconds, so the pool can shrink to zero threads
                    // between bursts.
                    executor.allowCoreThreadTimeOut(true);
                    defaultExecutor = executor;
                }
            }
        }
        return defaultExecutor;
    }

    /**
     * Returns null when the pool refuses the task; the error is logged.
     */
    public static Future<?> submit(Runnable runnable) {
        try {
            return getDefaultThreadPoolExecutor().submit(runnable);
        } catch (Throwable e) {
            TBSdkLog.e(TAG, "[submit] submit runnable to mtop thread pool error", e);
            return null;
        }
    }
}
