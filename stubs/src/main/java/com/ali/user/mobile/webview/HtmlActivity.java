// Stand-in for the login SDK's page screen for agreements: the page of the URL extra.
package com.ali.user.mobile.webview;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class HtmlActivity extends Activity {
    public static final String URL = "url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView view = new WebView(this);
        setContentView(view);
        String url = getIntent().getStringExtra(URL);
        if (url != null) {
            view.loadUrl(url);
        }
    }
}
