package anetwork.channel.task;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class DelayTaskMgr {
    private static final String TAG = "ANet.DelayTaskMgr";
    /**
     * One core thread, so scheduled tasks never run concurrently with each other.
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
                // A rejected schedule, such as after shutdown, is dropped silently and the task
                // never runs.
                scheduledThreadPoolExecutor.schedule(task, delaytime, TimeUnit.MILLISECONDS);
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
            scheduledThreadPoolExecutor.remove(task);
        }
    }
}
