package com.taobao.downloader.manager.task;

import com.taobao.downloader.request.Item;
import com.taobao.downloader.request.Param;

/**
 * The download of one item, shared by every request that asks for the same item.
 */
public class SingleTask {
    public Item item;
    /** the parameters of the request that ranks highest */
    public Param param;
    public String storeDir;
    /** where the finished file is, once success */
    public String storeFilePath;
    public boolean success;
    /** below 0 a failure; -16 cancelled, -17 stopped */
    public int errorCode;
    public String errorMsg;
    public boolean foreground;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SingleTask)) return false;
        SingleTask that = (SingleTask) o;
        return item != null ? item.equals(that.item) : that.item == null;
    }

    @Override
    public int hashCode() {
        return item != null ? item.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "SingleTask{item=" + item + ", success=" + success + ", errorCode=" + errorCode + ", errorMsg=" + errorMsg
                + ", storeFilePath=" + storeFilePath + '}';
    }
}
