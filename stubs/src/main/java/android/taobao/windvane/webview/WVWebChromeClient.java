package android.taobao.windvane.webview;

import android.content.Context;
import android.webkit.WebChromeClient;

/**
 * Stand-in for WindVane's chrome client.
 */
public class WVWebChromeClient extends WebChromeClient {

    protected final Context mContext;

    public WVWebChromeClient(Context context) {
        this.mContext = context;
    }
}
