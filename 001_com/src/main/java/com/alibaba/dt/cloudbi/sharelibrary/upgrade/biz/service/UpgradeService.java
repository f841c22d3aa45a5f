/*
 * Contract for starting an upgrade check and receiving its result through the nested Callback; in
 * the shown implementation each check ends in exactly one of the three Callback methods.
 */
package com.alibaba.dt.cloudbi.sharelibrary.upgrade.biz.service;

import com.alibaba.dt.cloudbi.sharelibrary.upgrade.biz.bo.CheckUpgradeBO;

import retrofit2.Call;

/**
 * App升级服务
 *
 */
public interface UpgradeService {

    /**
     * Returns the enqueued call so the caller can cancel it; the result arrives through Callback,
     * not through the return value.
     */
    Call<CheckUpgradeBO> requestCheckUpgradeInfo(boolean isAutoCheck);

    /**
     * 升级动作回调
     *
     */
    public interface Callback {
        /**
         * 无可用的升级版本
         */
        public void onNoAvailableUpgradeVersion();

        /**
         * 有新版本可供升级
         * 
         * @param appUpgradeInfo 升级数据
         */
        public void onNewVersionAvalible(CheckUpgradeBO appUpgradeInfo);

        /**
         * 强制升级
         * 
         * @param appUpgradeInfo 不空
         */
        public void onForceUpdate(CheckUpgradeBO appUpgradeInfo);
    }

}
