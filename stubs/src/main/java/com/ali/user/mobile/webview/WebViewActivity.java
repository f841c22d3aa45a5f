// Stand-in for the login SDK's web page screen (H5 verification, find password): shows the page
// of the "UrlKey" extra in a plain WebView.
package com.ali.user.mobile.webview;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class WebViewActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView view = new WebView(this);
        setContentView(view);
        String url = getIntent().getStringExtra("UrlKey");
        if (url != null) {
            view.loadUrl(url);
        }
    }
}
