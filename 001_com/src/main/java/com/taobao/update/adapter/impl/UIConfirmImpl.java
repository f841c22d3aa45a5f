/*
 * Shows a confirmation dialog on the top activity and sends each way it closes to the UserAction:
 * the accept button to onConfirm, the cancel button and a cancel of the dialog to onCancel. Texts
 * the action leaves empty fall back to fixed defaults.
 */
package com.taobao.update.adapter.impl;

import android.app.Activity;
import android.content.DialogInterface;
import android.taobao.atlas.runtime.ActivityTaskMgr;
import android.text.TextUtils;
import android.view.View;

import com.taobao.update.adapter.UIConfirm;
import com.taobao.update.adapter.UserAction;
import com.taobao.update.dialog.Dialog;

/**
 * The default confirmation: the update dialog on the top activity. With no activity to show it
 * on, the step is cancelled.
 */
public class UIConfirmImpl implements UIConfirm {

    /** a touch beside the dialog closes it, as a cancel */
    public static boolean sClickbg2Exit = false;

    @Override
    public void alertForConfirm(String msg, final UserAction action) {
        Activity activity = ActivityTaskMgr.getInstance().peekTopActivity();
        // With no live activity the answer is onCancel at once, on the calling thread, so a caller
        // waiting for an answer is not left blocked.
        if (activity == null || activity.isFinishing()) {
            action.onCancel();
            return;
        }
        Dialog dialog = new Dialog(activity, text(action.getTitleText(), "提示"), msg, sClickbg2Exit);
        dialog.addAcceptButton(text(action.getConfirmText(), "确定"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action.onConfirm();
            }
        });
        dialog.addCancelButton(text(action.getCancelText(), "取消"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action.onCancel();
            }
        });
        // Covers a cancel of the dialog itself rather than a button press, so the action still
        // gets an answer.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                action.onCancel();
            }
        });
        dialog.show();
    }

    /**
     * Null or empty gives the default: a getTitleText of "" shows "提示".
     */
    private static String text(String value, String defaultValue) {
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }
}
