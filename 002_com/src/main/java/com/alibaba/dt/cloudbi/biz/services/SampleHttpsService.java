/*
 * Retrofit interface whose one GET puts userName into the /users/{userName} path and parses the
 * body as HttpsResponse.
 */
package com.alibaba.dt.cloudbi.biz.services;

import com.alibaba.dt.cloudbi.page.biz.bo.HttpsResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface SampleHttpsService {

    String BASE_URL = "https://api.github.com";

    @GET("/users/{userName}")
    Call<HttpsResponse> httpsRequest(@Path("userName") String userName);
}
