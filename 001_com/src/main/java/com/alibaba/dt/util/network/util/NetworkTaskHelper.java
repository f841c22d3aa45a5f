/*
 * Collects Retrofit calls under one lock so they can all be cancelled at once; cancelling also
 * empties the list.
 */
package com.alibaba.dt.util.network.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import retrofit2.Call;

/**
 * 网络请求Helper类
 *
 */
public final class NetworkTaskHelper {

    private final List<Call<?>> mCancelableTaskList;
    private final Object mTaskListLocker;

    public NetworkTaskHelper() {
        this.mCancelableTaskList = new ArrayList<Call<?>>(10);
        this.mTaskListLocker = new Object();
    }

    /**
     * 添加可取消的网络请求任务
     */
    public final void addCancelabelRequestTask(Call<?> task) {
        // Null tasks are ignored, so the list never holds null.
        if (task != null)
            synchronized (mTaskListLocker) {
                this.mCancelableTaskList.add(task);
            }
    }

    /**
     * 取消所有的网络请求
     */
    public final void cancelAllRequestTask() {
        synchronized (mTaskListLocker) {
            Iterator<Call<?>> iterator = mCancelableTaskList.iterator();
            while (iterator.hasNext()) {
                Call<?> task = iterator.next();
                if (task != null) {
                    task.cancel();
                }
                // Each call is removed after it is cancelled, so a repeated cancel-all finds
                // nothing. Calls stay listed until then, even after they finish.
                iterator.remove();
            }
        }
    }

}
