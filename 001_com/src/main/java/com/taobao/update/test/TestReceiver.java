/*
 * Logs once when the local broadcast arrives, then unregisters itself so later broadcasts of that
 * action no longer reach it.
 */
package com.taobao.update.test;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

public class TestReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("test","this is a testReceiver");
        LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
    }
}
