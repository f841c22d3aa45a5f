package com.uc.webview.export.internal;

import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;

import com.uc.webview.export.internal.interfaces.IGeolocationPermissions;

import java.util.Set;

/**
 * Stand-in for the UC web view core's dispatcher (the UC core is a native engine, not served):
 * the only core is the system web view ({@link #CORE_SYSTEM}); its geolocation permissions are
 * android.webkit's.
 */
public class CoreDispatcher {

    public static final int CORE_SYSTEM = 2;

    /** the current core type */
    public static final int GET_CURRENT_CORE_TYPE = 10020;
    /** the geolocation permissions of a core type (args[0]) */
    public static final int GET_GEOLOCATION_PERMISSIONS = 10018;

    public static Object dispatch(int id, Object... args) {
        switch (id) {
            case GET_CURRENT_CORE_TYPE:
                return CORE_SYSTEM;
            case GET_GEOLOCATION_PERMISSIONS:
                return new IGeolocationPermissions() {
                    @Override
                    public void allow(String origin) {
                        GeolocationPermissions.getInstance().allow(origin);
                    }

                    @Override
                    public void clear(String origin) {
                        GeolocationPermissions.getInstance().clear(origin);
                    }

                    @Override
                    public void clearAll() {
                        GeolocationPermissions.getInstance().clearAll();
                    }

                    @Override
                    public void getAllowed(String origin, ValueCallback<Boolean> callback) {
                        GeolocationPermissions.getInstance().getAllowed(origin, callback);
                    }

                    @Override
                    public void getOrigins(ValueCallback<Set<String>> callback) {
                        GeolocationPermissions.getInstance().getOrigins(callback);
                    }
                };
            default:
                throw new IllegalArgumentException("no core method " + id);
        }
    }
}
