// Stand-in for the staff login SDK's broadcaster: sends its intents (the action, and the
// "alilang_sdk_tag" extra) through the support LocalBroadcastManager, where the app listens.
package com.alibaba.securitysdk.broadcast;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.securitysdk.AlilangSDK;

public class SDKLocalBroadcastManager {
    private static final SDKLocalBroadcastManager INSTANCE = new SDKLocalBroadcastManager();

    public static SDKLocalBroadcastManager getInstance() {
        return INSTANCE;
    }

    public void sendBroadcast(String action, Context context) {
        sendBroadcast(action, null, context);
    }

    public void sendBroadcast(String action, String tag, Context context) {
        Intent intent = new Intent(action);
        if (tag != null) {
            intent.putExtra(AlilangSDK.BROADCAST_TAG, tag);
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
