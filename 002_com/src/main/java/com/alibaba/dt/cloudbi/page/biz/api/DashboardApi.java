/*
 * Retrofit endpoints for dashboard pages. They fetch an index, a dashboard definition and the
 * datasets a dashboard uses that the user cannot read, and they apply for dashboard or dataset
 * query access. Each method returns an unexecuted Call that the caller must execute or enqueue.
 */
package com.alibaba.dt.cloudbi.page.biz.api;

import com.alibaba.dt.cloudbi.page.biz.bo.DashBoardResponse;
import com.alibaba.dt.cloudbi.page.biz.bo.dashboard.DasboardPermissionBO;
import com.alibaba.dt.cloudbi.page.biz.bo.dashboard.DashboardBO;
import com.alibaba.dt.cloudbi.page.biz.bo.dashboard.DashboardPermissionRequestBO;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * DashboardApi
 */
public interface DashboardApi {

    /**
     * encoded = true sends the map's keys and values as given, without encoding them again, so
     * callers must pass values that are already URL-encoded.
     */
    @GET("/")
    Call<DashBoardResponse> requestPageIndex(@QueryMap(encoded = true) Map<String, Object> map);

    @GET("/dashboard/{dashboardId}")
    Call<DashboardBO> getDashboardById(@Path("dashboardId") String dashboardId);

    @GET("/projects/{projectId}/dashboards/{dashboardId}/findNoPermissionDatasets")
    Call<DasboardPermissionBO> findNoPermissionDatasets(@Path("projectId") String projectId, @Path("dashboardId") String dashboardId);

    /**
     * Both apply endpoints post the same body type, a list of object ids; only the path differs.
     */
    @POST("/projects/{projectId}/dashboards/applyPhoneDashboardQueryAuth")
    Call<String> requestDashboardPermission(@Path("projectId") String projectId, @Body DashboardPermissionRequestBO permissionRequestBO);

    @POST("/projects/{projectId}/datasets/applyPhoneDatasetQueryAuth")
    Call<String> requestDataSetPermission(@Path("projectId") String projectId, @Body DashboardPermissionRequestBO permissionRequestBO);

}
