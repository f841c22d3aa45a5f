package com.taobao.wireless.security.sdk;

import android.content.Context;

import com.taobao.wireless.security.sdk.dynamicdatastore.IDynamicDataStoreComponent;
import com.taobao.wireless.security.sdk.initialize.IInitializeComponent;

/**
 * Stand-in for the security SDK's entry point (a native library in the real SDK). It hands out
 * the components the app calls; the dynamic data store keeps its values in the app's private
 * preferences.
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
}
