package com.taobao.downloader.request;

/**
 * Changes to a running request; a null field stays as it is.
 */
public class ModifyParam {
    /** 0 running, 1 suspended, 2 cancelled */
    public Integer status;
    public Boolean foreground;
    public Integer network;
    public Integer callbackCondition;
}
