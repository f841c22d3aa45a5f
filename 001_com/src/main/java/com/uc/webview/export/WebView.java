/*
 * A platform web view that can also report which web core is running, by asking the core
 * dispatcher.
 */
package com.uc.webview.export;

import android.content.Context;

import com.uc.webview.export.annotations.Api;
import com.uc.webview.export.internal.CoreDispatcher;

/**
 * The web view, on the core the dispatcher runs.
 */
@Api
public class WebView extends android.webkit.WebView {

    public WebView(Context context) {
        super(context);
    }

    public int getCurrentViewCoreType() {
        // The dispatcher's answer for this request is cast to Integer and unboxed into the core
        // type code.
        return ((Integer) CoreDispatcher.dispatch(CoreDispatcher.GET_CURRENT_CORE_TYPE)).intValue();
    }
}
