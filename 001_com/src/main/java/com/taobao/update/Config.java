package com.taobao.update;

import android.taobao.atlas.framework.Atlas;

import com.taobao.update.adapter.Log;
import com.taobao.update.adapter.ThreadExecutor;
import com.taobao.update.adapter.UpdateLifecycle;

/**
 * The update SDK's settings, given to {@link UpdateManager#initialize(Config)}.
 */
public class Config {
    public String ttid;
    public String appName;
    /** the app's group at the update server */
    public String group;
    /** icon of the update notifications; 0 keeps the SDK's own */
    public int logoResourceId;
    /** check for updates by itself, delayedStartTime ms after initialize */
    public boolean autoStart = true;
    public long delayedStartTime = 10 * 1000;
    /** a click beside the update dialog closes it */
    public boolean clickBackViewExitDialog;
    /** ask before installing a downloaded apk */
    public boolean popDialogBeforeInstall = true;
    /** install a downloaded apk without asking */
    public boolean forceInstallAfaterDownload;
    /** update data is also pushed to the app */
    public boolean push;
    /** how long after the last activity finished the process is killed to take a bundle update */
    public int delayedKillAppTime = 5000;
    /** MB of free disk a bundle update needs */
    public int bundleUpdateMinDisk = 50;
    public boolean initJsBridge;
    public UpdateLifecycle updateHook;
    public Class uiConfirmClass;
    public Class uiToastClass;
    public Class uiSysNotifyClass;
    public Class uiNotifyClass;
    public Log logImpl;
    public ThreadExecutor threadExecutorImpl;
    public Atlas.ClassNotFoundInterceptorCallback classNotFoundInterceptorCallback;
}
