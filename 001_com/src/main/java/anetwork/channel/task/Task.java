/*
 * Wraps a runnable so that it runs no earlier than a target time, optionally repeating. run checks
 * the cancel flag. It then either requeues itself through DelayTaskMgr for the remaining time, or
 * runs the inner runnable and, if repeating, requeues after the repeat interval.
 */
package anetwork.channel.task;

import android.os.SystemClock;

public class Task implements Runnable {

    Runnable runnable;
    private long executeTime;
    private volatile long repeatInterval;
    private volatile boolean isCancel = false;
    private boolean isRepeat;

    public Task(Runnable run, boolean isRepeat, int repeatInterval) {
        this.runnable = run;
        this.isRepeat = isRepeat;
        this.repeatInterval = repeatInterval;

        // The target time starts at construction, on the elapsed-realtime clock, so a new task is
        // due at once.
        this.executeTime = SystemClock.elapsedRealtime();
    }

    public Task(Runnable run) {
        this(run, false, 0);

    }

    public void cancel() {
        // Takes effect at the next check in run. A repeating task then does nothing and stops
        // requeuing.
        this.isCancel = true;

    }

    public boolean isCancelled() {
        return this.isCancel;

    }

    public long getRepeatInterval() {
        return repeatInterval;
    }

    public void updateExecuteTime(long delayTime) {
        this.executeTime = SystemClock.elapsedRealtime() + delayTime;

    }

    public void updateRepeatInterval(long repeatInterval) {
        this.repeatInterval = repeatInterval;

    }

    @Override
    public String toString() {
        return "Task [runnable=" + runnable + ", executeTime=" + executeTime + ", repeatInterval=" + repeatInterval
                + ", isCancelled=" + isCancel + ", isRepeat=" + isRepeat + "]";

    }

    @Override
    public void run() {
        if(!isCancel) {
            long currentTime = SystemClock.elapsedRealtime();
            // For example, a task due at 5000 that fires at 4200 requeues itself with a delay of
            // 800 ms.
            if(currentTime < executeTime) {
                //没到执行时间，继续等待
                DelayTaskMgr.sendTaskDelayed(Task.this, executeTime - currentTime);

            } else {
                runnable.run();
                if(isRepeat) {
                    DelayTaskMgr.sendTaskDelayed(Task.this, repeatInterval);

                }
            }
        }
    }
}
