/*
 * Shows a block of HTML text inside a WebView that is scaled so a 320-pixel-wide layout fills the
 * screen width. The constructor configures the WebView and installs a touch listener that decides,
 * per gesture, whether an enclosing scroll container may take over vertical drags, and turns short
 * taps into clicks on the root view. initView decodes escaped HTML in the model's content, wraps
 * it in a page with a viewport and stylesheet, and loads it. getUiRootView returns that same
 * WebView.
 */
package com.alibaba.dt.cloudbi.uikit.text;

import android.content.Context;
import android.graphics.PointF;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.dt.cloudbi.R;
import com.alibaba.dt.cloudbi.uikit.base.BaseUiComponent;
import com.alibaba.dt.cloudbi.uikit.biz.bo.text.UiTextBO;
import com.alibaba.dt.op.lang.util.StringUtil;

public class UiText extends BaseUiComponent<UiTextBO> {
    /**
     * Position of the latest ACTION_DOWN. It is used both to find the direction of the first move
     * and to measure how far the finger travelled by ACTION_UP.
     */
    private PointF mStartPoint = new PointF();
    /**
     * Set by the first ACTION_MOVE after a down, so the intercept decision is made once per
     * gesture. Each ACTION_DOWN clears it again.
     */
    private boolean mHasSeted = false;
    private final Context mContext;
    private final WebView mWebView;
    private final float mTargetDensitydpi;

    public UiText(@NonNull Context context) {
        mContext = context;
        mWebView = new WebView(context, null, android.R.attr.webViewStyle);
        mWebView.setVerticalScrollBarEnabled(true);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setSavePassword(false);
        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");//设置默认为utf-8

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Density that makes the 320-wide viewport span the screen. For example, widthPixels 1080
        // and density 3 give 320/1080*3*160 ≈ 142.2, which is passed into the viewport meta tag by
        // addViewport320.
        mTargetDensitydpi = (320f / dm.widthPixels) * dm.density * 160;

        mWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // If the page can scroll in either direction, the parent is first told not to
                    // intercept, so the WebView gets the chance to scroll.
                    if (mWebView.canScrollVertically(1)||mWebView.canScrollVertically(-1)) {
                        mWebView.requestDisallowInterceptTouchEvent(true);
                    }
                    mStartPoint.set(event.getX(), event.getY());
                    mHasSeted = false;
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    if (!mHasSeted) {
                        mHasSeted = true;
                        final float distY = mStartPoint.y - event.getY();
                        // A positive distY means the finger moved up, so the content would scroll
                        // down (direction 1). If there was no vertical movement, or the page can't
                        // scroll that way, the parent is allowed to intercept again and can scroll
                        // itself.
                        if (distY == 0 || !mWebView.canScrollVertically(distY > 0 ? 1 : -1)) {
                            mWebView.requestDisallowInterceptTouchEvent(false);
                        }
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    float x = event.getX();
                    float y = event.getY();
                    // A gesture ending within 20 pixels of its start counts as a tap and is
                    // reported as a click on the root view.
                    if (Math.sqrt((x - mStartPoint.x) * (x - mStartPoint.x) + (y - mStartPoint.y) * (y - mStartPoint.y)) <= 20) {
                        getUiRootView().performClick();
                    }
                }
                // Not consuming the event lets the WebView still run its own scrolling and link
                // handling.
                return false;
            }
        });
    }

    @Override
    public void initView(UiTextBO data) {
        // A null model leaves the view as it was.
        if (data!=null) {
            super.initView(data);

            if (!StringUtil.isEmpty(data.background)) {
                getUiRootView().setBackgroundColor(parseColor(data.background));
            }

            final String htmlContent = addViewport320(data.content);

            // "%" is escaped before "#" so that the "%23" produced for "#" is not turned into
            // "%2523". Without these escapes, loadData's URL-style decoding would corrupt literal
            // percent signs and cut the page at the first "#".
            mWebView.loadData(htmlContent.replace("%", "%25").replace("#", "%23"), "text/html; charset=UTF-8",null);// 加载编辑器内容

        }
    }

    @Override
    public int getComponentIconResId() {
        return R.string.iconfont_kmd_text;
    }

    @Override
    public String getComponentTitle() {
        return mContext.getResources().getString(R.string.kmd_ui_text_title);
    }

    @Override
    protected boolean isSelectable() {
        return false;
    }

    private String addViewport320(String content) {
        if (content!=null) {
            // "&amp;" is decoded last so that text like "&amp;lt;" becomes the literal "&lt;"
            // rather than a second, unintended "<".
            content = content.replaceAll("&lt;","<")
                    .replaceAll("&gt;",">")
                    .replaceAll("&quot;","\"")
                    .replaceAll("&#39;","'")//"&#39;"单引号
                    .replaceAll("&amp;","&");
        }
        return "<html>" +
                "<head>" +
                "<meta name=\"viewport\" content=\"width=320, user-scalable=no, target-densitydpi=" + mTargetDensitydpi + "\" />" +
                "<style type=\"text/css\"> " +
                " html {width:100%} " +
                " body {margin:0; width:100%; overflow:hidden; display:table; table-layout:fixed;} " +
                " div {word-wrap: break-word;-webkit-line-break: after-white-space;} " +
                " #editor {" +
                "    display: table-cell;" +
                "    -webkit-user-select: auto !important;" +
                "    outline: 0px solid transparent;" +
                "    background-repeat: no-repeat;" +
                "    background-position: center;" +
                "    background-size: cover;" +
                "  }" +
                "</style>" +
                "</head><body><div id=\"editor\">" + content + "</div></body></html>";
    }

    @Override
    public View getUiRootView() {
        return mWebView;
    }
}
