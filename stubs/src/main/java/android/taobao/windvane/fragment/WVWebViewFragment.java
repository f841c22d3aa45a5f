package android.taobao.windvane.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.taobao.windvane.webview.WVWebChromeClient;
import android.taobao.windvane.webview.WVWebViewClient;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * Stand-in for WindVane's web fragment: an android WebView (with JavaScript), made with the
 * fragment so that a URL can be loaded before the fragment is shown.
 */
public class WVWebViewFragment extends Fragment {

    private WebView webView;

    public WVWebViewFragment() {
    }

    public WVWebViewFragment(Activity activity) {
        webView = newWebView(activity);
    }

    private static WebView newWebView(Activity activity) {
        WebView view = new WebView(activity);
        view.getSettings().setJavaScriptEnabled(true);
        view.setWebViewClient(new WVWebViewClient(activity));
        view.setWebChromeClient(new WVWebChromeClient(activity));
        return view;
    }

    public WebView getWebView() {
        return webView;
    }

    public void setWebViewClient(WVWebViewClient client) {
        if (webView != null && client != null) {
            webView.setWebViewClient(client);
        }
    }

    public void setWebchormeClient(WVWebChromeClient client) {
        if (webView != null && client != null) {
            webView.setWebChromeClient(client);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (webView == null) {
            webView = newWebView(getActivity());
        }
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        return webView;
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
