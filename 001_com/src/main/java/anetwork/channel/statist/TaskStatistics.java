/*
 * Plain holder for a task's cost time, connection type, success flag and data size.
 */
package anetwork.channel.statist;

import anetwork.channel.entity.ConnTypeEnum;

public class TaskStatistics {
    public long costTime;
    public ConnTypeEnum connType;
    public boolean isSuccess;
    public long dataSize;
    public TaskStatistics(long costTime, Boolean success, ConnTypeEnum connType, long size) {
        this.costTime = costTime;
        this.connType = connType;
        // Unboxes the Boolean, so a null success throws NullPointerException here.
        this.isSuccess = success;
        this.dataSize = size;
    }
}
