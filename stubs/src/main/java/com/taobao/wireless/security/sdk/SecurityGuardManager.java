package com.taobao.wireless.security.sdk;

import android.content.Context;

import com.taobao.wireless.security.sdk.dynamicdatastore.IDynamicDataStoreComponent;
import com.taobao.wireless.security.sdk.initialize.IInitializeComponent;
import com.taobao.wireless.security.sdk.securesignature.ISecureSignatureComponent;
import com.taobao.wireless.security.sdk.securitybody.ISecurityBodyComponent;

/**
 * Stand-in for the security SDK's entry point (a native library in the real SDK). It hands out
 * the components the app calls; the dynamic data store keeps its values in the app's private
 * preferences. Request signatures are made as the open SDK's stand-in makes them
 * ({@link com.alibaba.wireless.security.open.SecurityGuardManager#sign}); the security body is
 * the app key, the time and the data's hash, signed the same way.
 */
public class SecurityGuardManager {

    private static volatile SecurityGuardManager sInstance;

    private static Context sContext;

    private final Context mContext;

    private SecurityGuardManager(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static SecurityGuardManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (SecurityGuardManager.class) {
                if (sInstance == null && context != null) {
                    sInstance = new SecurityGuardManager(context);
                    sContext = sInstance.mContext;
                }
            }
        }
        return sInstance;
    }

    public static IInitializeComponent getInitializer() {
        return new IInitializeComponent() {
            @Override
            public int initialize(Context context) {
                return getInstance(context) != null ? 0 : -1;
            }
        };
    }

    public IDynamicDataStoreComponent getDynamicDataStoreComp() {
        return new DynamicDataStore(mContext);
    }

    public ISecureSignatureComponent getSecureSignatureComp() {
        return new ISecureSignatureComponent() {
            @Override
            public String signRequest(SecurityGuardParamContext context) {
                if (context == null || context.appKey == null || context.paramMap == null) {
                    return null;
                }
                return com.alibaba.wireless.security.open.SecurityGuardManager.sign(context.appKey, context.requestType,
                        context.paramMap);
            }
        };
    }

    public ISecurityBodyComponent getSecurityBodyComp() {
        return new ISecurityBodyComponent() {
            @Override
            public boolean initSecurityBody(String appKey) {
                return appKey != null;
            }

            @Override
            public String getSecurityBodyDataEx(String data, String appKey, int inputParamType) {
                if (data == null || appKey == null) {
                    return null;
                }
                String input = appKey + "&" + System.currentTimeMillis() / 1000 + "&" + data.hashCode();
                return input + "&" + com.alibaba.wireless.security.open.SecurityGuardManager.sign(appKey, inputParamType, input);
            }
        };
    }
}
