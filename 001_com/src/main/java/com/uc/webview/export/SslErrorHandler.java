/*
 * Forwards cancel and proceed for an SSL error to the wrapped android.webkit.SslErrorHandler. The
 * protected constructor leaves mHandler null, so a subclass or same-package code must set it
 * before either call.
 */
package com.uc.webview.export;

import android.os.Handler;

import com.taobao.verify.Verifier;
import com.uc.webview.export.annotations.Api;

@Api
public class SslErrorHandler extends Handler {
    protected android.webkit.SslErrorHandler mHandler = null;

    protected SslErrorHandler() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    public void cancel() {
        this.mHandler.cancel();
    }

    public void proceed() {
        this.mHandler.proceed();
    }
}
