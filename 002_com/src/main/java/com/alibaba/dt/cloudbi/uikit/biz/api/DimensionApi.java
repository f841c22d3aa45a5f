/*
 * Retrofit endpoint for browsing dimension members level by level within a project.
 */
package com.alibaba.dt.cloudbi.uikit.biz.api;

import com.alibaba.dt.cloudbi.uikit.biz.bo.dimension.DimensionAttrItemBO;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface DimensionApi {
    /**
     * Returns the child members of parentId for the given attribute; the attribute code is sent as
     * a query parameter.
     */
    @GET("/projects/{projectId}/dimensions/attrs/{attrId}/childmembers")
    Call<List<DimensionAttrItemBO>> getDimensionChildMembers(@Path("projectId") String projectId,
                                                             @Path("attrId") String attrId,
                                                             @Query("attrCode") String attrCode,
                                                             @Query("parentId") String parentId);
}
