/*
 * Runs Task objects on one shared single-threaded scheduler, optionally after a delay in
 * milliseconds. Each pending task's future is kept in a map so that removeTask can cancel it. A
 * Task requeues itself through sendTaskDelayed, which replaces its old entry with the newest
 * future.
 */
package anetwork.channel.task;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class DelayTaskMgr {
    private static final String TAG = "ANet.DelayTaskMgr";
    private static final ConcurrentHashMap<Task, ScheduledFuture<?>> taskFutures = new ConcurrentHashMap<Task, ScheduledFuture<?>>();
    /**
     * With a single worker thread, scheduled tasks run one at a time and never overlap.
     */
    static ScheduledThreadPoolExecutor scheduledThreadPoolExecutor = new ScheduledThreadPoolExecutor(1,new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "ANet.DelayTaskThread");
        }
    });

    public static void sendTaskDelayed(Task task, long delaytime){
        if(task != null){
            try {
                // Prunes finished futures before each insert, so the map holds only tasks that are
                // still pending.
                Iterator<ScheduledFuture<?>> it = taskFutures.values().iterator();
                while (it.hasNext()) {
                    if (it.next().isDone()) {
                        it.remove();
                    }
                }
                // A delay of zero runs the task as soon as the worker is free. Any throw, such as
                // a rejected schedule, is swallowed, and the task is then not tracked.
                taskFutures.put(task, scheduledThreadPoolExecutor.schedule(task, delaytime, TimeUnit.MILLISECONDS));
            } catch (Throwable e) {
                //ignore
            }
        }
    }

    public static void sendTask(Task task) {
        sendTaskDelayed(task, 0);
    }

    public static void removeTask(Task task) {
        if(task != null){
            ScheduledFuture<?> future = taskFutures.remove(task);
            if (future != null) {
                // Passing false means a run that is already in progress is not interrupted.
                future.cancel(false);
            }
            scheduledThreadPoolExecutor.remove(task);
        }
    }
}
