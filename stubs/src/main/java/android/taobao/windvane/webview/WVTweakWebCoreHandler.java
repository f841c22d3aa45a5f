package android.taobao.windvane.webview;

import android.webkit.WebView;

/**
 * Stand-in for WindVane's web core tweak after a page loads; the system web view needs none.
 */
public class WVTweakWebCoreHandler {

    public static void tweakWebCoredump(WebView view) {
    }
}
