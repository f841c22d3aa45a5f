package com.taobao.dp;

import android.content.Context;
import android.content.SharedPreferences;

import com.taobao.dp.client.IInitResultListener;

import java.util.UUID;

/**
 * Stand-in for the device security SDK (umid; a native library and server in the real SDK): the
 * device token is a random id made once and kept in the app's private preferences.
 */
public class DeviceSecuritySDK {

    private static volatile DeviceSecuritySDK sInstance;
    private final Context context;

    private DeviceSecuritySDK(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static DeviceSecuritySDK getInstance(Context context) {
        if (sInstance == null) {
            synchronized (DeviceSecuritySDK.class) {
                if (sInstance == null) {
                    sInstance = new DeviceSecuritySDK(context);
                }
            }
        }
        return sInstance;
    }

    /** Calls the listener from a background thread with the token and 200. */
    public void initAsync(String appKey, int env, String extra, final IInitResultListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String token = getSecurityToken();
                if (listener != null) {
                    listener.onInitFinished(token, 200);
                }
            }
        }, "DeviceSecuritySDK").start();
    }

    public synchronized String getSecurityToken() {
        SharedPreferences sp = context.getSharedPreferences("device_security", Context.MODE_PRIVATE);
        String token = sp.getString("umid", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("umid", token).apply();
        }
        return token;
    }
}
