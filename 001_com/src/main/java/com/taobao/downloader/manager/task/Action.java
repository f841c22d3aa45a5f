/*
 * Messages TaskManager passes to its observers, each naming one SingleTask; StartAction also
 * carries progress and result callbacks.
 */
package com.taobao.downloader.manager.task;

public abstract class Action {
    public SingleTask task;

    public static class CancelAction extends Action {

    }

    public static abstract class StartAction extends Action {
        public abstract void onProgress(long bytes);

        public abstract void onResult(SingleTask task);
    }

    public static class StopAction extends Action {

    }

    /**
     * Actions compare equal when their tasks are equal, whatever their subtype, so a StopAction
     * equals a StartAction for the same task.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Action)) return false;

        Action action = (Action) o;

        return !(task != null ? !task.equals(action.task) : action.task != null);

    }

    @Override
    public int hashCode() {
        return task != null ? task.hashCode() : 0;
    }
}
