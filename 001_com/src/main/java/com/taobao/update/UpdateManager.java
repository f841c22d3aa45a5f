/*
 * Coordinates the update SDK through static state. initialize sets up the runtime, data source,
 * config listeners and UI classes once, in the main process only, and can schedule a first
 * background check. The foreground, background and exit callbacks forward to UpdateDataSource and
 * the UpdateLifecycle hook. After a "cmd" update or a successful bundle update, those callbacks
 * clear activities and kill the process. checkUpdate runs one update job at a time on
 * UpdateRuntime's executor, and a monitoring job started by initialize reports the previous
 * update's outcome and prunes old installer directories.
 */
package com.taobao.update;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.taobao.atlas.framework.Atlas;
import android.taobao.atlas.framework.Framework;
import android.taobao.atlas.runtime.ActivityTaskMgr;
import android.taobao.atlas.runtime.RuntimeVariables;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.taobao.orange.OrangeConfig;
import com.taobao.orange.OrangeConfigListener;
import com.taobao.update.Utils.FileUtils;
import com.taobao.update.adapter.UpdateLifecycle;
import com.taobao.update.adapter.impl.UIConfirmImpl;
import com.taobao.update.adapter.impl.UpdateLifeCycleImpl;
import com.taobao.update.datasource.UpdateConstant;
import com.taobao.update.datasource.UpdateDataSource;
import com.taobao.update.datasource.UpdateListener;
import com.taobao.update.datasource.local.UpdateDataStore;
import com.taobao.update.datasource.orange.UpdateConfigcenter;
import com.taobao.update.framework.BeanFactory;
import com.taobao.update.framework.UpdateRuntime;
import com.taobao.update.monitor.UpdateAlarmData;
import com.taobao.update.monitor.UpdateHistory;
import com.taobao.update.monitor.UpdateMonitor;
import com.taobao.update.monitor.UpdateStatMonitor;
import com.taobao.update.test.JSDynamicBridge;
import com.taobao.update.utils.CacheFileUtil;
import com.taobao.update.utils.UpdateUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * @description 统一业务入口
 */
public class UpdateManager {
    /**
     * Set only in initUpdateRuntime, so it stays null until initialize passes the main-process
     * check for the first time.
     */
    private static Context sContext;

    /**
     * initUpdateRuntime fills this from config.updateHook or the default implementation, and
     * onAppForeground also creates the default if it is still null.
     */
    public static UpdateLifecycle updateLifecycle;

    /**
     * Bound to the main looper, so the delayed auto-start check runs on the UI thread whichever
     * thread called initialize.
     */
    private static Handler sJobHandler = new Handler(Looper.getMainLooper());

    /**
     * Checked after the main-process test, so a repeated initialize call returns before
     * reinitialising the runtime; checkUpdate refuses to run while this is false.
     */
    private static boolean sInited = false;
    /**
     * 需要在退到后台时杀掉自己，下次进程需要重建
     */
    private static boolean sNeedResetInBackground = false;

    public static boolean sAppForground = true;
    /**
     * 定时任务是否已经启动，保证只启动一次
     */
    public static boolean sKillerAlarmStarted = false;

    /**
     * Keyed by bizId, and each entry is notified of every "cmd" update; initialize registers the
     * "clean" entry.
     */
    private static Map<String, CmdUpdateListener> cmdListenerMap = new HashMap<>();

    // 默认activity结束后延迟5秒杀进程
    private static int defaltDelayKillAppTime = 5000;

    /**
     * Set inside the synchronized checkUpdate and cleared at the end of the executor job; while it
     * is set, further checks are skipped.
     */
    private static boolean isUpdating = false;

    public static void registerListener(String bizId, CmdUpdateListener listener) {
        // HashMap put, so registering an existing bizId replaces its listener, and notification
        // order follows HashMap iteration, which is unspecified.
        cmdListenerMap.put(bizId, listener);
    }

