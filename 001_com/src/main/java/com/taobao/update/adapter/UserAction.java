package com.taobao.update.adapter;

/**
 * The two answers of a confirmation and its texts (null for the default texts).
 */
public interface UserAction {

    void onConfirm();

    void onCancel();

    String getConfirmText();

    String getCancelText();

    String getTitleText();
}
