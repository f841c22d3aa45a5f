/*
 * Retrofit declarations that load one online site's phone menu and add or remove that site from
 * favorites, with POST and DELETE on the same path.
 */
package com.alibaba.dt.cloudbi.page.biz.api;

import com.alibaba.dt.cloudbi.page.biz.bo.site.SiteDetailBO;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface SiteDetailApi {
    @GET("/onlinesites/{siteId}/phone")
    Call<SiteDetailBO> getSiteMenu(@Path("siteId") String siteId);

    @POST("/sites/{siteId}/favorite")
    Call<String> addSitetoFavorite(@Path("siteId") String siteId);

    @DELETE("/sites/{siteId}/favorite")
    Call<String> deleteSiteFromFavorite(@Path("siteId") String siteId);

}
