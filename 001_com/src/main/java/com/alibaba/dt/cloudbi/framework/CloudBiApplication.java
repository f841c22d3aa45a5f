/*
 * Sets up the app in its main process before the Atlas framework starts: it records itself as the
 * global application, initializes base components for the run environment, configures the update
 * SDK and routes version checks to UpdateManager. Activity lifecycle callbacks then drive update
 * work. Starting the splash screen runs a background upgrade check, and other starts report
 * foreground. Stopping the navigation activity while it finishes runs the exit-time bundle update,
 * and otherwise stopping the last started activity reports background. The bundle hooks accept
 * every bundle and never skip loading.
 */
package com.alibaba.dt.cloudbi.framework;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Process;
import android.support.annotation.NonNull;
import android.taobao.atlas.runtime.ActivityTaskMgr;
import android.taobao.atlas.wrapper.AtlasApplication;

import com.alibaba.dt.cloudbi.framework.update.CloudBiUIConfirmImpl;
import com.alibaba.dt.cloudbi.framework.update.CloudBiUpdateLifecycleImpl;
import com.alibaba.dt.cloudbi.sharelibrary.activity.SplashActivity;
import com.alibaba.dt.cloudbi.sharelibrary.application.DtApplication;
import com.alibaba.dt.cloudbi.sharelibrary.util.ApplicationInitUtil;
import com.alibaba.dt.cloudbi.sharelibrary.util.EnvUtil;
import com.alibaba.dt.cloudbi.sharelibrary.version.AppVersionCheckCallback;
import com.alibaba.dt.cloudbi.sharelibrary.version.AppVersionUtil;
import com.alibaba.dt.opm.util.LogUtil;
import com.alibaba.dt.opm.util.enums.EnvEnum;
import com.taobao.update.Config;
import com.taobao.update.UpdateManager;
import com.taobao.update.datasource.UpdateConstant;
import com.taobao.update.datasource.UpdateDataSource;
import com.taobao.update.framework.UpdateRuntime;

import java.util.Iterator;

public class CloudBiApplication extends AtlasApplication implements DtApplication {

    @Override
    public void preFrameworkinit(Context base) {
        // 只在主进程中初始化
        String curProgress = getCurProcessName(base);
        // Other processes of the app have different names, and an unmatched pid yields an empty
        // name, so in both cases all initialization here is skipped.
        if(curProgress.equals(this.getPackageName())) {

            // 配置全局 application
            EnvUtil.setDtApplication(this);

            // 预初始化一系列基础组件模块
            ApplicationInitUtil.init(this, EnvUtil.getRunEnv(this));

            // bundle增量升级相关
            initUpdateSdk();

            // 配置 base activity 的版本升级接口
            AppVersionUtil.setAppVersionCheckCallback(new AppVersionCheckCallback() {
                @Override
                public void onAppVersionCheck(boolean ignorePrefDays, String string) {
                    // Passes both arguments unchanged to the update SDK.
                    UpdateManager.checkUpdate(ignorePrefDays, string);
                }
            });
        }
    }

    @Override
    public void onFrameworkStartUp() {

    }

    @Override
    public boolean isBundleValid(String bundleName) {
        return true;
    }

    @Override
    public boolean skipLoadBundles(String activityName){
        return false;
    }


