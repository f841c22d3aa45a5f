/*
 * Coordinates download tasks. The public add and modify calls update the shared DataSource and
 * then call handleTasks, where TaskRanker sorts tasks for the current network status and
 * dispatchTask acts on the ranked lists. Finished tasks are reported to every TaskParam listener
 * attached to them. Canceled tasks get a result copy and are dropped. Selected tasks are started,
 * and others stopped, by notifying Observers with Action objects. downingList holds the tasks
 * started in the previous pass, and each new selection is compared against it. Network changes and
 * download results lead back into handleTasks, so ranking reruns when state changes.
 */
package com.taobao.downloader.manager;

import android.content.Context;

import com.taobao.downloader.manager.task.Action;
import com.taobao.downloader.manager.task.DataSource;
import com.taobao.downloader.manager.task.SingleTask;
import com.taobao.downloader.manager.task.SingleTaskContext;
import com.taobao.downloader.manager.task.TaskParam;
import com.taobao.downloader.manager.task.TaskRanker;
import com.taobao.downloader.manager.task.help.TaskExecutor;
import com.taobao.downloader.manager.task.help.TaskSelector;
import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.ModifyParam;
import com.taobao.downloader.util.Log;
import com.taobao.downloader.util.Utils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Observable;
import java.util.Set;

public class TaskManager extends Observable implements NetworkManager.NetChangeListener {
    /**
     * Tasks dispatched in the last pass. It is replaced wholesale at the end of dispatchTask and
     * pruned when a StartTask reports a result or a running task is canceled.
     */
    private List<SingleTask> downingList = new ArrayList<>();
    private DataSource dataSource = new DataSource();
    private TaskExecutor taskExecutor = new TaskExecutor();
    private TaskSelector taskSelector = new TaskSelector();
    private TaskRanker taskRanker = new TaskRanker(dataSource);
    private NetworkManager networkManager;

    public TaskManager(Context context) {
        networkManager = NetworkManager.getInstance(context);
        // Registers this manager so that NetworkManager calls onChange when the network changes.
        networkManager.setNetChangeListener(this);
    }

    public void addTask(final List<SingleTask> items, final TaskParam param) {
        Log.debug("api", " invoke add task api {}", items);
        Utils.execute(new Runnable() {
            @Override
            public void run() {
                // Re-added tasks are taken out of holdTasks, which the callbackCondition 2 failure
                // branch fills, so ranking considers them again.
                taskRanker.holdTasks.removeAll(items);
                dataSource.addTask(items, param);
                // The items are recorded only when the caller gave none, built from each task's
                // item.
                if (param.inputItems == null) {
                    param.inputItems = new ArrayList<>();
                    for (SingleTask task : items) {
                        param.inputItems.add(task.item);
                    }
                }
                handleTasks();
            }
        }, true);
    }

    /**
     * Applies the non-null fields of modifyParam to the TaskParam with this id, then reruns
     * ranking and dispatch.
     */
    public void modifyTask(final int id, final ModifyParam modifyParam) {
        Utils.execute(new Runnable() {
            @Override
            public void run() {
                dataSource.modifyTask(id, modifyParam);
                handleTasks();
            }
        }, true);
    }

    /**
     * 仅修改状态
     */
    public void modifyTask(final int id, final int status) {
        Utils.execute(new Runnable() {
            @Override
            public void run() {
                dataSource.modifyTask(id, status);
                handleTasks();
            }
        }, true);
    }

    private void handleTasks() {
        taskExecutor.submit(new Runnable() {
            @Override
            public void run() {
                long start = System.currentTimeMillis();
                // Ranking uses the current network status, so the same tasks can land in different
                // lists after a network change.
                taskRanker.rank(networkManager.getNetworkStatus());
                Log.debug("tm", " perf time sort list {}", System.currentTimeMillis() - start);
                dispatchTask();
                Log.debug("tm", " perf time total {}", System.currentTimeMillis() - start);
            }
        });
    }

