package com.taobao.update.adapter;

/**
 * The update SDK's log.
 */
public interface Log {

    void debug(String tag, String msg);

    void error(String tag, String msg, Throwable... t);
}
