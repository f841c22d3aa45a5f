package com.taobao.update.adapter;

/**
 * Asks the user to confirm an update step; the answer goes to the action.
 */
public interface UIConfirm {

    void alertForConfirm(String msg, UserAction action);
}