    private void dispatchTask() {
        Log.debug("taskMgr", taskRanker.todownList.size() + " task to download");
        // Successful tasks notify every listener attached to them, and then the task is removed
        // together with all its params.
        if (!taskRanker.successList.isEmpty()) {
            for (SingleTask task : taskRanker.successList) {
                dataSource.iterator(task, new DataSource.TaskHandler() {
                    @Override
                    public void execute(SingleTask task, TaskParam taskParam) {
                        taskParam.listener.onResult(task);
                    }
                });
                dataSource.removeTask(task);
            }
        }

        if (!taskRanker.failList.isEmpty()) {
            // Removals are collected and done after iteration. iterator holds the read lock and
            // removeTask needs the write lock, and a ReentrantReadWriteLock cannot upgrade read to
            // write, so removing inside the handler would block.
            final List<SingleTaskContext> toDelList = new ArrayList<>();
            for (SingleTask task : taskRanker.failList) {
                dataSource.iterator(task, new DataSource.TaskHandler() {
                    @Override
                    public void execute(SingleTask task, TaskParam taskParam) {
                        // callbackCondition 0 and 1 both report the failure and drop only this
                        // param, so other callers of the same task keep it.
                        if (taskParam.userParam.callbackCondition == 0) {
                            taskParam.listener.onResult(task);
                            //回调完成之后需要从任务列表中删除
                            toDelList.add(new SingleTaskContext(task, taskParam));
                        } else if (1 == taskParam.userParam.callbackCondition) {
                            taskParam.listener.onResult(task);
                            //回调完成之后需要从任务列表中删除
                            toDelList.add(new SingleTaskContext(task, taskParam));
                        } else if (2 == taskParam.userParam.callbackCondition) {
                            // callbackCondition 2 skips the callback and resets the task. Unless
                            // its errorCode is -17, the task is also put in holdTasks. The check
                            // must come before the reset, since the reset clears errorCode to 0.
                            if (task.errorCode != -17) {
                                taskRanker.holdTasks.add(task);
                            }
                            task.success = false;
                            task.errorCode = 0;
                            task.errorMsg = "";
                        }
                    }
                });
            }
            for (SingleTaskContext pair : toDelList) {
                dataSource.removeTask(pair.task, pair.taskParam);
            }
        }
        // Order matters: starting yields the new selection, canceling prunes downingList, and
        // stopping compares the selection with the old downingList before it is replaced.
        List<SingleTask> currentDownList = startDownload(taskRanker.todownList);
        cancelDownload(taskRanker.canceledList);
        stopDownload(currentDownList);
        // downingList becomes exactly the selected set, so a task dropped from the selection is
        // forgotten here after being stopped.
        downingList.clear();
        downingList.addAll(currentDownList);

    }

    private List<SingleTask> startDownload(List<SingleTask> list) {
        // taskSelector picks which of the ranked tasks to run; only the picked ones are started
        // and returned.
        List<SingleTask> tmp = taskSelector.select(list);
        for (SingleTask task : tmp) {
            // A task already running from the previous pass is not restarted, but its listeners
            // still get the started state change on every pass.
            if (!downingList.contains(task)) {
                // setChanged must precede notifyObservers, otherwise Observable delivers nothing.
                setChanged();
                notifyObservers(new StartTask(task));
                Log.debug("tm", " {} task is to start", task.item);
            } else {
                Log.debug("tm", " {} task is already running, no need to start again", task.item);
            }
            dataSource.iterator(task, new DataSource.TaskHandler() {
                @Override
                public void execute(SingleTask task, TaskParam taskParam) {
                    taskParam.listener.onDownloadStateChange(task.item.url, true);
                }
            });
        }
        return tmp;
    }

    private void cancelDownload(List<SingleTaskContext> list) {
        for (SingleTaskContext pair : list) {
            // Only a running task needs a CancelAction sent to observers; a task that is not
            // running just gets its callback.
            if (downingList.contains(pair.task)) {
                downingList.remove(pair.task);
                Action.CancelAction cancelDownloadTask = new Action.CancelAction();
                cancelDownloadTask.task = pair.task;
                setChanged();
                notifyObservers(cancelDownloadTask);
                Log.debug("tm", " {} task is already running, need to cancel it", pair.task.item);
            } else {
                Log.debug("tm", " {} task is not running, need to callback it", pair.task.item);
            }
            // Listeners get a fresh SingleTask carrying only the item, success false and errorCode
            // -16, so the shared task's own fields stay untouched for other params.
            SingleTask copy = new SingleTask();
            copy.errorCode = -16;
            copy.success = false;
            copy.item = pair.task.item;
            pair.taskParam.listener.onResult(copy);
            // Removes only this caller's param; the task survives while other params remain.
            dataSource.removeTask(pair.task, pair.taskParam);
        }
    }

