/*
 * One caller's stake in a task: its id, listener, items and settings. DataSource keeps one per
 * request and matches modify calls on taskId.
 */
package com.taobao.downloader.manager.task;

import com.taobao.downloader.request.Item;
import com.taobao.downloader.request.Param;

import java.util.List;

/**
 * 用于下载的内部参数，非业务逻辑的任务参数{@link com.taobao.downloader.request.Param}
 * 记录一个taskid，用于检索task
 */
public class TaskParam {
    //调用方关联task的id
    public int taskId;
    public TaskListener listener;
    //记录该任务中的Item，此处保存一份
    public List<Item> inputItems;
    //调用方传入的一些参数
    public Param userParam;
    //任务的状态
    public int status;

    /**
     * equals is not overridden, so lists and sets compare TaskParams by identity.
     */
    @Override
    public String toString() {
        return "TaskParams{" +
                "downloadParams=" + userParam +
                ", taskId=" + taskId +
                ", status=" + status +
                '}';
    }
}
