/*
 * OkHttp cookie jar backed by a PersistentCookieStore: cookies from each response are added under
 * their URL, and each request loads whatever the store returns for its URL.
 */
package com.alibaba.dt.util.network.cookie;

import android.content.Context;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class CookiesManager implements CookieJar {

    private final PersistentCookieStore cookieStore;

    public CookiesManager(Context context) {
        cookieStore = new PersistentCookieStore(context);
        // removeAll runs on every construction, so each NetworkConfig.init that builds a new
        // manager also resets the store.
        cookieStore.removeAll();

    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        if (cookies != null && cookies.size() > 0) {
            for (Cookie c : cookies) {
                cookieStore.add(url, c);
            }
        }
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> cookies = cookieStore.get(url);
        return cookies;
    }

    public void resetCookies() {
        cookieStore.removeAll();
    }
}
