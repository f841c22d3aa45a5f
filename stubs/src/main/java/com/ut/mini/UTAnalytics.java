package com.ut.mini;

import android.app.Application;

import com.alibaba.analytics.core.Variables;

/**
 * Stand-in for the UT analytics SDK's entry point (not served): keeps the app's description and
 * the signed-in user, and hands out the default tracker, which sends hits to the stand-in server.
 */
public class UTAnalytics {

    private static final UTAnalytics INSTANCE = new UTAnalytics();

    private final UTTracker defaultTracker = new UTTracker(this);
    volatile IUTApplication utApplication;
    volatile String userNick;
    volatile String userId;

    public static UTAnalytics getInstance() {
        return INSTANCE;
    }

    public void setAppApplicationInstance(Application application, IUTApplication utApplication) {
        Variables.getInstance().setContext(application);
        this.utApplication = utApplication;
    }

    public void turnOffAutoPageTrack() {
    }

    public UTTracker getDefaultTracker() {
        return defaultTracker;
    }

    public void updateUserAccount(String nick, String userId) {
        this.userNick = nick;
        this.userId = userId;
        java.util.Map<String, String> hit = new java.util.HashMap<String, String>();
        hit.put("event", "user");
        defaultTracker.send(hit);
    }
}
