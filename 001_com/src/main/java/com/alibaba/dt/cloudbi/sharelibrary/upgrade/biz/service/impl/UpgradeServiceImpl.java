/*
 * Runs the upgrade check asynchronously and turns the server's answer into one Callback event.
 * requestCheckUpgradeInfo builds the API against the configured base URL, sends the app's version
 * name, and enqueues the call with this object as the Retrofit callback. onResponse or onFailure
 * then reports back through the Callback given to the constructor.
 */
package com.alibaba.dt.cloudbi.sharelibrary.upgrade.biz.service.impl;

import android.content.Context;
import android.support.annotation.NonNull;

import com.alibaba.dt.cloudbi.sharelibrary.upgrade.biz.api.AppUpgradeApi;
import com.alibaba.dt.cloudbi.sharelibrary.upgrade.biz.bo.CheckUpgradeBO;
import com.alibaba.dt.cloudbi.sharelibrary.upgrade.biz.service.UpgradeService;
import com.alibaba.dt.cloudbi.sharelibrary.upgrade.util.AppUpgradeUtil;
import com.alibaba.dt.cloudbi.sharelibrary.version.AppVersionUtil;
import com.alibaba.dt.util.network.util.NetworkUtil;

import retrofit2.Call;
import retrofit2.Response;

public class UpgradeServiceImpl implements UpgradeService, retrofit2.Callback<CheckUpgradeBO> {

    private Context mContext;
    private Callback mCallback;

    public UpgradeServiceImpl(@NonNull Context context, @NonNull Callback callback) {
        mContext = context;
        mCallback = callback;
    }

    @Override
    public Call<CheckUpgradeBO> requestCheckUpgradeInfo(boolean isAutoCheck) {
        AppUpgradeApi upgradeApi = NetworkUtil.getRestfulApi(AppUpgradeUtil.getUpgradeBaseUrl(), AppUpgradeApi.class);

        String versionCode = AppVersionUtil.getAppVersionName(mContext);
        String phoneType = "1";
        Call<CheckUpgradeBO> call = upgradeApi.checkUpgrade(versionCode, phoneType, isAutoCheck);

        NetworkUtil.enqueue(call, this);

        return call;
    }

    /**
     * Forced upgrade wins over optional upgrade. A null body, or flags that are false or null,
     * fall through to onNoAvailableUpgradeVersion. Non-2xx responses also end there, since
     * Retrofit leaves body() null for them.
     */
    @Override
    public void onResponse(Call<CheckUpgradeBO> call, Response<CheckUpgradeBO> response) {
        CheckUpgradeBO updateInfo = response.body();
        if (updateInfo != null) {
            if (Boolean.TRUE.equals(updateInfo.getMustUpdate())) {
                mCallback.onForceUpdate(updateInfo);
                return;
            }
            if (Boolean.TRUE.equals(updateInfo.getNeedUpdate())) {
                mCallback.onNewVersionAvalible(updateInfo);
                return;
            }
        }
        mCallback.onNoAvailableUpgradeVersion();
    }

    @Override
    public void onFailure(Call<CheckUpgradeBO> call, Throwable t) {
        mCallback.onNoAvailableUpgradeVersion();
    }

}
