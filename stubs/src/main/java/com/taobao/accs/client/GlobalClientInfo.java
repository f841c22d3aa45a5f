package com.taobao.accs.client;

import android.content.Context;

import com.taobao.accs.IAppReceiver;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the ACCS SDK's client registry: the app receiver that bindApp gave and the
 * services registered by id, looked up when a message is distributed.
 */
public class GlobalClientInfo {

    private static GlobalClientInfo sInstance;

    private final Map<String, String> services = new ConcurrentHashMap<String, String>();
    private volatile IAppReceiver appReceiver;

    public static synchronized GlobalClientInfo getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GlobalClientInfo();
        }
        return sInstance;
    }

    public IAppReceiver getAppReceiver() {
        return appReceiver;
    }

    public void setAppReceiver(IAppReceiver appReceiver) {
        this.appReceiver = appReceiver;
    }

    public void registerService(String serviceId, String className) {
        services.put(serviceId, className);
    }

    public String getService(String serviceId) {
        return serviceId == null ? null : services.get(serviceId);
    }
}
