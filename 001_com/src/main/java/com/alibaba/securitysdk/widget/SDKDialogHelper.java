/*
 * Lazily created shared helper that owns one progress dialog and one reusable Toast. Each
 * showProgressDialog overload works as a toggle with a throttle. If a dialog is showing it is
 * dismissed and false is returned, and a call within 500 ms of the last show is ignored. Toasts
 * are shown on the UI thread through the activity, reusing the same instance so a new message
 * replaces the old one.
 */
package com.alibaba.securitysdk.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.securitysdk.common.SDKResource;

public class SDKDialogHelper {


    private static SDKDialogHelper mInstance;

    private Toast mToast = null;
    private AlertDialog mProgressDialog;
    private long mCurrentTime;

    /**
     * Created on first call; there is no synchronization around the null check.
     */
    public static SDKDialogHelper instance() {
        if (mInstance == null) {
            mInstance = new SDKDialogHelper();
        }
        return mInstance;
    }

    public boolean showProgressDialog(Context context, boolean canCancel) {
        if ((context instanceof Activity) && ((Activity) context).isFinishing()) {
            return false;
        }
        // A call while the dialog is visible hides it instead of showing another, and returns
        // false.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            dismissProgressDialog();
            return false;
        }
        long current = System.currentTimeMillis();
        // With mCurrentTime 0 the first call always passes; later ones need 500 ms since the last
        // successful show.
        if (current - mCurrentTime < 500) {
            return false;
        }

        // The finishing check repeats the earlier one just before the dialog is built.
        if ((context instanceof Activity) && ((Activity) context).isFinishing()) {
            return false;
        }

        mProgressDialog = new AlertDialog.Builder(context).setCancelable(canCancel).create();
        mProgressDialog.show();
        // The content view is set after show() and replaces the builder's empty layout.
        mProgressDialog.setContentView(SDKResource.getLayout(context, "sdk_progress_dialog"));

        // The time is recorded only after a successful show, which starts the 500 ms window.
        mCurrentTime = System.currentTimeMillis();
        return true;
    }

    public boolean showProgressDialog(Context context, boolean canCancel, String strText) {
        if ((context instanceof Activity) && ((Activity) context).isFinishing()) {
            return false;
        }
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            dismissProgressDialog();
            return false;
        }
        long current = System.currentTimeMillis();
        if (current - mCurrentTime < 500) {
            return false;
        }

        if ((context instanceof Activity) && ((Activity) context).isFinishing()) {
            return false;
        }

        mProgressDialog = new AlertDialog.Builder(context).setCancelable(canCancel).create();
        mProgressDialog.show();
        // The layout is inflated here rather than set by id, so its text view can be made visible
        // and filled before display.
        View mView  = View.inflate(context ,SDKResource.getLayout(context, "sdk_progress_dialog"),null);
        TextView tView = (TextView) mView.findViewById(SDKResource.getId(context,"sdk_progress_text"));
        tView.setVisibility(View.VISIBLE);
        tView.setText(strText);
        mProgressDialog.setContentView(mView);
        mCurrentTime = System.currentTimeMillis();
        return true;
    }

    /**
     * 隐藏等待框
     */
    public void dismissProgressDialog() {
        try {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
                // Cleared only when it was showing; a created but hidden dialog keeps its
                // reference.
                mProgressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismissToast() {
        try {
            if (mToast != null) {
                mToast.cancel();
                mToast = null;
            }
        } catch (Exception e) {
        }
    }

    public void showToast(final Activity activity, final int resId) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing()) {
                    // The Toast is built with the application context so it does not hold the
                    // activity.
                    if (mToast == null)
                        mToast = Toast.makeText(activity.getApplicationContext(), resId, Toast.LENGTH_SHORT);
                    // setText is called even right after makeText, so a reused Toast always shows
                    // the new resource.
                    mToast.setText(resId);
                    mToast.show();
                }
            }
        });
    }

    public void showToast(final Activity activity, final String text) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing()) {
                    if (mToast == null)
                        mToast = Toast.makeText(activity.getApplicationContext(), text, Toast.LENGTH_SHORT);
                    mToast.setText(text);
                    mToast.show();
                }
            }
        });
    }

}
