package android.taobao.windvane.webview;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Stand-in for WindVane's web view client: pages load in the web view itself.
 */
public class WVWebViewClient extends WebViewClient {

    protected final Context mContext;

    public WVWebViewClient(Context context) {
        this.mContext = context;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }
}
