package com.taobao.downloader.manager.task.help;

import com.taobao.downloader.Configuration;
import com.taobao.downloader.manager.task.SingleTask;

import java.util.ArrayList;
import java.util.List;

public class TaskSelector {
    /**
     * 任务选择
     */
    public static List<SingleTask> select(List<SingleTask> todownList) {
        if (!todownList.isEmpty()) {
            List<SingleTask> list = new ArrayList<SingleTask>();
            boolean hasForegroundTask = false;
            for (SingleTask item : todownList) {
                if (item.foreground) {
                    hasForegroundTask = true;
                }

                // With size 2 and [A, B, C foreground], A and B fill the list, then C removes B
                // and is inserted first, giving [C, A], and the loop stops.
                if (list.size() < Configuration.CONCURRENT_DOWNLOAD_SIZE) {
                    list.add(item);
                } else if (item.foreground) {
                    //取出最小优先级任务
                    list.remove(list.size() - 1);
                    //插入前台任务
                    list.add(0, item);
                }

                if (hasForegroundTask && list.size() == Configuration.CONCURRENT_DOWNLOAD_SIZE) {
                    //如果队列里已经有前台任务，并且任务数已满，则停止选择
                    break;
                }
            }
            //重置待下载任务列表

            todownList = list;
        }
        // Only the local reference was reassigned, so the passed list is left as is; an empty
        // input is returned unchanged.
        return todownList;
    }
}