    /**
     * 切换到前台
     */
    public static void onAppForeground() {
        sAppForground = true;
        UpdateDataSource.getInstance().onForeground();
        if (updateLifecycle == null) {
            updateLifecycle = new UpdateLifeCycleImpl();
        }
        updateLifecycle.onForeground();

        // Applies the same two Atlas switches that the Orange listener in initialize applies, read
        // here from UpdateConfigcenter; missing or empty values leave Atlas unchanged.
        String new_activity_support = UpdateConfigcenter.getConfig("new_activity_support");
        String new_actiivty_bundle = UpdateConfigcenter.getConfig("new_activity_bundle");
        if (!TextUtils.isEmpty(new_activity_support)) {
            Atlas.getInstance().onConfigUpdate("new_activity_support", new_activity_support);
        }
        if (!TextUtils.isEmpty(new_actiivty_bundle)) {
            Atlas.getInstance().onConfigUpdate("new_activity_bundle", new_actiivty_bundle);
        }
    }


    /**
     * 1.切换到后台
     * 2.安装bundle或者强制退后台
     * 3.下载apk
     */
    public static void onAppInBackground() {

        sAppForground = false;

        // Set by the "cmd" listener. The flag is cleared first, and killProcess ends the method,
        // so nothing after it runs.
        if (sNeedResetInBackground) {
            sNeedResetInBackground = false;
            ActivityTaskMgr.getInstance().clearActivityStack();

            BundleInstalledExitAppReceiver.cancelAlarmService();

            /**
             * 提前删除dex优化缓存
             */
            CacheFileUtil.clear(RuntimeVariables.androidApplication);

            // Child processes are killed before this process, because killing our own pid stops
            // any further code.
            UpdateUtils.killChildProcesses(sContext);
            android.os.Process.killProcess(android.os.Process.myPid());
        } else {

            // At most one alarm per process after a successful bundle update; the receiver is
            // registered dynamically with the same action that the broadcast intent carries.
            if (UpdateRuntime.sBundleUpdateSuccess && !sKillerAlarmStarted) {
                RuntimeVariables.androidApplication.registerReceiver(new BundleInstalledExitAppReceiver(), new IntentFilter("com.taobao.update.bundle.action.BUNDLEINSTALLED_EXIT_APP"));
                AlarmManager am = (AlarmManager) RuntimeVariables.androidApplication.getSystemService(Context.ALARM_SERVICE);

                Intent intent = new Intent(RuntimeVariables.androidApplication, BundleInstalledExitAppReceiver.class);

                intent.setAction("com.taobao.update.bundle.action.BUNDLEINSTALLED_EXIT_APP");
                /**
                 *	首次触发时间
                 */
                long nextTime = 1000 * 60 * 5;
                // Example: 1000 * 60 * 5 = 300000 ms, so the first broadcast comes about five
                // minutes after now. The elapsed-realtime clock counts sleep time, and the WAKEUP
                // type wakes the device.
                long triggerAtTime = SystemClock.elapsedRealtime() + nextTime;
                /**
                 * 设置重复时间
                 */
                long interval = 1000 * 60 * 5;

                // Request code 0 with FLAG_UPDATE_CURRENT means a matching PendingIntent is reused
                // and updated rather than duplicated.
                PendingIntent sender = PendingIntent.getBroadcast(RuntimeVariables.androidApplication, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                // Inexact repeating lets the system shift or batch deliveries around the
                // five-minute interval.
                am.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, interval, sender);

                // Never reset in this class, so later trips to the background do not schedule
                // again.
                sKillerAlarmStarted = true;
                Log.d("BundleInstaller", "设置杀掉进程定时器成功,开始触发时间：" + triggerAtTime + " 间隔重复时间： " + interval);
            }
            UpdateDataSource.getInstance().onBackground();

            updateLifecycle.onBackground();

            /**
             * 后台低优先级下载apk
             */
            doLightApkInstall();
        }
    }

