/*
 * Keeps one GeolocationPermissions wrapper per core type and forwards every permission call to the
 * IGeolocationPermissions delegate it wraps. getInstance resolves a core type, either through
 * CoreDispatcher or from a WebView's current view core type, then getInstanceForCoreType looks it
 * up in a shared map. On the first request for a type it builds the map if needed and asks
 * CoreDispatcher for the delegate, so all callers for one type share one wrapper and one delegate.
 */
package com.uc.webview.export;

import android.webkit.ValueCallback;

import com.pnf.dex2jar0;
import com.taobao.verify.Verifier;
import com.uc.webview.export.annotations.Api;
import com.uc.webview.export.internal.CoreDispatcher;
import com.uc.webview.export.internal.interfaces.IGeolocationPermissions;

import java.util.HashMap;
import java.util.Set;

@Api
public class GeolocationPermissions implements IGeolocationPermissions {
    /**
     * Built lazily on first lookup, keyed by core type and never cleared, so each cached wrapper
     * stays for the life of the process.
     */
    private static HashMap<Integer, GeolocationPermissions> instances;
    private IGeolocationPermissions delegate;

    @Api
    public interface Callback {
        Class _inject_field__ = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;

        void invoke(String origin, boolean allowed, boolean remember);
    }

    private GeolocationPermissions(IGeolocationPermissions geolocationPermissions) {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        this.delegate = geolocationPermissions;
    }

    public static GeolocationPermissions getInstance() {
        // The dispatcher result is unboxed as the core type, so a null result throws
        // NullPointerException here.
        return getInstanceForCoreType(((Integer) CoreDispatcher.dispatch(10020, new Object[0])).intValue());
    }

    public static GeolocationPermissions getInstance(WebView webView) {
        return getInstanceForCoreType(webView.getCurrentViewCoreType());
    }

    /**
     * The lookup and insert run under the class lock, so two threads asking for a new type get the
     * same object: the first call with 2 creates and stores a wrapper, and a second call with 2
     * returns it.
     */
    private static synchronized GeolocationPermissions getInstanceForCoreType(int i) {
        GeolocationPermissions geolocationPermissions;
        synchronized (GeolocationPermissions.class) {
            if (instances == null) {
                instances = new HashMap();
            }
            geolocationPermissions = instances.get(Integer.valueOf(i));
            if (geolocationPermissions == null) {
                geolocationPermissions = new GeolocationPermissions((IGeolocationPermissions) CoreDispatcher.dispatch(10018, Integer.valueOf(i)));
                instances.put(Integer.valueOf(i), geolocationPermissions);
            }
        }
        return geolocationPermissions;
    }

    @Override
    public void allow(String str) {
        this.delegate.allow(str);
    }

    @Override
    public void clear(String str) {
        this.delegate.clear(str);
    }

    @Override
    public void clearAll() {
        this.delegate.clearAll();
    }

    @Override
    public void getAllowed(String str, ValueCallback<Boolean> valueCallback) {
        this.delegate.getAllowed(str, valueCallback);
    }

    @Override
    public void getOrigins(ValueCallback<Set<String>> valueCallback) {
        this.delegate.getOrigins(valueCallback);
    }

    @Override
    public String toString() {
        dex2jar0.mark(dex2jar0.isActive() ? 1 : 0);
        // Includes the delegate's own string form, so a log line shows which core implementation
        // backs this wrapper.
        return "GeolocationPermissions@" + hashCode() + "[" + this.delegate + "]";
    }
}
