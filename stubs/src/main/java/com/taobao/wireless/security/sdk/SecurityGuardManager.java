package com.taobao.wireless.security.sdk;

import android.content.Context;

import java.util.Map;

import com.taobao.wireless.security.sdk.dynamicdataencrypt.IDynamicDataEncryptComponent;
import com.taobao.wireless.security.sdk.dynamicdatastore.IDynamicDataStoreComponent;
import com.taobao.wireless.security.sdk.initialize.IInitializeComponent;
import com.taobao.wireless.security.sdk.securesignature.ISecureSignatureComponent;
import com.taobao.wireless.security.sdk.securitybody.ISecurityBodyComponent;

/**
 * Stand-in for the security SDK's entry point (a native library in the real SDK). It hands out
 * the components the app calls; the dynamic data store keeps its values in the app's private
 * preferences, the dynamic encryption its key; signing and the security body use the app key's
 * secret from the stand-in settings.
 */
public class SecurityGuardManager {

    private static volatile SecurityGuardManager sInstance;

    private final Context mContext;

    private SecurityGuardManager(Context context) {
        mContext = appContext(context);
    }

    private static Context appContext(Context context) {
        return context == null || context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public static SecurityGuardManager getInstance(Context context) {
        // A new application (each test has its own) gets a manager over its own storage.
        if (sInstance == null || (context != null && sInstance.mContext != appContext(context))) {
            synchronized (SecurityGuardManager.class) {
                if ((sInstance == null || sInstance.mContext != appContext(context)) && context != null) {
                    sInstance = new SecurityGuardManager(context);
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

    public IDynamicDataEncryptComponent getDynamicDataEncryptComp() {
        return new DynamicDataEncrypt(mContext);
    }

    public ISecureSignatureComponent getSecureSignatureComp() {
        return new SecureSignature();
    }

    public ISecurityBodyComponent getSecurityBodyComp() {
        return new SecureSignature();
    }

    /** The signature signRequest gives, for the stand-in servers that check one. */
    public static String sign(String appKey, int requestType, Map<String, String> params) {
        SecurityGuardParamContext context = new SecurityGuardParamContext();
        context.appKey = appKey;
        context.requestType = requestType;
        context.paramMap = params;
        return new SecureSignature().signRequest(context);
    }
}
