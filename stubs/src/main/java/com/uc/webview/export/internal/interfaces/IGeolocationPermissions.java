package com.uc.webview.export.internal.interfaces;

import android.webkit.ValueCallback;

import java.util.Set;

/**
 * Stand-in for the UC web view core's geolocation permissions interface.
 */
public interface IGeolocationPermissions {

    void allow(String origin);

    void clear(String origin);

    void clearAll();

    void getAllowed(String origin, ValueCallback<Boolean> callback);

    void getOrigins(ValueCallback<Set<String>> callback);
}
