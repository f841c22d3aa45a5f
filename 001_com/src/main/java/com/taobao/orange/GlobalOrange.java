package com.taobao.orange;

import android.content.Context;

/**
 * Process-wide state of the config center: the application context set by init.
 */
public class GlobalOrange {

    private static volatile Context sContext;

    public static Context getContext() {
        return sContext;
    }

    static void setContext(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
