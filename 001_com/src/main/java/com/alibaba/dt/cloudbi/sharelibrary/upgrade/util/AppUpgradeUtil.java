/*
 * Resolves the upgrade server address and shows the upgrade prompt. ShowUpgradeDialog builds a
 * system-level alert from a CheckUpgradeBO; confirming starts AppUpgradeService with the loadUrl
 * extra, and either button reports the choice through DialogCallback. In forced mode there is no
 * cancel button and the dialog cannot be cancelled, so the confirm button is the only way to close
 * it from the dialog itself.
 */
package com.alibaba.dt.cloudbi.sharelibrary.upgrade.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.WindowManager;

import com.alibaba.dt.cloudbi.sharelibrary.upgrade.AppUpgradeService;
import com.alibaba.dt.cloudbi.sharelibrary.upgrade.biz.api.AppUpgradeApi;
import com.alibaba.dt.cloudbi.sharelibrary.upgrade.biz.bo.CheckUpgradeBO;

/**
 * APP更新工具类
 *
 */
public class AppUpgradeUtil {
    private AppUpgradeUtil() {

    }

    /**
     * The upgrade server: AppUpgradeApi.BASE_URL, unless the setting "cloudbi.upgrade.baseUrl" (a
     * system property) points elsewhere.
     */
    public static String getUpgradeBaseUrl() {
        // Read on every call, so setting the property before the next check redirects that check
        // without a restart.
        return System.getProperty("cloudbi.upgrade.baseUrl", AppUpgradeApi.BASE_URL);
    }

    /**
     * 显示升级对话框
     * 
     * @param forceUpdate 是否是强制更新.如果是强制更新, 就必须更新
     * @param callback 对话框的动作回调
     */
    public static void ShowUpgradeDialog(@NonNull final Context context, final CheckUpgradeBO upgradeInfo, boolean forceUpdate,
        final DialogCallback callback) {
        // A null info shows nothing and calls no callback.
        if (upgradeInfo == null) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // A null version or info text appears in the message as the word null.
        builder.setMessage("有新的版本(" + upgradeInfo.getLatestVersion() + ")\n" + upgradeInfo.getUpdateInfo());
        builder.setTitle("更新提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent updateIntent = new Intent(context, AppUpgradeService.class);
                Bundle bundle = new Bundle();
                // The download address reaches AppUpgradeService under the key loadUrl; a null URL
                // is put into the bundle as null.
                bundle.putString("loadUrl", upgradeInfo.getLoadUrl());
                updateIntent.putExtras(bundle);
                context.startService(updateIntent);
                // 消除dialog
                dialog.dismiss();
                if (callback != null) {
                    callback.onDismiss(true);
                }
            }
        });

        if (!forceUpdate) {
            // 非强制更新,添加取消按钮
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (callback != null) {
                        callback.onDismiss(false);
                    }
                }
            });
        } else {
            // Blocks the back key in forced mode; without it the user could close the prompt
            // without upgrading.
            builder.setCancelable(false);
        }
        AlertDialog dialog = builder.create();
        // 设置dialog类型为系统级的，不需要context
        dialog.getWindow().setType(Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        // In optional mode the back key still closes the dialog, and DialogCallback is then not
        // called, because only the two button listeners call it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 升级对话框动作回调
     *
     */
    public static interface DialogCallback {
        /**
         * 对话框点击后动作
         * 
         * @param confirm true: 用户点击确认的; false: 用户未确认
         */
        public void onDismiss(boolean confirm);
    }
}
