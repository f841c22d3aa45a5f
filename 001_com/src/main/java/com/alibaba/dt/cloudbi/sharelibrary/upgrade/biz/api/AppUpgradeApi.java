/*
 * Declares the Retrofit endpoints of the upgrade feature: one GET asks the server whether a newer
 * build exists, and the other streams the package file from an absolute URL.
 */
package com.alibaba.dt.cloudbi.sharelibrary.upgrade.biz.api;

import com.alibaba.dt.cloudbi.sharelibrary.upgrade.biz.bo.CheckUpgradeBO;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * APP升级接口API类
 *
 */
public interface AppUpgradeApi {
    static final String BASE_URL = "https://upgrade.example";

    /**
     * encoded = true makes Retrofit send each query value without percent-encoding it.
     */
    @GET("/checkUpgrade")
    Call<CheckUpgradeBO> checkUpgrade(
        @Query(value = "version", encoded = true) String versionCode,
        @Query(value = "phoneType", encoded = true) String phoneType,
        @Query(value = "isAutoCheck", encoded = true) boolean isAutoCheck);

    /**
     * 下载APK的实际文件
     */
    @Streaming
    @GET
    Call<ResponseBody> downloadApkFile(@Url String loadUrl);
}
