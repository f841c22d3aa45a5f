// Stand-in for the staff login SDK's default callback: shows a progress dialog while the request
// runs (when asked) and a toast of the SDK's error text on a failure.
package com.alibaba.securitysdk.http;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.securitysdk.exception.NetworkException;
import com.alibaba.securitysdk.exception.ServiceException;
import com.alibaba.securitysdk.util.SDKLogUtil;
import com.alibaba.securitysdk.widget.SDKDialogHelper;

public abstract class DefaultCallbackImpl<T> implements Callback<T> {
    private final Context mContext;
    private final boolean mShowDialog;
    private final String mMessage;

    public DefaultCallbackImpl() {
        this(null);
    }

    public DefaultCallbackImpl(Context context) {
        this(context, false, null, null);
    }

    public DefaultCallbackImpl(Context context, boolean showDialog, String title, String message) {
        mContext = context;
        mShowDialog = showDialog;
        mMessage = message;
    }

    void onStart() {
        if (mShowDialog && mContext != null) {
            SDKDialogHelper.instance().showProgressDialog(mContext, false, mMessage);
        }
    }

    void onFinish() {
        if (mShowDialog) {
            SDKDialogHelper.instance().dismissProgressDialog();
        }
    }

    @Override
    public void onNetworkException(NetworkException exception) {
        toast(SDKLogUtil.m_StrNetworkError);
    }

    @Override
    public void onServiceException(ServiceException exception) {
        toast(SDKLogUtil.m_StrServiceError);
    }

    private void toast(String text) {
        if (mContext != null && text != null && text.length() > 0) {
            Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
        }
    }
}
