/*
 * Pulls the "sec" cookie out of a cookie header string and stores its value with an absolute
 * expiry time in epoch milliseconds. isValid compares that expiry with the current clock.
 */
package com.taobao.accs.antibrush;

import android.text.TextUtils;

import com.taobao.accs.utl.ALog;
import com.taobao.verify.Verifier;

import java.net.HttpCookie;
import java.util.ArrayList;

public class CookieInfo {
    public static final String TIME_FORMAT = "c, dd-MMM-yyyy HH:mm:ss";
    public static final String KEY_SEC = "sec";
    public static final String KEY_EXPIRE = "expires";

    public long expireTime;
    public String sec;
    HttpCookie httpCookie;

    public CookieInfo() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    public static CookieInfo parse(String cookie) {
        if (TextUtils.isEmpty(cookie)) {
            return null;
        }

        CookieInfo cookieInfo = null;
        ArrayList<HttpCookie> httpCookies = (ArrayList<HttpCookie>) HttpCookie.parse(cookie);

        if (httpCookies != null) {
            // Each "sec" cookie found replaces the previous result, so the last one wins. If there
            // is none, the method returns null.
            for (HttpCookie c : httpCookies) {
                if (KEY_SEC.equals(c.getName())) {
                    cookieInfo = new CookieInfo();
                    cookieInfo.sec = c.getValue();
                    // Max-age is in seconds, so 3600 gives now plus 3,600,000 ms. A cookie without
                    // max-age reports -1, which puts the expiry one second in the past, so isValid
                    // returns false.
                    cookieInfo.expireTime = c.getMaxAge() * 1000L + System.currentTimeMillis();
                    cookieInfo.httpCookie = c;
                    ALog.e("CookieInfo", "parse succ sec:" + cookieInfo.sec + " exprie:" + cookieInfo.expireTime);
                }
            }
        }
        return cookieInfo;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public String getSec() {
        return sec;
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(sec) && System.currentTimeMillis() < expireTime;
    }
}
