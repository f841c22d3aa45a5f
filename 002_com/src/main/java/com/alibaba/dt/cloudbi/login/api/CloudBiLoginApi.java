package com.alibaba.dt.cloudbi.login.api;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 登录API接口
 */
public interface CloudBiLoginApi {
    /**
     * 阿里用户登录
     * @param  token 用户token
     */
    @GET("/sso-login")
    Call<String> registeriUserAliData(@Query(value = "token", encoded = true) String token);

    /**
     * 淘宝用户登录
     * @param  token 用户token
     */
    @GET("/taobao-login")
    Call<String> registeriUserTaobaoData(@Query(value = "ac", encoded = true) String token);
}
