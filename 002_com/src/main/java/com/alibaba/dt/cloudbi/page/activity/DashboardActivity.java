/*
 * Hosts one DashboardFragment under a title bar. It passes the fragment the dashboard and project
 * ids from the launching intent and toggles its visibility hint with the activity's resume and
 * pause.
 */
package com.alibaba.dt.cloudbi.page.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;

import com.alibaba.dt.cloudbi.R;
import com.alibaba.dt.cloudbi.base.BaseFragmentActivity;
import com.alibaba.dt.cloudbi.page.fragment.DashboardFragment;

/**
 * 仪表盘详情页面
 *
 */
public class DashboardActivity extends BaseFragmentActivity {
    /**
     * 仪表盘页面
     */
    private DashboardFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        Intent intent = getIntent();
        String dashboardName = intent.getStringExtra("titleName");

        TextView tv = (TextView)findViewById(R.id.dashboard_title);
        // A missing titleName extra leaves the layout's default title.
        if (dashboardName != null) {
            tv.setText(dashboardName);
        }

        // After recreation the fragment manager has already restored the fragment, so it is reused
        // and only a new one is added.
        mFragment = (DashboardFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        boolean isNew = mFragment == null;
        if (isNew) {
            mFragment = new DashboardFragment();
        }
        // Parameters are set on new and reused fragments alike.
        mFragment.setParams(intent.getStringExtra("dashboardId"), intent.getStringExtra("projectId"));
        if (isNew) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_container, mFragment);
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mFragment is never null here because onCreate always assigns it.
        mFragment.setUserVisibleHint(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mFragment.setUserVisibleHint(false);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
