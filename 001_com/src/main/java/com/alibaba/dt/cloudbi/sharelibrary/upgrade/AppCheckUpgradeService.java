/*
 * Background service that runs an upgrade check each time it is started and stops itself once the
 * outcome is handled. The UpgradeServiceImpl built in the constructor reports back through three
 * callbacks. A newer or forced version opens the upgrade dialog, and dismissing that dialog stops
 * the service. When no version is available, the service logs an error and stops at once.
 */
package com.alibaba.dt.cloudbi.sharelibrary.upgrade;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.alibaba.dt.cloudbi.sharelibrary.upgrade.biz.bo.CheckUpgradeBO;
import com.alibaba.dt.cloudbi.sharelibrary.upgrade.biz.service.UpgradeService;
import com.alibaba.dt.cloudbi.sharelibrary.upgrade.biz.service.impl.UpgradeServiceImpl;
import com.alibaba.dt.cloudbi.sharelibrary.upgrade.util.AppUpgradeUtil;
import com.alibaba.dt.opm.util.LogUtil;

public class AppCheckUpgradeService extends Service {

    private UpgradeService mUpgradeService;
    /**
     * Shared by both dialog kinds; the service stops whether the user confirms or cancels.
     */
    private AppUpgradeUtil.DialogCallback mCallback = new AppUpgradeUtil.DialogCallback() {
        @Override
        public void onDismiss(boolean isConfirm) {
            AppCheckUpgradeService.this.stopSelf();
        }
    };

    public AppCheckUpgradeService() {
        mUpgradeService = new UpgradeServiceImpl(this, new UpgradeService.Callback() {
            @Override
            public void onNewVersionAvalible(CheckUpgradeBO checkUpgradeBO) {
                AppUpgradeUtil.ShowUpgradeDialog(AppCheckUpgradeService.this, checkUpgradeBO, false,
                        mCallback);
            }

            @Override
            public void onForceUpdate(CheckUpgradeBO checkUpgradeBO) {
                // The true flag is the only difference from the optional case above.
                AppUpgradeUtil.ShowUpgradeDialog(AppCheckUpgradeService.this, checkUpgradeBO, true,
                        mCallback);
            }

            @Override
            public void onNoAvailableUpgradeVersion() {
                LogUtil.e("onNoAvailableUpgradeVersion");
                AppCheckUpgradeService.this.stopSelf();
            }
        });
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start request triggers a fresh check; super returns the platform's default restart
        // mode.
        mUpgradeService.requestCheckUpgradeInfo(true);
        return super.onStartCommand(intent, flags, startId);
    }
}
