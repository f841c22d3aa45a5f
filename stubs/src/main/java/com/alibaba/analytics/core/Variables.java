package com.alibaba.analytics.core;

import android.content.Context;

/**
 * Stand-in for the analytics SDK's global state (not served): the application context UT was
 * registered with.
 */
public class Variables {

    private static final Variables INSTANCE = new Variables();

    private volatile Context context;

    public static Variables getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
