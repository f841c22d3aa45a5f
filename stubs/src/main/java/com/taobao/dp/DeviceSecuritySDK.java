package com.taobao.dp;

import android.content.Context;
import android.content.SharedPreferences;

import com.taobao.dp.client.IInitResultListener;

import java.security.SecureRandom;

/**
 * Stand-in for the device security SDK (device fingerprint): the device token is 24 random hex
 * digits made on first use and kept in the app's private preferences.
 */
public class DeviceSecuritySDK {
    private static DeviceSecuritySDK sInstance;
    private final Context mContext;
    private final SharedPreferences mPrefs;

    private DeviceSecuritySDK(Context context) {
        mContext = context.getApplicationContext();
        mPrefs = mContext.getSharedPreferences("DeviceSecuritySDK", Context.MODE_PRIVATE);
    }

    public static synchronized DeviceSecuritySDK getInstance(Context context) {
        if (sInstance == null || sInstance.mContext != context.getApplicationContext()) {
            sInstance = new DeviceSecuritySDK(context);
        }
        return sInstance;
    }

    public void initAsync(String appKey, int env, Object extra, IInitResultListener listener) {
        if (listener != null) {
            listener.onInitFinished(getSecurityToken(), 200);
        }
    }

    public synchronized String getSecurityToken() {
        String token = mPrefs.getString("token", null);
        if (token == null) {
            byte[] raw = new byte[12];
            new SecureRandom().nextBytes(raw);
            StringBuilder hex = new StringBuilder();
            for (byte b : raw) {
                hex.append(String.format("%02x", b & 0xff));
            }
            token = hex.toString();
            mPrefs.edit().putString("token", token).commit();
        }
        return token;
    }
}
