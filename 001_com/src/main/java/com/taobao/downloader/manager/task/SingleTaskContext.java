/*
 * Pairs a task with one caller's TaskParam so that share can be called back or removed.
 */
package com.taobao.downloader.manager.task;

/**
 * record task && taskParam
 */
public class SingleTaskContext {
    public SingleTask task;
    public TaskParam taskParam;
    
    public SingleTaskContext(SingleTask task,TaskParam taskParam){
    	this.task = task;
    	this.taskParam = taskParam;
    }
}
