/*
 * Retrofit declarations for a user's favorite menus within one site: list them, add or remove one
 * by menu id, and reorder them. Adding and removing use the same path and differ only by POST
 * versus DELETE.
 */
package com.alibaba.dt.cloudbi.page.biz.api;

import com.alibaba.dt.cloudbi.page.biz.bo.favorite.MyFavoriteItemBO;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface FavoriteApi {
    @GET("/user/sites/{siteId}/focus")
    Call<List<MyFavoriteItemBO>> getFavoriteList(@Path("siteId") String siteId);

    @POST("/user/sites/{siteId}/menus/{menuId}/focus")
    Call<String> addFavoriteItem(@Path("siteId") String siteId, @Path("menuId") String menuId);

    @DELETE("/user/sites/{siteId}/menus/{menuId}/focus")
    Call<String> cancelFavoriteItem(@Path("siteId") String siteId, @Path("menuId") String menuId);

    /**
     * The whole map is serialized as the JSON request body.
     */
    @POST("/user/sites/{siteId}/focus/reorder/byMap")
    Call<String> sortFavoriteItem(@Path("siteId") String siteId, @Body Map<String, Integer> sortOrder);
}
