/*
 * Shows a web page in a WindVane web-view fragment under a toolbar. The launching Intent's "url"
 * and "title" extras give the address to load and the title text. initView adds the fragment into
 * R.id.body and starts loading. Back, the toolbar navigation and the go-back view all step back
 * through the web view's history before leaving the activity.
 */
package com.alibaba.dt.cloudbi.page.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.taobao.windvane.fragment.WVWebViewFragment;
import android.taobao.windvane.webview.WVTweakWebCoreHandler;
import android.taobao.windvane.webview.WVWebChromeClient;
import android.taobao.windvane.webview.WVWebViewClient;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.dt.cloudbi.R;
import com.alibaba.dt.cloudbi.base.BaseFragmentActivity;

public class UrlCommonActivity extends BaseFragmentActivity implements View.OnClickListener {

    private WVWebViewFragment fragment;
    /**
     * Intent extra keys read in onCreate.
     */
    public static final String URL_OPEN = "url";
    public static final String URL_TITLE = "title";

    private TextView mTitleTextView;

    private String mUrl;
    private String mTitle;

    private View mGoback;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 不保存当前fragment的信息: initView adds the web fragment again when the activity is recreated
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_url_common);
        // Either extra may be absent and then is null.
        Intent intent=getIntent();
        mUrl = intent.getStringExtra(URL_OPEN);
        mTitle = intent.getStringExtra(URL_TITLE);

        Toolbar toolbar = findViewById(R.id.kmd_toolbar);
        setSupportActionBar(toolbar);
        // The toolbar's navigation button goes through the same history-aware back handling.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mTitleTextView = findViewById(R.id.kmd_main_title);
        mTitleTextView.setText(mTitle);

        mGoback = findViewById(R.id.kmd_go_back);
        mGoback.setOnClickListener(this);

        initView();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.kmd_go_back == id) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // Leaves the activity only when there is no web view or its history has no earlier page.
        if (fragment != null && fragment.getWebView() != null) {
            if (fragment.getWebView().canGoBack()) {
                fragment.getWebView().goBack();
                return;
            }
        }
        super.onBackPressed();
    }

    /**
     * Called from onCreate after setContentView, so the R.id.body container already exists.
     */
    public void initView() {
        Bundle bundle = new Bundle();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
        fragment = new WVWebViewFragment(this);
        fragment.setWebViewClient(new WVWebViewClient(this) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // After the base handling, each finished page load calls
                // WVTweakWebCoreHandler.tweakWebCoredump on the web view.
                WVTweakWebCoreHandler.tweakWebCoredump(view);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        });
        fragment.setWebchormeClient(new WVWebChromeClient(this) {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
        // The fragment gets an empty arguments bundle; the URL is given to loadUrl instead.
        fragment.setArguments(bundle);
        beginTransaction.add(R.id.body, fragment);
        beginTransaction.commit();
        // Loads the URL right after commit is queued, reading the web view straight from the
        // fragment.
        fragment.getWebView().loadUrl(mUrl);
    }

}
