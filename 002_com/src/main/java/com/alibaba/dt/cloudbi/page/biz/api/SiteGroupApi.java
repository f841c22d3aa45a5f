/*
 * A single Retrofit GET on the base URL's root, with the body typed as String.
 */
package com.alibaba.dt.cloudbi.page.biz.api;

import retrofit2.Call;
import retrofit2.http.GET;

public interface SiteGroupApi {
    @GET("/")
    Call<String> getSiteMenu();
}
