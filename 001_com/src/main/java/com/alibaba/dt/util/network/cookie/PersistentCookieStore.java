/*
 * Stores each cookie in one private preferences file as a JSON string under the key
 * "domain|path|name", so a cookie with the same three parts overwrites the stored one. get scans
 * every entry, rebuilds each unexpired cookie and filters by OkHttp's URL matching. All three
 * methods are synchronized on the store, so an add never interleaves with a read.
 */
package com.alibaba.dt.util.network.cookie;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Cookies kept in SharedPreferences, one entry per cookie keyed by domain, path and name. A newer
 * cookie of the same key replaces the older one; an expired one is dropped.
 */
public class PersistentCookieStore {

    private static final String COOKIE_PREFS = "CookiePrefsFile";

    private final SharedPreferences cookiePrefs;

    public PersistentCookieStore(Context context) {
        cookiePrefs = context.getSharedPreferences(COOKIE_PREFS, Context.MODE_PRIVATE);
    }

    public synchronized void add(HttpUrl url, Cookie cookie) {
        String key = cookie.domain() + "|" + cookie.path() + "|" + cookie.name();
        // A cookie whose expiry has already passed deletes the entry with the same key instead of
        // being saved; this is how a server's deletion reaches the store.
        if (cookie.expiresAt() < System.currentTimeMillis()) {
            cookiePrefs.edit().remove(key).apply();
            return;
        }
        // All eight attributes are kept so get can rebuild the cookie with the same host-only,
        // secure and httpOnly flags.
        JSONObject json = new JSONObject();
        json.put("name", cookie.name());
        json.put("value", cookie.value());
        json.put("expiresAt", cookie.expiresAt());
        json.put("domain", cookie.domain());
        json.put("path", cookie.path());
        json.put("secure", cookie.secure());
        json.put("httpOnly", cookie.httpOnly());
        json.put("hostOnly", cookie.hostOnly());
        cookiePrefs.edit().putString(key, json.toJSONString()).apply();
    }

    public synchronized List<Cookie> get(HttpUrl url) {
        List<Cookie> cookies = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Map.Entry<String, ?> entry : cookiePrefs.getAll().entrySet()) {
            JSONObject json = JSON.parseObject(String.valueOf(entry.getValue()));
            // Expired entries are skipped here but stay in the file until a cookie with the same
            // key replaces them or removeAll clears everything.
            if (json.getLongValue("expiresAt") < now) {
                continue;
            }
            Cookie.Builder builder = new Cookie.Builder()
                .name(json.getString("name"))
                .value(json.getString("value"))
                .expiresAt(json.getLongValue("expiresAt"))
                .path(json.getString("path"));
            // hostOnlyDomain makes the rebuilt cookie match only that exact host, while domain
            // also matches its subdomains, as the original cookie did.
            if (json.getBooleanValue("hostOnly")) {
                builder.hostOnlyDomain(json.getString("domain"));
            } else {
                builder.domain(json.getString("domain"));
            }
            if (json.getBooleanValue("secure")) {
                builder.secure();
            }
            if (json.getBooleanValue("httpOnly")) {
                builder.httpOnly();
            }
            Cookie cookie = builder.build();
            // matches compares domain and path, and for secure cookies requires https, against the
            // request URL.
            if (cookie.matches(url)) {
                cookies.add(cookie);
            }
        }
        return cookies;
    }

    public synchronized void removeAll() {
        cookiePrefs.edit().clear().apply();
    }
}
