/*
 * Receiver that routes two SDK broadcast actions to three overridable hooks, each empty by
 * default; any other action is ignored. onReceive is final, so subclasses react only by overriding
 * the hooks.
 */
package com.alibaba.dt.cloud.login.alilang;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class AlilangBroadcastReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        if ("com.alibaba.alilang.sdk.broadcast".equals(intent.getAction())) {
            onBroadcastAction(intent);
        } else if ("com.alibaba.alilang.sdk.broadcast_other".equals(intent.getAction())) {
            String tag = intent.getStringExtra("alilang_sdk_tag");
            if ("alilang_sdk_locus_success".equals(tag)) {
                onLocusSuccess(intent);
            } else {
                // Any tag other than the locus-success one lands here, including a missing tag,
                // because the extra then reads as null.
                onBroadcastActionOther(intent);
            }
        }
    }

    /**
     * 处理广播
     */
    protected void onBroadcastAction(Intent intent) {

    }


    protected void onLocusSuccess(Intent intent) {

    }

    protected void onBroadcastActionOther(Intent intent) {

    }
}
