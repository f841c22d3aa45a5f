/*
 * Base request task: wraps a RequestConfig with statistics and a Repeater that carries the
 * callback, handler and listener, and orders tasks by priority. Normal tasks sort before
 * background ones; within one priority, later-created tasks sort first. appendSeqNo builds
 * identifiers from a counter shared by all tasks.
 */
package anetwork.channel.entity;

import android.os.Handler;

import anetwork.channel.aidl.ParcelableNetworkListener;
import anetwork.channel.aidl.ParcelableObject;
import anetwork.channel.statist.Statistics;

import java.security.InvalidParameterException;
import java.util.concurrent.atomic.AtomicInteger;

public class Task implements Comparable<Task> {
    /**
     * Clears the sign bit, so counter values stay non-negative after wrapping past
     * Integer.MAX_VALUE.
     */
    private static final int mask = 0x7fffffff;
    private static AtomicInteger seq = new AtomicInteger(0);
    protected RequestConfig config;
    public enum TaskPriority{
        normal,
        background
    }
    protected TaskPriority priority = TaskPriority.normal;
    protected Statistics statistcs;
    protected Repeater repeater;
    protected final long createdTime;

    public Task(RequestConfig config, ParcelableObject callBack, Handler handler, ParcelableNetworkListener listener){
        if (config == null) {
            // Thrown before any field is set.
            throw new InvalidParameterException("request is null");
        }
        this.config = config;
        this.statistcs = new Statistics(config);
        this.repeater = new Repeater(callBack, handler, listener, config);
        this.createdTime = System.currentTimeMillis();
    }

    public void setPriority(TaskPriority priority){
        this.priority = priority;
    }
    
    @Override
    public int compareTo(Task task) {
        if(this.priority != task.priority){
            return this.priority == TaskPriority.normal ? -1 : 1;
        }
        else{
            // Example: this created at 2000 and the other at 1000 gives -1000, so the newer task
            // sorts first.
            return (int)(task.createdTime - this.createdTime);
        }
    }
    
    /**
     * Example: key "k", prefix "p" and counter 7 give "k.p8". A null prefix gives "k." and leaves
     * the counter unchanged.
     */
    public String appendSeqNo(String key, String prefix) {
        StringBuilder seqNo = new StringBuilder();
        if (key != null){
            seqNo.append(key).append(".");
        }
        if (prefix != null){
            seqNo.append(prefix).append((seq.incrementAndGet() & mask));
        }
        return seqNo.toString();
    }
}
