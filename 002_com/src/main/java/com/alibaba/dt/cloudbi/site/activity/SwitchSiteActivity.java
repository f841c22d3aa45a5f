/*
 * Screen for choosing a site: it sets up the toolbar with a fixed title and hosts a
 * SwitchSiteFragment in its container. MainActivity opens it whenever a site cannot be loaded.
 */
package com.alibaba.dt.cloudbi.site.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.alibaba.dt.cloudbi.R;
import com.alibaba.dt.cloudbi.base.BaseFragmentActivity;
import com.alibaba.dt.cloudbi.site.fragment.SwitchSiteFragment;

/**
 * 切换站点页面
 */
public class SwitchSiteActivity extends BaseFragmentActivity {

    /**
     * 从登陆页跳转进来的KEY
     */
    public static final String INTENT_KEY_FROM_LOGIN = "fromLogin";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntent().getBooleanExtra(INTENT_KEY_FROM_LOGIN, false);
        setContentView(R.layout.activity_switch_site);
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayShowTitleEnabled(false);
        }

        // The title view is optional in the layout, so the text is set only when both the toolbar
        // and its title view exist.
        if (toolbar != null && toolbar.findViewById(R.id.toolbar_title) != null) {
            ((TextView)toolbar.findViewById(R.id.toolbar_title)).setText(R.string.title_switch_site);
        }

        // On recreation the fragment manager restores the fragment that was added earlier, so
        // adding another here would stack a second one in the container.
        if (savedInstanceState != null) {
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        SwitchSiteFragment switchSiteFragment = new SwitchSiteFragment();
        fragmentTransaction.add(R.id.fragment_container, switchSiteFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }
}
