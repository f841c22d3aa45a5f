/*
 * Retrofit endpoints that fetch chart and index-card data within a project. Index cards are read
 * in two steps: a batch POST returns a query id, and a GET with that id fetches the result. Charts
 * can be queried directly for a cell set, asked for an asynchronous query id, or have their SQL
 * log streamed. Each method returns an unexecuted Call, so callers choose synchronous or
 * asynchronous execution and can cancel it. Every response is typed as String, leaving parsing to
 * the caller.
 */
package com.alibaba.dt.cloudbi.uikit.biz.api;

import com.alibaba.dt.cloudbi.uikit.biz.bo.card.UiIndexCardRequestBodyBO;
import com.alibaba.fastjson.JSONObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;

public interface UiComponentDataApi {

    /**
     * 获取多个指标卡数据的分析结果id
     *
     * @param reportIdOrDashboardId   必填，报表id或者仪表盘id
     * @param indexCardRequestBodyBOS 必填，指标卡id列表
     * @return 分析结果id列表
     */
    @POST("/projects/{projectId}/data/index/query/id/batch")
    Call<String> getIndexCardQueryIdWithBatch(@Path("projectId") String projectId,
                                              @Query(value = "cubeId", encoded = true) String cubeId,
                                              @Query(value = "reportIdOrDashboardId", encoded = true) String reportIdOrDashboardId,
                                              @Body UiIndexCardRequestBodyBO indexCardRequestBodyBOS);

    /**
     * 获取chart图的查询结果
     *
     * @param reportIdOrDashboardId 必填，报表id或者仪表盘id
     */
    @POST("/projects/{projectId}/data/query/olapQueryer/{id}/result")
    Call<String> getCellSet(@Path("projectId") String projectId,
                            @Path("id") String chartConfigId,
                            @Body JSONObject olapParamJson,
                            @Query(value = "cubeId", encoded = true) String cubeId,
                            @Query(value = "reportIdOrDashboardId", encoded = true) String reportIdOrDashboardId);

    /**
     * 根据指标卡查询id，获取查询结果
     *
     * @param projectId    项目id
     * @param indexQueryId 指标卡查询id
     * @return Call对象
     */
    @GET("/projects/{projectId}/data/index/query/result/id/{indexQueryId}")
    Call<String> getIndexCardResultByQueryId(@Path("projectId") String projectId,
                                             @Path("indexQueryId") String indexQueryId);

    /**
     * 获取chart图的异步查询id
     */
    @POST("/projects/{projectId}/data/query/olapQueryer/id")
    Call<String> getSqlQueryId(@Path("projectId") String projectId,
                               @Body JSONObject olapParamJson,
                               @Query(value = "cubeId", encoded = true) String cubeId,
                               @Query(value = "reportIdOrDashboardId", encoded = true) String reportIdOrDashboardId);

    /**
     * 获取每个图表的 SQL 日志
     */
    @Streaming
    @GET("/projects/{projectId}/data/query/{id}/log")
    Call<String> getSqlLog(@Path("projectId") String projectId,
                           @Path("id") String queryId);
}