    private void stopDownload(List<SingleTask> currentDownList) {
        // A HashSet of TaskParam makes sure a caller with several limited tasks is asked once per
        // TaskParam object.
        Set<TaskParam> askSet = new HashSet<>();
        List<SingleTask> stoppedList = new ArrayList<>();
        for (SingleTaskContext pair : taskRanker.networkLimitList) {
            // Running tasks under a network limit are stopped and reported as not downloading.
            // Idle ones only lead to a question to the caller when askIfNetLimit is set.
            if (downingList.contains(pair.task)) {
                Action.StopAction stopDownloadTask = new Action.StopAction();
                stopDownloadTask.task = pair.task;
                setChanged();
                notifyObservers(stopDownloadTask);
                stoppedList.add(pair.task);
                pair.taskParam.listener.onDownloadStateChange(pair.task.item.url, false);
            } else {
                if (pair.taskParam.userParam.askIfNetLimit) {
                    askSet.add(pair.taskParam);
                }
            }
            Log.debug("tm", " {} task is not allow running ...", pair.task.item);
        }
        for (SingleTask task : downingList) {
            // Tasks that ran before but were not selected this pass are stopped, unless they
            // already succeeded or were already stopped above.
            if (!currentDownList.contains(task) && !task.success && !stoppedList.contains(task)) {
                Action.StopAction stopDownloadTask = new Action.StopAction();
                stopDownloadTask.task = task;
                setChanged();
                notifyObservers(stopDownloadTask);
                Log.debug("tm", " {} task is to stop...", task.item);
                Log.debug("tm", " {} currentDownList list is", currentDownList);
            }
        }
        for (TaskParam taskParam : askSet) {
            Log.debug("tm", " to ask if can change network {}", taskParam);
            // If the caller reports changed params, a new pass starts; an unchanged answer leaves
            // things as they are.
            taskParam.listener.onNetworkLimit(networkManager.getNetworkStatus().netType, taskParam.userParam, new DownloadListener.NetworkLimitCallback() {
                @Override
                public void hasChangeParams(boolean changed) {
                    if (changed) {
                        Log.debug("tm", " ask result is {}", changed);
                        handleTasks();
                    }
                }
            });
        }
    }

    @Override
    public void onChange(NetworkStatus networkStatus) {
        Log.debug("network", "receiver netstatus change event ");
        // A network change clears holdTasks so that tasks held after earlier failures are ranked
        // again under the new network.
        taskRanker.holdTasks.clear();
        handleTasks();
    }

    /**
     * Sent to observers so that whoever runs the download reports progress and result back through
     * it.
     */
    private class StartTask extends Action.StartAction {
        public StartTask(SingleTask task) {
            this.task = task;
        }

        @Override
        public void onProgress(final long bytes) {
            // Progress is passed on to every listener of the task.
            dataSource.iterator(task, new DataSource.TaskHandler() {
                @Override
                public void execute(SingleTask task, TaskParam taskParams) {
                    taskParams.listener.onProgress(bytes);
                }
            });
        }

        @Override
        public void onResult(SingleTask task) {
            Log.debug("tm", " on dm result {} ", task);
            // Removed from downingList before any new pass, so the task can be started again if it
            // is ranked to download.
            downingList.remove(task);
            // An errorCode of -17 is rewritten to 10 with an empty message and starts no new pass.
            // Any other result reruns ranking, and dispatchTask then reports success or failure to
            // the listeners.
            if (task.errorCode == -17) {
                task.errorCode = 10;
                task.errorMsg = "";
            } else {
                handleTasks();
            }
        }
    }


    public static class NetworkStatus {
        public int bandWidth;
        public int netType;

        public int getBandWidthStep() {
            // Buckets bandwidth into steps: above 16 gives 3, above 8 up to 16 gives 2, and
            // anything else, including 0 or negative values, gives 1. For example, 12 gives 2 and
            // 8 gives 1.
            return bandWidth > 16 ? 3 : bandWidth > 8 && bandWidth <= 16 ? 2 : 1;
        }
    }
}
