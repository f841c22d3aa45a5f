/*
 * Keeps the shared task registry: each SingleTask maps to the TaskParams of every caller that
 * requested it. taskList keeps the same tasks in insertion order, and modified tasks move to the
 * end. Writers add, modify and remove under the write lock, and iterator visits params under the
 * read lock. Params are removed one caller at a time, and a task leaves both structures when its
 * last param goes.
 */
package com.taobao.downloader.manager.task;

import com.taobao.downloader.request.ModifyParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * add/modifyTask/removeTask take the write lock, iterator takes the read lock
 * findTaskParams and getParams are not guarded by the lock
 */
public class DataSource {
    /**
     * Keys rely on SingleTask equality, so an equal task added by another caller appends a param
     * instead of creating a new entry.
     */
    public Map<SingleTask, List<TaskParam>> taskMap;
    private ReadWriteLock readWriteLock;
    private Lock readLock;
    private Lock writeLock;
    /**
     * Mirrors the map's keys in order; the two are always changed together under the write lock.
     */
    public List<SingleTask> taskList;

    public DataSource() {
        readWriteLock = new ReentrantReadWriteLock();
        readLock = readWriteLock.readLock();
        writeLock = readWriteLock.writeLock();
        taskMap = new HashMap<>();
        taskList = new ArrayList<>();
    }

    public void addTask(List<SingleTask> list, TaskParam param) {
        try {
            writeLock.lock();
            for (SingleTask task : list) {
                addTask2Map(task, param);
            }
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * The caller holds the write lock. A new task gets a one-element list and is appended to
     * taskList; a known task only gains a param, so taskList gets no duplicates.
     */
    private void addTask2Map(SingleTask task, TaskParam taskParam) {
        if (taskMap.containsKey(task)) {
            List<TaskParam> params = taskMap.get(task);
            params.add(taskParam);
        } else {
            List<TaskParam> params = new ArrayList<>(1);
            params.add(taskParam);
            taskMap.put(task, params);
            taskList.add(task);
        }
    }

    /**
     * Drops the task with all its params at once, for results that every caller receives.
     */
    public void removeTask(SingleTask task) {
        try {
            writeLock.lock();
            taskMap.remove(task);
            taskList.remove(task);
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * remove seperate param, and the task once it has no params left
     */
    public void removeTask(SingleTask task,TaskParam taskParam) {
        try {
            writeLock.lock();
            if(taskMap.containsKey(task)){
                // List.remove uses equals, which TaskParam does not override, so only this exact
                // param object is removed.
                taskMap.get(task).remove(taskParam);
                if(taskMap.get(task).isEmpty()){
                    taskMap.remove(task);
                    taskList.remove(task);
                }
            }
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * Every task is scanned and the first param with a matching id in each one is changed, so an
     * id shared across tasks updates each of them. Null fields in modifyParam leave the value as
     * it is.
     */
    public void modifyTask(int id, ModifyParam modifyParam) {
        try {
            writeLock.lock();
            Set<SingleTask> keys = taskMap.keySet();
            for (SingleTask task : keys) {
                List<TaskParam> paramList = taskMap.get(task);
                for (TaskParam taskParam : paramList) {
                    if (id == taskParam.taskId) {
                        if (modifyParam.status != null) {
                            taskParam.status = modifyParam.status;
                        }
                        if (modifyParam.foreground != null) {
                            taskParam.userParam.foreground = modifyParam.foreground;
                        }
                        if (modifyParam.network != null) {
                            taskParam.userParam.network = modifyParam.network;
                        }
                        if(modifyParam.callbackCondition != null){
                            taskParam.userParam.callbackCondition = modifyParam.callbackCondition;
                        }
                        // Moving the task to the end of taskList does not disturb the loop, which
                        // walks the map's key set.
                        taskList.remove(task);
                        taskList.add(task);
                        break;
                    }
                }
            }
        } finally {
            writeLock.unlock();
        }
    }

    public void modifyTask(int id, int status) {
        try {
            writeLock.lock();
            Set<SingleTask> keys = taskMap.keySet();
            for (SingleTask task : keys) {
                List<TaskParam> paramList = taskMap.get(task);
                for (TaskParam taskParams : paramList) {
                    if (id == taskParams.taskId) {
                        taskParams.status = status;
                        taskList.remove(task);
                        taskList.add(task);
                        break;
                    }
                }
            }
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * Runs the handler once per param of the task under the read lock; an unknown task runs
     * nothing. Handlers must not call the write-lock methods, since the read lock cannot be
     * upgraded.
     */
    public void iterator(SingleTask task, TaskHandler taskHandler) {
        try {
            readLock.lock();
            List<TaskParam> params = taskMap.get(task);
            if (params != null) {
                for (TaskParam taskParams : params) {
                    taskHandler.execute(task, taskParams);
                }
            }
        } finally {
            readLock.unlock();
        }
    }

    /**
     * Walks tasks in taskList order and passes a null param to the handler.
     */
    public void iterator(TaskHandler taskHandler) {
        try {
            readLock.lock();
            for (SingleTask task : taskList) {
                taskHandler.execute(task, null);
            }
        } finally {
            readLock.unlock();
        }
    }

    /**
     * Reads taskMap without taking a lock. Returns null when the task is unknown or no param has
     * this id.
     */
    public TaskParam findTaskParams(SingleTask task,int id){
        List<TaskParam> params = taskMap.get(task);
        if(params != null){
            for(TaskParam taskParam:params){
                if(taskParam.taskId == id){
                    return taskParam;
                }
            }
        }
        return null;
    }

    /**
     * Returns the list held in the map, or null for an unknown task, without locking.
     */
    public List<TaskParam> getParams(SingleTask task){
        return taskMap.get(task);
    }

    public interface TaskHandler {
        void execute(SingleTask task, TaskParam taskParams);
    }
}
