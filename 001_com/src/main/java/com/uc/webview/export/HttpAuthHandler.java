/*
 * Forwards cancel, proceed and useHttpAuthUsernamePassword to the wrapped
 * android.webkit.HttpAuthHandler. mHandler starts null, so it must be assigned before any of these
 * calls or they throw NullPointerException.
 */
package com.uc.webview.export;

import android.os.Handler;

import com.taobao.verify.Verifier;
import com.uc.webview.export.annotations.Api;

@Api
public class HttpAuthHandler extends Handler {
    protected android.webkit.HttpAuthHandler mHandler = null;

    public HttpAuthHandler() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    public void cancel() {
        this.mHandler.cancel();
    }

    public void proceed(String username, String password) {
        this.mHandler.proceed(username, password);
    }

    public boolean useHttpAuthUsernamePassword() {
        return this.mHandler.useHttpAuthUsernamePassword();
    }
}