    @Override
    public Dialog alertDialogUntilBundleProcessed(final Activity activity, String bundleName) {
        LogUtil.d("alertDialogUntilBundleProcessed:" + bundleName);
        // Shown while a bundle is still being processed. Touching outside does not dismiss it, and
        // cancelling it leaves the waiting activity through onBackPressed unless that activity is
        // already finishing.
        Dialog alertDialog = new Dialog(activity, R.style.AtlasTranscludeDialog);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (!activity.isFinishing()) {
                    activity.onBackPressed();
                }
            }
        });
        return alertDialog;
    }

    @Override
    public boolean isLightPackage(){
        return false;
    }

    /**
     * 1. ttid
     * 2. 一些ui
     * 3. 生命周期业务处理
     */
    private void initUpdateSdk() {

        // The SDK is initialized here, before the lifecycle callbacks that call UpdateManager are
        // registered.
        Config mUpdateConfig = new Config();
        mUpdateConfig.ttid = getResources().getString(R.string.ttid);
        mUpdateConfig.appName = getResources().getString(R.string.app_name);
        mUpdateConfig.group = "dt_cloudbi_android_main_builder";
        mUpdateConfig.logoResourceId = R.mipmap.ic_launcher;
        mUpdateConfig.autoStart = false;
        mUpdateConfig.clickBackViewExitDialog = false;
        mUpdateConfig.popDialogBeforeInstall = true;
        mUpdateConfig.push = false;
        mUpdateConfig.updateHook = new CloudBiUpdateLifecycleImpl();
        mUpdateConfig.uiConfirmClass = CloudBiUIConfirmImpl.class;


        UpdateManager.initialize(mUpdateConfig);
        UpdateDataSource.getInstance().setUpdateFrequency(UpdateConstant.MIDTIME);

        // 注册生命周期回调
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            // Activities started and not stopped yet: the app is in the background when none is left.
            private int startedActivities;

            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Counted before the splash branch, so every start is matched by the decrement in
                // onActivityStopped.
                startedActivities++;
                /** 应用切回前台会执行的回调点
                 * 注意，不要在启动页里面调用
                 */
                if (activity != null && SplashActivity.class.getName().equals(activity.getClass().getName())) {
                    // Splash start: the worker refreshes update data, waits 3 seconds and then
                    // runs the update flow. The sleep blocks only this worker thread, not the UI.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.d("onAppStart(): auto checking upgrade.");
                            UpdateDataSource.getInstance().getRecentData(true);
                            try {
                                Thread.sleep(3000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            UpdateManager.updateLifecycle.doUpdate(null, true);
                        }
                    }).start();
                } else {
                    // Every non-splash start reports foreground, including moves between
                    // activities while the app is already in front.
                    UpdateManager.onAppForeground();
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Decremented first so the background test below sees the count after this stop;
                // e.g. one started activity stopping leaves 0.
                startedActivities--;
                /** 应用切回后台，检查是否有bundle更新
                 * 注意，不要在启动页里面调用
                 */
                if (ActivityTaskMgr.getInstance().sizeOfActivityStack() <= 1
                        && activity != null
                        && "com.alibaba.dt.cloudbi.application.NavigationActivity".equals(activity.getClass().getName())
                        && activity.isFinishing()) {
                    // Exit path: taken only when the navigation activity is finishing with at most
                    // one activity left on the Atlas stack.
                    UpdateManager.onAppExit();
                    // If no bundle update has succeeded yet, a worker thread runs the update flow
                    // off the UI thread.
                    if(!UpdateRuntime.sBundleUpdateSuccess) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                LogUtil.d("onAppExit(): check update...");
                                UpdateManager.updateLifecycle.doUpdate(null, true);
                                if(UpdateRuntime.sBundleUpdateSuccess) {
                                    // 更新成功后再做一次退出处理
                                    UpdateManager.onAppExit();
                                }
                            }
                        }).start();
                    }
                } else if (startedActivities == 0) {
                    // Reached only when the exit path did not match, and only once the last
                    // started activity has stopped.
                    UpdateManager.onAppInBackground();
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * Scans the running processes for the entry whose pid equals this process's pid and returns
     * its name, or an empty string when none matches.
     */
    private String getCurProcessName(@NonNull Context paramContext) {
        ActivityManager.RunningAppProcessInfo localRunningAppProcessInfo;
        int pid = Process.myPid();
        ActivityManager mActivityManager = (ActivityManager)paramContext.getSystemService("activity");
        Iterator localIterator = mActivityManager.getRunningAppProcesses().iterator();
        do {
            if(!localIterator.hasNext()) {
                return "";
            }
            localRunningAppProcessInfo = (ActivityManager.RunningAppProcessInfo)localIterator.next();
        }while(localRunningAppProcessInfo.pid != pid);

        return localRunningAppProcessInfo.processName;
    }

    @Override
    public void onPreSwitchRunEnv(EnvEnum runEnv) {
        // 如果要在切环境的时候kill掉阿里云的登录的服务(保证切环境后需要重新登录)，可以在这里调用
    }

    @Override
    public EnvEnum getEnvFromBuildConfig() {
        EnvEnum env;
        // valueOf throws when BuildConfig.ENV names no EnvEnum constant, and the fallback to
        // ONLINE keeps startup going.
        try {
            env = EnvEnum.valueOf(BuildConfig.ENV);
        } catch (Exception e) {
            LogUtil.e(e, "parse env error.");
            env = EnvEnum.ONLINE;
        }
        return env;
    }
}
