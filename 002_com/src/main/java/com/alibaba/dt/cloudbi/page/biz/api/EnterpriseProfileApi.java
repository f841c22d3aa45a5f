/*
 * Retrofit declarations for two GETs with no parameters: the tenant profile and the current user,
 * each read into its own BO.
 */
package com.alibaba.dt.cloudbi.page.biz.api;

import com.alibaba.dt.cloudbi.page.biz.bo.profile.EnterpriseProfileBO;
import com.alibaba.dt.cloudbi.page.biz.bo.profile.UserInfoBO;

import retrofit2.Call;
import retrofit2.http.GET;

public interface EnterpriseProfileApi {

    @GET("/tenants/profile")
    Call<EnterpriseProfileBO> getEnterpriseProfileInfo();

    @GET("/users/currentuser")
    Call<UserInfoBO> getUserInfo();
}
