/*
 * Wraps View and WebSettings calls behind API-level checks. On older Android releases, or with a
 * null argument, callers get a no-op or a false result instead of a call the platform lacks.
 */
package com.alibaba.dt.opm.util;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.View;
import android.webkit.WebSettings;

public class AppCompatUtil {

    private AppCompatUtil() {

    }

    public static void setWebViewMixedContentMode(WebSettings webSettings, int mode){
        if (webSettings != null && Build.VERSION.SDK_INT >= 21) {
            setWebViewAllowMixedContent(webSettings, mode);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static void setWebViewAllowMixedContent(@NonNull WebSettings webSettings, int mode){
        webSettings.setMixedContentMode(mode);
    }

    public static void setFitsSystemWindows(View view, boolean fitSystemWindows){
        if (view != null && Build.VERSION.SDK_INT >= 19) {
            view.setFitsSystemWindows(fitSystemWindows);
        }
    }

    public static boolean getFitsSystemWindow(View view){
        // False is also returned for a null view or below API 19, so false does not prove the
        // view's flag is off.
        boolean fitSystemWindows = false;
        if (view != null && Build.VERSION.SDK_INT >= 19) {
            fitSystemWindows = view.getFitsSystemWindows();
        }
        return fitSystemWindows;
    }
}
