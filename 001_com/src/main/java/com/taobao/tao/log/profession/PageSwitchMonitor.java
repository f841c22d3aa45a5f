/*
 * Logs each screen change as one user-operation record in the "navi" module, using the activity
 * lifecycle callbacks of an Application it is registered on. The activity that starts is stored as
 * the destination. When the previous activity stops, the pair is logged. Android starts the new
 * activity before it stops the old one, so a switch from A to B logs "A_pushTo_B".
 */
package com.taobao.tao.log.profession;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.log.TLog;

@SuppressWarnings("all")
@TargetApi(14)
public class PageSwitchMonitor implements Application.ActivityLifecycleCallbacks{

    private JSONObject bundleInfo;
    private String url;
    private String fromActivity;
    private String toActivity;
    private static final String MODULE="navi";
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // This value is kept until the next stop reads it as the destination. A stop with no
        // earlier start logs null in its place.
        this.toActivity = activity.getLocalClassName();
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        this.fromActivity = activity.getLocalClassName();
        TLog.userOptionLog("PageSwitch", MODULE, null, this.fromActivity+"_pushTo_"+this.toActivity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
