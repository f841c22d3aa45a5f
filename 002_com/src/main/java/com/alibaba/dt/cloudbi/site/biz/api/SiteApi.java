package com.alibaba.dt.cloudbi.site.biz.api;

import com.alibaba.dt.cloudbi.site.biz.bo.SiteBO;
import com.alibaba.dt.cloudbi.site.biz.bo.SiteBriefBO;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * SiteApi
 */
public interface SiteApi {
    /**
     * 获取Mobile类型的站点
     */
    @GET("/sites/mobiles")
    Call<List<SiteBO>> getMobileSites();

    /**
     * 获取指定站点
     *
     * @param siteId 站点Id
     */
    @GET("/onlinesites/{siteId}/phone")
    Call<SiteBriefBO> getSiteBySiteId(@Path("siteId") String siteId);

    /**
     * The same site with its content (siteContent), as the site shell builds it.
     */
    @GET("/onlinesites/{siteId}/phone")
    Call<SiteBO> getSite(@Path("siteId") String siteId);
}
