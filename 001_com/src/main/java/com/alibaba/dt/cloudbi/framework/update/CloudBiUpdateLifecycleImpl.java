/*
 * Runs an update check and routes it to the base class when a client URL is given, otherwise to a
 * full APK update or a dynamic bundle update, preferring the main entry. A volatile flag drops
 * background calls that arrive during a run. getValue turns a missing or invalid entry into an
 * empty UpdateData, so callers only test value for null.
 */
package com.alibaba.dt.cloudbi.framework.update;

import com.alibaba.dt.op.lang.util.StringUtil;
import com.alibaba.dt.opm.util.LogUtil;
import com.taobao.update.adapter.impl.UpdateLifeCycleImpl;
import com.taobao.update.datasource.Result;
import com.taobao.update.datasource.UpdateConstant;
import com.taobao.update.datasource.UpdateDataSource;
import com.taobao.update.datasource.local.UpdateInfo;
import com.taobao.update.framework.UpdateRuntime;
import com.taobao.update.sdk.R;
import com.taobao.update.utils.UpdateUtils;

public class CloudBiUpdateLifecycleImpl extends UpdateLifeCycleImpl {
    private volatile boolean isUpdating = false;

    @Override
    public void doUpdate(String clientUrl, boolean background) {
        // Only background calls are turned away while busy; a foreground call still runs alongside
        // an ongoing one.
        if(isUpdating && background){
            LogUtil.d("already in updating process.");
            return ;
        }
        isUpdating = true;
        if (!StringUtil.isEmpty(clientUrl)) {
            super.doUpdate(clientUrl,background);
            isUpdating = false;
            return;
        }
        try {
            // A foreground check forces a fresh fetch, while a background one may reuse recent
            // data.
            final boolean forceFetch = !background;
            final Result<UpdateInfo> result = UpdateDataSource.getInstance().getRecentData(forceFetch);
            UpdateInfo.UpdateData updateData = getValue(result, UpdateConstants.UPGRADE_TYPE_MAIN);
            if (updateData.value != null) {
                doApkUpdate(updateData.value, background);
            } else {
                updateData = getValue(result, UpdateConstants.UPGRADE_TYPE_DYNAMIC);
                if (updateData.value != null) {
                    // The second argument is true only when the entry's from field equals
                    // UpdateConstant.SCAN.
                    doBundleUpdate(updateData.value, UpdateConstant.SCAN.equals(updateData.from), updateData.from);
                } else {
                    toastNoUpdate(background);
                }
            }
        } catch (Throwable t) {
            // Any failure is logged and swallowed, so the flag below is still cleared.
            LogUtil.e(t,"CloudBiUpdateLifecycleImpl");
        }
        isUpdating = false;
    }

    private UpdateInfo.UpdateData getValue(Result<UpdateInfo> result, String key) {
        if (result == null || result.data == null || result.data.updateList == null) {
            return new UpdateInfo.UpdateData();
        }
        UpdateInfo.UpdateData netUpdateData = result.data.updateList.get(key);
        if (netUpdateData == null || !netUpdateData.valid || netUpdateData.value == null) {
            //过滤不可用的数据
            return new UpdateInfo.UpdateData();
        }
        return netUpdateData;
    }

    private void toastNoUpdate(boolean background){
        if(!background) {
            UpdateRuntime.toast(UpdateUtils.getString(R.string.notice_noupdate));
        }
    }
}
