/*
 * Retrofit declarations for site lists: online phone sites, keyword search, recent visits and
 * collected sites. They also remove a recent entry and add or remove a collected site. List calls
 * return SiteItemBO lists; the changes return their body as a String.
 */
package com.alibaba.dt.cloudbi.page.biz.api;

import com.alibaba.dt.cloudbi.page.biz.bo.site.SiteItemBO;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface SiteListApi {
    @GET("/onlinesites/phone")
    Call<List<SiteItemBO>> getMobileSiteList();

    /**
     * keywords is sent as a URL-encoded query parameter, and Retrofit leaves it out when the value
     * is null.
     */
    @GET("/sites/search")
    Call<List<SiteItemBO>> searchSiteByKeywords(@Query("keywords") String keywords);

    @GET("/onlinesites/recents")
    Call<List<SiteItemBO>> getRecentVisitSiteList();

    @DELETE("/onlinesites/{siteId}/recents")
    Call<String> removeSiteFromRecentVisit(@Path("siteId") String siteId);

    @GET("/sites/favorite")
    Call<List<SiteItemBO>> getMyCollectionSiteList();

    @POST("/sites/{siteId}/favorite")
    Call<String> addSiteToMyCollection(@Path("siteId") String siteId);

    @DELETE("/sites/{siteId}/favorite")
    Call<String> removeSiteFromMyCollection(@Path("siteId") String siteId);
}
