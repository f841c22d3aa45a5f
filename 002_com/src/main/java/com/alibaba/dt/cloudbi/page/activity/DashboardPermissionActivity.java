/*
 * Dialog-style screen that explains which permission a user lacks for a dashboard and lets them
 * request it. onStart reads the project and dashboard ids and calls syncData, which fetches the
 * data sets without permission. The response drives initPermissionView, which sets the
 * explanation, fills the list and arms the request button. A click sends either a data-set or a
 * dashboard permission request, then shows a toast and finishes whether it succeeded or failed.
 */
package com.alibaba.dt.cloudbi.page.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.dt.cloudbi.R;
import com.alibaba.dt.cloudbi.base.BaseFragmentActivity;
import com.alibaba.dt.cloudbi.page.adapter.PermissionDataSetAdapter;
import com.alibaba.dt.cloudbi.page.biz.api.DashboardApi;
import com.alibaba.dt.cloudbi.page.biz.bo.dashboard.DasboardPermissionBO;
import com.alibaba.dt.cloudbi.page.biz.bo.dashboard.DashboardPermissionRequestBO;
import com.alibaba.dt.cloudbi.page.biz.bo.dashboard.DataSetBO;
import com.alibaba.dt.op.lang.util.StringUtil;
import com.alibaba.dt.util.network.util.NetworkUtil;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DashboardPermissionActivity extends BaseFragmentActivity {

    private RecyclerView mDataSetList;
    private View loading;
    private TextView mTitleText;
    private PermissionDataSetAdapter adapter;
    private String projectId;
    private String dashboardId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Touching outside the window closes it.
        setFinishOnTouchOutside(true);
        setContentView(R.layout.activity_no_permission);
        mDataSetList = (RecyclerView) findViewById(R.id.permission_data_set_list);
        mDataSetList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PermissionDataSetAdapter();
        mDataSetList.setAdapter(adapter);
        loading = findViewById(R.id.kmd_loading);
        mTitleText = (TextView) findViewById(R.id.permission_description);
        findViewById(R.id.no_permission_ingore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Runs each time the activity becomes visible, so the ids are re-read and the data refetched
     * on every start.
     */
    @Override
    protected void onStart() {
        super.onStart();

        Intent intent = getIntent();
        projectId = intent.getStringExtra("projectId");
        dashboardId = intent.getStringExtra("dashboardId");

        syncData();
    }

    private void syncData() {
        // With either id empty, no request is made and the loading view stays shown.
        if (!StringUtil.isEmpty(projectId) && !StringUtil.isEmpty(dashboardId)) {
            Call<DasboardPermissionBO> call = NetworkUtil.getRestfulApi(DashboardApi.class).findNoPermissionDatasets(projectId, dashboardId);
            // The call is registered with the base activity's addCancelabelRequestTask before it
            // is enqueued.
            addCancelabelRequestTask(call);
            NetworkUtil.enqueue(call, new Callback<DasboardPermissionBO>() {
                @Override
                public void onResponse(Call<DasboardPermissionBO> call, Response<DasboardPermissionBO> response) {
                    // Any response, even one without a body, hides the loading view and reveals
                    // the button group and request button.
                    loading.setVisibility(View.GONE);
                    findViewById(R.id.request_btn_group).setVisibility(View.VISIBLE);
                    findViewById(R.id.no_permission_request).setVisibility(View.VISIBLE);

                    final DasboardPermissionBO data = response.body();
                    // An error status carries no body: shown as a failed check.
                    if (data == null) {
                        // The request button is hidden again, leaving the rest of the button group
                        // and the failure text.
                        findViewById(R.id.no_permission_request).setVisibility(View.GONE);
                        mTitleText.setText(R.string.dashboard_permission_request_failed_des);
                        return;
                    }
                    initPermissionView(data);
                }

                @Override
                public void onFailure(Call<DasboardPermissionBO> call, Throwable t) {
                    loading.setVisibility(View.GONE);
                    findViewById(R.id.no_permission_request).setVisibility(View.GONE);
                    findViewById(R.id.request_btn_group).setVisibility(View.VISIBLE);
                    mTitleText.setText(R.string.dashboard_permission_request_failed_des);
                }
            });
        }
    }

    private void initPermissionView(final DasboardPermissionBO data) {
        // A null list becomes empty so the id loop below and the adapter never see null.
        if (data.dataSets == null) {
            data.dataSets = new ArrayList<>();
        }
        // Without viewer rights only the explanation changes and the adapter is not filled; with
        // them the list shows the data sets.
        if (!data.hasViewerAuth) {
            mTitleText.setText(R.string.dashboard_no_dashboard_permission_des);
        } else {
            mTitleText.setText(R.string.dashboard_no_data_set_permission_des);
            adapter.setData(data.dataSets);
        }
        final DashboardPermissionRequestBO requestBO = new DashboardPermissionRequestBO();
        // Ids of every listed data set go into the request in both cases: data sets A and B give
        // objectIds [A, B].
        for (DataSetBO temp : data.dataSets) {
            requestBO.objectIds.add(temp.dataSetId);
        }
        // Re-enabled because a click disables it.
        findViewById(R.id.no_permission_request).setEnabled(true);
        findViewById(R.id.no_permission_request).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled on click so one tap sends one request.
                v.setEnabled(false);
                DashboardApi api = NetworkUtil.getRestfulApi(DashboardApi.class);
                Call<String> call;
                if (data.hasViewerAuth) {
                    call = api.requestDataSetPermission(projectId, requestBO);
                } else {
                    // The dashboard id joins the data-set ids at click time, so [A, B] becomes [A,
                    // B, dashboardId].
                    requestBO.objectIds.add(dashboardId);
                    call = api.requestDashboardPermission(projectId, requestBO);
                }
                // Both outcomes show a toast and close the screen.
                addCancelabelRequestTask(NetworkUtil.enqueue(call, new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        Toast.makeText(getApplicationContext(), "申请发送成功", Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        Toast.makeText(getApplicationContext(), "申请发送失败", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }));
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
