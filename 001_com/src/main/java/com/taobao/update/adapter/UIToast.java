package com.taobao.update.adapter;

/**
 * Shows a short message to the user.
 */
public interface UIToast {

    void toast(String msg);
}