    /**
     * 1.增加bundle安装之后退后台再杀进程的逻辑
     * 2.退后台杀进程逻辑
     */
    public static void onAppExit() {
        sAppForground = false;

        // Same teardown as in onAppInBackground; the flag is not cleared because the process dies
        // immediately.
        if (sNeedResetInBackground) {
            ActivityTaskMgr.getInstance().clearActivityStack();

            BundleInstalledExitAppReceiver.cancelAlarmService();

            /**
             * 提前删除dex优化缓存
             */
            CacheFileUtil.clear(RuntimeVariables.androidApplication);

            UpdateUtils.killChildProcesses(sContext);
            android.os.Process.killProcess(android.os.Process.myPid());
        }

        // Stamps the kill time and stores the timeline as JSON under "bundleupdatetimeline", which
        // monitorBundleUpdate reads on the next launch.
        if (UpdateRuntime.sBundleUpdateSuccess) {
            UpdateRuntime.timeLine.killapptime = System.currentTimeMillis();
            UpdateDataStore.getInstance(sContext).updateSP("bundleupdatetimeline", JSON.toJSONString(UpdateRuntime.timeLine));
            //用于bundle更新重建之前
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    ActivityTaskMgr.getInstance().clearActivityStack();

                    BundleInstalledExitAppReceiver.cancelAlarmService();

                    UpdateUtils.killChildProcesses(sContext);
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }, defaltDelayKillAppTime);
        }

        // These run at once, before the delayed kill fires.
        UpdateDataSource.getInstance().onExit();

        updateLifecycle.onExit();
    }

    /**
     * 初始化
     *
     * @param config 初始化配置
     */
    public static void initialize(final Config config) {
        // Any Throwable from the JS bridge setup is printed and swallowed, so initialization
        // continues.
        try {
            if (config.initJsBridge) {
                JSDynamicBridge.init();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Registered on every call, before the process check, so non-main processes also re-apply
        // the two Atlas switches whenever the update group changes.
        OrangeConfig.getInstance().registerListener(new String[]{UpdateConstant.UPDATE_CONFIG_GROUP}, new OrangeConfigListener() {
            @Override
            public void onConfigUpdate(String s) {
                if (UpdateConstant.UPDATE_CONFIG_GROUP.equals(s)) {
                    String new_activity_support = OrangeConfig.getInstance().getConfig(UpdateConstant.UPDATE_CONFIG_GROUP, "new_activity_support", null);
                    String new_actiivty_bundle = OrangeConfig.getInstance().getConfig(UpdateConstant.UPDATE_CONFIG_GROUP, "new_activity_bundle", null);
                    if (!TextUtils.isEmpty(new_activity_support)) {
                        Atlas.getInstance().onConfigUpdate("new_activity_support", new_activity_support);
                    }
                    if (!TextUtils.isEmpty(new_actiivty_bundle)) {
                        Atlas.getInstance().onConfigUpdate("new_activity_bundle", new_actiivty_bundle);
                    }
                }
            }
        });

        if (config.classNotFoundInterceptorCallback != null) {
            Atlas.getInstance().setClassNotFoundInterceptorCallback(config.classNotFoundInterceptorCallback);
        }


        // Only the process whose name equals the package name goes further; other processes keep
        // the Orange listener and interceptor but get no update runtime.
        final String processName = UpdateUtils.getProcessName(RuntimeVariables.androidApplication);
        Log.d("update-sdk", "initialize app in process " + processName);

        if (!processName.equals(RuntimeVariables.androidApplication.getPackageName())) {
            Log.d("update-sdk", "not allow to init ");
            return;
        }

        // Runs before the sInited guard, so repeated calls re-put the same "clean" key and replace
        // the earlier listener.
        registerListener("clean", new CmdUpdateListener() {
            @Override
            public void onUpdate(boolean force, JSONObject obj, String tip) {
                clean(obj);
            }
        });

        // Reset on every main-process call, including repeats that return at the guard below.
        UpdateRuntime.sBundleUpdateSuccess = false;

        if (sInited)
            return;

        sInited = true;
        initUpdateRuntime(config);

        if (config.autoStart) {
            // Example: with delayedStartTime 3000, checkUpdate(true, null) runs about 3 s later on
            // the main thread as a background check without a URL.
            sJobHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkUpdate(true, null);
                }
            }, config.delayedStartTime);
        }

        // After the guard, so monitoring runs once per process.
        monitorUpdate();
    }

    private static void clean(final JSONObject jsonObject) {

        try {

            // Expects {"cmds":[{...},...]}. A missing array or a non-object element throws, and
            // the exception is printed with nothing reset.
            JSONArray array = jsonObject.getJSONArray("cmds");

            for (Object obj : array) {

                // containsValue matches values, not keys, so any field whose value equals "reset"
                // triggers the reset.
                if (((JSONObject) obj).containsValue("reset")) {
                    reset();
                    break;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void reset() {
        // Recursively deletes the app's internal files directory, then clears activities and kills
        // child processes and this process, so the next launch starts without those files.
        Framework.deleteDirectory(RuntimeVariables.androidApplication.getFilesDir());
        ActivityTaskMgr.getInstance().clearActivityStack();
        UpdateUtils.killChildProcesses(sContext);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    private static void initUpdateRuntime(Config config) {
        // Must come first, because UpdateRuntime.init and the data source init below receive
        // sContext.
        sContext = RuntimeVariables.androidApplication;
        // Always overrides the 5000 ms default; a value of 0 makes the exit kill almost immediate.
        defaltDelayKillAppTime = config.delayedKillAppTime;
        UpdateRuntime.init(sContext, config.ttid, config.appName, config.group);

        UpdateDataSource.getInstance().init(sContext, config.group, config.ttid, "", config.push, "");
        UpdateConfigcenter.init();

        // 监听获取的指令
        UpdateDataSource.getInstance().registerListener("cmd", new UpdateListener() {
            @Override
            public void onUpdate(boolean force, JSONObject jsonObject, String source) {
                // Marks the process to be torn down on the next background or exit, invalidates
                // the "cmd" info in the data source, then passes the payload to every registered
                // command listener.
                sNeedResetInBackground = true;
                UpdateDataSource.getInstance().invalidUpdateInfo("cmd");
                for (String key : cmdListenerMap.keySet()) {
                    cmdListenerMap.get(key).onUpdate(force, jsonObject, source);
                }
            }
        });

        updateLifecycle = config.updateHook;
        if (null == updateLifecycle)
            updateLifecycle = new UpdateLifeCycleImpl();

        UIConfirmImpl.sClickbg2Exit = config.clickBackViewExitDialog;
        // Toast and confirm classes are registered without a key, while the two notification
        // classes go under "sysnotify" and "notify".
        BeanFactory.registerClass(config.uiToastClass);
        BeanFactory.registerClass("sysnotify", config.uiSysNotifyClass);
        BeanFactory.registerClass("notify", config.uiNotifyClass);
        BeanFactory.registerClass(config.uiConfirmClass);

        if (config.logImpl != null) {
            BeanFactory.registerInstance(config.logImpl);
        }

        if (config.threadExecutorImpl != null) {
            BeanFactory.registerInstance(config.threadExecutorImpl);
        }

        // Only positive ids override UpdateRuntime's logo; 0 or a negative value keeps its
        // default.
        if (config.logoResourceId > 0) {
            UpdateRuntime.sLogoResourceId = config.logoResourceId;
        }

        UpdateRuntime.popDialogBeforeInstall = config.popDialogBeforeInstall;
        UpdateRuntime.forceInstallAfaterDownload = config.forceInstallAfaterDownload;
        UpdateRuntime.bundleUpdateMinDisk = config.bundleUpdateMinDisk;

    }

    /**
     * 开始更新
     */
    public static synchronized void checkUpdate(final boolean background, final String url) {

        if (!sInited) {
            // Calls made before initialize only record an AppMonitor exception counter with code
            // "-1000".
            AppMonitor.Counter.commit("update", "exception", "-1000", 1.0);
            return;
        }

        /**
         * 灵活动态开关，url不为空的情况下默认需要执行检查更新
         */
        if (!JSDynamicBridge.getDynamicSwitch() && url == null) {
            return;
        }

        if (!isUpdating) {
            // The synchronized method makes check-and-set atomic between callers; the flag is
            // cleared on the executor thread once the job, including the light APK step, returns.
            isUpdating = true;
            UpdateRuntime.execute(new Runnable() {
                @Override
                public void run() {
                    updateLifecycle.doUpdate(url, background);

                    doLightApkInstall();

                    isUpdating = false;
                }
            });
        } else {
            // Only URL-triggered duplicates show a toast; duplicate background checks are dropped
            // silently.
            if (!TextUtils.isEmpty(url)) {
                UpdateRuntime.toast("已经有更新在运行中了");
            }
        }
    }

    /**
     * 低优下载APK
     */
    private static void doLightApkInstall() {
        // Shared by checkUpdate's job and onAppInBackground; afterUpdate is called only when
        // UpdateUtils.shouldSilentDownload() returns true.
        if (UpdateUtils.shouldSilentDownload()) {
            updateLifecycle.afterUpdate();
        }
    }

    private static void monitorUpdate() {

        // A Throwable from any step is swallowed and skips the remaining steps for this launch;
        // for example, a failure in monitorBundleUpdate skips the APK report and cleanup.
        UpdateRuntime.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    //bundle更新结果打点
                    monitorBundleUpdate();

                    //apk更新结果打点
                    monitorApkUpdate();

                    //检测是否有删除多余安装包
                    deleteHisApks();

                } catch (Throwable e) {

                }
            }
        });

    }

    private static void monitorBundleUpdate() {
        // Reads the timeline saved by onAppExit. If its lastversion differs from the running
        // version, it stamps reboottime and reports it through statDDEff. The stored value is
        // cleared in every case, so each timeline is reported at most once.
        String bundleUpTimeStr = UpdateDataStore.getInstance(sContext).getSP("bundleupdatetimeline");
        if (!TextUtils.isEmpty(bundleUpTimeStr)) {

            UpdateMonitor.UpdateTimeLine timeLine = JSON.parseObject(bundleUpTimeStr, UpdateMonitor.UpdateTimeLine.class);
            if (timeLine != null && !TextUtils.isEmpty(timeLine.lastversion)) {
                if (!UpdateUtils.getVersionName().equals(timeLine.lastversion)) {
                    timeLine.reboottime = System.currentTimeMillis();

                    UpdateAlarmData alarmData = new UpdateAlarmData();
                    alarmData.success = true;
                    alarmData.arg = "reboot";
                    UpdateMonitor.statDDEff(timeLine);
                }
            }
            UpdateDataStore.getInstance(sContext).updateSP("bundleupdatetimeline", "");
        }
    }

    private static void monitorApkUpdate() {
        // Example: history from 1.0 to 1.1. Running 1.1 counts as success and deletes the file at
        // data.ext. Running 1.0 gives -71, and any other version gives -72. The history is reset
        // after the stat is sent.
        UpdateHistory.Data data = UpdateHistory.getData();
        if (data != null) {

            UpdateAlarmData alarmData = new UpdateAlarmData();
            alarmData.arg = "install";
            alarmData.fromVersion = data.fromVersion;
            alarmData.toVersion = data.toVersion;
            if (UpdateUtils.getVersionName().equals(data.toVersion)) {
                alarmData.success = true;
                try {
                    new File(data.ext).delete();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            } else {
                alarmData.success = false;
                alarmData.errorCode = String.valueOf(UpdateUtils.getVersionName().equals(data.fromVersion) ? -71 : -72);
                alarmData.errorMsg = "fromVersion=" + data.fromVersion + ",toVersion=" + data.toVersion;
            }

            UpdateStatMonitor.stat("apefficiency", alarmData);
            UpdateHistory.reset();
        }
    }

    /**
     * 删除历史版本安装包
     */
    private static void deleteHisApks() {
        // Each child of apkupdate is named after a version and is deleted recursively when
        // UpdateUtils.greaterThen(current, name) holds. Example: running 2.0, a "1.9" directory
        // compares as older and is removed.
        File file = new File(UpdateUtils.getStorePath(sContext) + "/apkupdate");
        if (file.exists() && file.listFiles().length != 0) {
            String cuVersion = UpdateUtils.getVersionName();

            for (File his : file.listFiles()) {
                String hisVersion = his.getName();
                if (UpdateUtils.greaterThen(cuVersion, hisVersion)) {
                    FileUtils.deleteDir(his);
                }
            }

        }
    }

    /**
     * Receives every "cmd" payload together with its force flag and source.
     */
    public interface CmdUpdateListener {
        void onUpdate(boolean forceUpdate, JSONObject jsonObject, String source);
    }

}
