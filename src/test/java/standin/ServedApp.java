package standin;

import android.content.Context;
import android.support.v4.content.FileProvider;
import android.taobao.atlas.framework.Framework;
import android.taobao.atlas.runtime.ActivityTaskMgr;

import com.alibaba.dt.cloudbi.framework.CloudBiApplication;
import com.alibaba.dt.cloudbi.sharelibrary.analytics.AnalyticsUtil;
import com.alibaba.dt.cloudbi.sharelibrary.util.ApplicationInitUtil;
import com.alibaba.dt.cloudbi.sharelibrary.version.AppVersionUtil;
import com.taobao.orange.ConfigCenter;
import com.taobao.update.UpdateManager;
import com.taobao.update.framework.UpdateRuntime;

import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import anet.channel.strategy.StrategyCenter;
import anetwork.channel.degrade.util.DegradeHelper;
import anetwork.channel.http.NetworkSdkSetting;
import anetwork.channel.http.NetworkStatusHelper;
import anetwork.channel.monitor.speed.SpeedMeter;
import anetwork.channel.policy.SpdyErrorCache;
import mtopsdk.mtop.global.SDKConfig;

/** The app as the manifest names it, with the stand-in server up before the app starts and the app's upgrade check pointed at it (for tests that run the app's start against it); each start is a new process's. */
public class ServedApp extends CloudBiApplication {

    @Override
    protected void attachBaseContext(Context base) {
        try {
            // each start of the app meets the server as its data file describes it
            StandInServer.start().data.reload();
            // and its start is a process start: what an earlier app of this test run left (init-once
            // flags, objects bound to that app, updates running) is dropped, so its own init runs
            newProcess();
            System.setProperty("cloudbi.upgrade.baseUrl", Settings.baseUrl());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        super.attachBaseContext(base);
    }

    /** Drops what an earlier app of this test run left, as a new process would not have it. */
    public static void newProcess() {
        ReflectionHelpers.<AtomicBoolean>getStaticField(ApplicationInitUtil.class, "hasInited").set(false);
        ReflectionHelpers.setStaticField(AnalyticsUtil.class, "hasInited", false);
        ReflectionHelpers.setStaticField(AppVersionUtil.class, "appVersionCheckImpl", null);
        for (String flag : new String[]{"sInited", "isUpdating", "sNeedResetInBackground", "sKillerAlarmStarted"}) {
            ReflectionHelpers.setStaticField(UpdateManager.class, flag, false);
        }
        UpdateManager.sAppForground = true;
        UpdateRuntime.apkUpdating = false;
        UpdateRuntime.bundleUpdating = false;
        UpdateRuntime.sBundleUpdateSuccess = false;
        Framework.needRestart = false;
        ConfigCenter orange = ConfigCenter.getInstance();
        ReflectionHelpers.setField(orange, "mInited", false);
        ReflectionHelpers.setField(orange, "mIndex", null);
        ReflectionHelpers.<Map<?, ?>>getField(orange, "mConfigs").clear();
        ReflectionHelpers.<Collection<?>>getField(orange, "mListeners").clear();
        ReflectionHelpers.<Collection<?>>getField(ActivityTaskMgr.getInstance(), "mStack").clear();
        // the file provider keeps the directories of the app that first used it
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        ReflectionHelpers.setField(SDKConfig.getInstance(), "globalContext", null);
        NetworkSdkSetting.context = null;
        ReflectionHelpers.setStaticField(NetworkStatusHelper.class, "isRegistered", false);
        ReflectionHelpers.setStaticField(NetworkStatusHelper.class, "status", NetworkStatusHelper.NetworkStatus.NONE);
        if (SpeedMeter.getInstance() != null) {
            SpeedMeter.getInstance().stopNetworkMeter();
            ReflectionHelpers.setStaticField(SpeedMeter.class, "mSpeedMeter", null);
        }
        ReflectionHelpers.<Map<?, ?>>getField(StrategyCenter.getInstance(), "strategyMap").clear();
        ReflectionHelpers.<Map<?, ?>>getStaticField(SpdyErrorCache.class, "errorMap").clear();
        DegradeHelper.clearAll();
        DegradeHelper.setSpdyDegradeSwitch(false);
    }
}
