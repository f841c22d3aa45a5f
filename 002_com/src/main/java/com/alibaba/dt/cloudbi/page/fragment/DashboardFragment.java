/*
 * Dashboard page. First it loads the dashboard layout into a canvas of components, and after that
 * it lets each data component fetch and cancel its own data. setParams must come before showing.
 * Showing the page (through the base class) or pulling to refresh calls requestData. While
 * isViewInitReady is false, that call fetches the layout, and once a layout reply with a body
 * arrives, it goes to the components. A separate permission check runs whenever the page becomes
 * visible to the user until one check gets a body. Its result tells the canvas whether viewing is
 * allowed and may reveal a request-permission block.
 */
package com.alibaba.dt.cloudbi.page.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.dt.cloudbi.R;
import com.alibaba.dt.cloudbi.base.DashboardCanvas;
import com.alibaba.dt.cloudbi.page.activity.DashboardPermissionActivity;
import com.alibaba.dt.cloudbi.page.adapter.FastJumpItemBO;
import com.alibaba.dt.cloudbi.page.biz.api.DashboardApi;
import com.alibaba.dt.cloudbi.page.biz.bo.dashboard.DasboardPermissionBO;
import com.alibaba.dt.cloudbi.page.biz.bo.dashboard.DashboardBO;
import com.alibaba.dt.cloudbi.page.biz.bo.dashboard.DataSetBO;
import com.alibaba.dt.cloudbi.page.callback.DashboardCallback;
import com.alibaba.dt.cloudbi.uikit.base.UiComponent;
import com.alibaba.dt.cloudbi.uikit.base.UiDataComponent;
import com.alibaba.dt.util.network.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DashboardFragment extends BasePageFragment implements DashboardCallback {
    private static final String TAG = "DashboardFragment";

    /**
     * 仪表板ID（dashboardIdStr）
     */
    private String mDashboardId;

    /**
     * 项目ID
     */
    private String mProjectId;

    /**
     * 初始化View是否完成
     */
    private volatile boolean isViewInitReady = false;

    /**
     * 权限检查是否完成
     */
    private boolean isPermissionChecked = false;

    /**
     *  管理仪表盘组件
     */
    private DashboardCanvas dashboardCanvas;

    private View permissionView;
    private ViewGroup topFilterView;
    private SwipeRefreshLayout mRefreshLayout;

    private NestedScrollView dashboardScroller;

    /**
     * requestData does nothing while mDashboardId is null, and both ids are sent with the
     * permission check and the permission screen.
     */
    public void setParams(@NonNull String dashboardId, @NonNull String projectId) {
        mDashboardId = dashboardId;
        mProjectId = projectId;
    }

    @Override
    public List<UiComponent> getUiComponents(String... components) {
        return dashboardCanvas.getUiComponents(components);
    }

    /**
     * Makes one jump entry per canvas component in canvas order, from its id, title and icon, and
     * gives an empty list when the canvas returns null.
     */
    public List<FastJumpItemBO> getPageFastJumpContent() {
        List<UiComponent> temp = dashboardCanvas.getUiComponents();
        List<FastJumpItemBO> result = new ArrayList<>();
        if (temp != null) {
            for (int i = 0; i < temp.size(); i++) {
                FastJumpItemBO bo = new FastJumpItemBO(temp.get(i).getComponentId(),
                        temp.get(i).getComponentTitle(),
                        temp.get(i).getComponentIconResId());
                result.add(bo);
            }
        }
        return result;
    }

    /**
     * 根据组件ID滑动到对应的组件
     * @param bo
     */
    public void scrollToComponent(FastJumpItemBO bo) {
        if(bo == null) {
            return;
        }
        // A call with no ids passes an empty array to the canvas.
        List<UiComponent> components = getUiComponents();
        for(UiComponent component: components) {
            if(component.getComponentId() != null && component.getComponentId().equals(bo.componentId)) {
                View view = component.getUiRootView();
                // The component's top margin is used as its vertical position in the scroller,
                // e.g. topMargin 800 scrolls to y = 800.
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
                // 这里都是以整个页面作为scrollview处理
                dashboardScroller.smoothScrollTo(0, mlp.topMargin);
                dashboardScroller.postInvalidate();
                // Only the first component with a matching id is scrolled to.
                break;
            }
        }
    }

    public String getDashboardId() {
        return mDashboardId;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.content_main, container, false);
        // The container's context is captured for the permission button, so a null container fails
        // here.
        final Context mContext = container.getContext();
        mRefreshLayout = view.findViewById(R.id.refresh_layout);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh always forces an update.
                requestData(true);
            }
        });
        mRefreshLayout.setColorSchemeResources(new int[]{R.color.cloud_bi_theme_color});
        dashboardScroller = (NestedScrollView) view.findViewById(R.id.dashboard_scroller);
        dashboardCanvas = view.findViewById(R.id.dashboard_canvas);
        permissionView = view.findViewById(R.id.permission_display_block);
        topFilterView = view.findViewById(R.id.dashboard_top_filter_container);
        // The canvas gets the top filter container before any layout reaches init().
        dashboardCanvas.setTopFilterView(topFilterView);
        view.findViewById(R.id.request_permission_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, DashboardPermissionActivity.class);
                intent.putExtra("projectId", mProjectId);
                intent.putExtra("dashboardId", mDashboardId);
                // NEW_TASK is set because the start goes through the container's context rather
                // than through an activity method.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(intent);
            }
        });
        return view;
    }

    /**
     * 接口请求展示数据
     * @param forceUpdate
     */
    @Override
    public void requestData(boolean forceUpdate) {
        super.requestData(forceUpdate);
        if (mDashboardId != null) {
            // Pending requests are cancelled before new ones are issued.
            cancelRequest();
            // Until the layout has loaded, the layout itself is the only request, whatever the
            // value of forceUpdate.
            if (!isViewInitReady) {
                dashboardViewRequest();
            } else {
                mRefreshLayout.setRefreshing(true);
                // Only components that are UiDataComponent load data, and each receives the same
                // forceUpdate.
                List<UiComponent> componentList = dashboardCanvas.getUiComponents();

                for (UiComponent component: componentList) {
                    if (component instanceof UiDataComponent) {
                        ((UiDataComponent) component).requestData(forceUpdate);
                    }
                }
                mRefreshLayout.setRefreshing(false);
            }
        }
    }

    /**
     *  取消页面的所有网络请求
     */
    @Override
    public  void cancelRequest() {
        // Mirrors requestData: page-level tasks are cancelled before the layout is ready, and
        // afterwards each data component cancels its own request.
        if (!isViewInitReady) {
            cancelAllPageRequest();
        } else {
            List<UiComponent> componentList = dashboardCanvas.getUiComponents();
            for (UiComponent component: componentList) {
                if (component instanceof UiDataComponent) {
                    ((UiDataComponent) component).cancelRequest();
                }
            }
        }
    }

    private void dashboardViewRequest() {
        DashboardApi api = NetworkUtil.getRestfulApi(DashboardApi.class);
        Call<DashboardBO> req = api.getDashboardById(mDashboardId);
        // The call is registered as a page task so that cancelRequest can stop it while the layout
        // is not yet ready.
        addCancelabelRequestTask(
            NetworkUtil.enqueue(req, new Callback<DashboardBO>() {
                @Override
                public void onResponse(Call<DashboardBO> call, Response<DashboardBO> response) {
                    DashboardBO data = response.body();
                    // A reply without a body (an error status) leaves the layout to be asked again.
                    if (data == null) {
                        mRefreshLayout.setRefreshing(false);
                        return;
                    }
                    if (dashboardCanvas != null) {
                        dashboardCanvas.init(data);
                    }
                    // From here on, requestData and cancelRequest go to the canvas components
                    // instead of the layout request.
                    isViewInitReady = true;
                    mRefreshLayout.setRefreshing(false);
                }

                @Override
                public void onFailure(Call<DashboardBO> call, Throwable t) {
                    // The flag stays false, so the next show or refresh asks for the layout again.
                    mRefreshLayout.setRefreshing(false);
                }
            }, 5)
        );
    }

    /**
     * 检查本次仪表盘是否具有查看权限
     */
    public void checkDashboardPermission() {
        DashboardApi api= NetworkUtil.getRestfulApi(DashboardApi.class);
        Call<DasboardPermissionBO> req = api.findNoPermissionDatasets(mProjectId, mDashboardId);
        addCancelabelRequestTask(
            NetworkUtil.enqueue(req, new Callback<DasboardPermissionBO>() {
                @Override
                public void onResponse(Call<DasboardPermissionBO> call, Response<DasboardPermissionBO> response) {
                    // Set only on a response with a body, so a failed check runs again the next
                    // time the page becomes visible.
                    if (response.body() == null) {
                        return;
                    }
                    isPermissionChecked = true;
                    // hasViewerAuth and dataSets go to updatePermissionView.
                    updatePermissionView(response.body().hasViewerAuth, response.body().dataSets);
                }

                @Override
                public void onFailure(Call<DasboardPermissionBO> call, Throwable t) {
                    // Calls cancelled on purpose show no toast, and other failures leave
                    // isPermissionChecked false so the check runs again.
                    if (!call.isCanceled()) {
                        Toast.makeText(getActivity().getApplicationContext(), R.string.dashboard_permission_request_failed_des, Toast.LENGTH_SHORT).show();
                    }
                }
            }, 5)
        );
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs each time the page becomes visible to the user until a check has succeeded.
        if (isVisibleToUser && !isPermissionChecked) {
            checkDashboardPermission();
        }
    }

    /**
     * The canvas is told whether viewing is allowed. Without permission the request-permission
     * block is made visible, and this method does not hide it again.
     */
    private void updatePermissionView(boolean hasAuth, List<DataSetBO> dataSets) {
        if (dashboardCanvas != null) {
            dashboardCanvas.setDashboardAuthed(hasAuth);
        }
        if (!hasAuth) {
            permissionView.setVisibility(View.VISIBLE);
        } else if (dataSets != null && dataSets.size() != 0) {
        }
    }

}
