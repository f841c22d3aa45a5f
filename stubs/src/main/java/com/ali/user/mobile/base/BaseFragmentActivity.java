// Stand-in for the login SDK's base screen: toast, one alert and one progress dialog at a time.
package com.ali.user.mobile.base;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

public class BaseFragmentActivity extends FragmentActivity {
    /** Whether this screen listens to the login result (the register screens do). */
    protected boolean isLoginObserver;
    private AlertDialog mAlertDialog;
    private ProgressDialog mProgressDialog;

    public void toast(String msg, int period) {
        if (!isFinishing() && msg != null) {
            Toast.makeText(this, msg, period).show();
        }
    }

    public void alert(String title, String msg, String positive, DialogInterface.OnClickListener positiveListener,
                      String negative, DialogInterface.OnClickListener negativeListener) {
        if (isFinishing()) {
            return;
        }
        dismissAlertDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(title).setMessage(msg);
        if (positive != null) {
            builder.setPositiveButton(positive, positiveListener);
        }
        if (negative != null) {
            builder.setNegativeButton(negative, negativeListener);
        }
        mAlertDialog = builder.show();
    }

    public void dismissAlertDialog() {
        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
            mAlertDialog = null;
        }
    }

    public void showProgress(String msg) {
        if (isFinishing()) {
            return;
        }
        dismissProgressDialog();
        mProgressDialog = ProgressDialog.show(this, null, msg);
    }

    public void dismissProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }
}
