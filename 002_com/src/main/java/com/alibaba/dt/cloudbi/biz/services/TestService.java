/*
 * Retrofit interface whose one GET requests the root path with each map entry appended as an
 * already encoded query parameter, parsed into TestResponse.
 */
package com.alibaba.dt.cloudbi.biz.services;

import com.alibaba.dt.cloudbi.biz.bo.TestResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.QueryMap;

public interface TestService {

    String BASE_URL = "http://jandan.net";

    @Headers({"Content-type: application/json"})
    @GET("/")
    Call<TestResponse> listRepos(@QueryMap(encoded = true) Map<String,Object> params);

}
