/*
 * Plain data holder that the upgrade-check response is deserialized into. UpgradeServiceImpl reads
 * its two flags to pick a callback, and AppUpgradeUtil shows latestVersion and updateInfo in the
 * dialog and passes loadUrl to the download service.
 */
package com.alibaba.dt.cloudbi.sharelibrary.upgrade.biz.bo;

import com.alibaba.dt.util.network.model.INetwork;

/**
 * App升级参数
 *
 */
public class CheckUpgradeBO implements INetwork {
    /**
     * 更新版本
     */
    private String latestVersion;

    /**
     * 升级URL
     */
    private String loadUrl;

    /**
     * 升级地址
     */
    private String updateUrl;

    /**
     * 升级信息
     */
    private String updateInfo;

    /**
     * 是否有新版本
     */
    private Boolean needUpdate;

    /**
     * 是否强制升级
     */
    private Boolean mustUpdate;

    public String getLatestVersion() {
        return latestVersion;
    }

    public void setLatestVersion(String latestVersion) {
        this.latestVersion = latestVersion;
    }

    public String getLoadUrl() {
        return loadUrl;
    }

    public void setLoadUrl(String loadUrl) {
        this.loadUrl = loadUrl;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    public String getUpdateInfo() {
        return updateInfo;
    }

    public void setUpdateInfo(String updateInfo) {
        this.updateInfo = updateInfo;
    }

    /**
     * Boxed, so it is null when the response leaves the field out; callers compare with
     * Boolean.TRUE.equals, which treats null as false.
     */
    public Boolean getNeedUpdate() {
        return needUpdate;
    }

    public void setNeedUpdate(Boolean needUpdate) {
        this.needUpdate = needUpdate;
    }

    /**
     * Checked before needUpdate, so a response with both flags true is handled as a forced
     * upgrade.
     */
    public Boolean getMustUpdate() {
        return mustUpdate;
    }

    public void setMustUpdate(Boolean mustUpdate) {
        this.mustUpdate = mustUpdate;
    }

}
