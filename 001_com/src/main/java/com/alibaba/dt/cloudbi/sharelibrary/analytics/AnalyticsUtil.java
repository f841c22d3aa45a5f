/*
 * Configures the UT analytics tracker and the Motu crash reporter once per process, then forwards
 * page visits and the signed-in user to both. The later calls use the same UTAnalytics and
 * MotuCrashReporter singletons that init sets up, so they expect init to have run. Both SDKs turn
 * on debug output whenever the build-config environment is anything other than ONLINE. UT's own
 * crash handler is switched off, so crashes are captured only by Motu.
 */
package com.alibaba.dt.cloudbi.sharelibrary.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;

import com.alibaba.dt.cloudbi.sharelibrary.util.EnvUtil;
import com.alibaba.dt.cloudbi.sharelibrary.version.AppVersionUtil;
import com.alibaba.dt.opm.util.enums.EnvEnum;
import com.alibaba.motu.crashreporter.MotuCrashReporter;
import com.alibaba.motu.crashreporter.ReporterConfigure;
import com.ut.mini.IUTApplication;
import com.ut.mini.UTAnalytics;
import com.ut.mini.core.sign.IUTRequestAuthentication;
import com.ut.mini.core.sign.UTSecuritySDKRequestAuthentication;
import com.ut.mini.crashhandler.IUTCrashCaughtListner;

@SuppressWarnings("WeakerAccess")
public class AnalyticsUtil {

    /**
     * Set before any SDK call, so every later init is ignored, even with another appKey or
     * channel; nothing resets it.
     */
    private static volatile boolean hasInited = false;

    /**
     * The same appKey and channel go to both SDKs; for Motu the channel becomes the ttid.
     */
    public static void init(final Application application, final String appKey, final String channel) {
        if (!hasInited) {
            hasInited = true;
            initUtAnalytics(application, appKey, channel);
            initMotuCrashHandler(application, appKey, channel);
        }
    }

    private static void initUtAnalytics(final Application application, final String appKey, final String channel) {
        // UT calls these methods when it needs the values. The version is looked up through
        // AppVersionUtil on each call rather than captured here.
        UTAnalytics.getInstance().setAppApplicationInstance(application, new IUTApplication() {
            @Override
            public String getUTAppVersion() {
                return AppVersionUtil.getAppVersionName(application);
            }

            @Override
            public String getUTChannel() {
                return channel;
            }

            @Override
            public IUTRequestAuthentication getUTRequestAuthInstance() {
                return new UTSecuritySDKRequestAuthentication(appKey);
            }

            @Override
            public boolean isUTLogEnable() {
                return EnvUtil.getEnvFromBuildConfig(null) != EnvEnum.ONLINE;
            }

            @Override
            public boolean isAliyunOsSystem() {
                return false;
            }

            @Override
            public IUTCrashCaughtListner getUTCrashCraughtListener() {
                // No UT crash listener is needed because isUTCrashHandlerDisable returns true.
                return null;
            }

            @Override
            public boolean isUTCrashHandlerDisable() {
                // disable, use MotuCrashHandler
                return true;
            }
        });
        // With automatic page tracking off, only enterPage and leavePage record pages.
        UTAnalytics.getInstance().turnOffAutoPageTrack();
    }

    private static void initMotuCrashHandler(@NonNull Context context, String appKey, String ttid) {
        ReporterConfigure configure = new ReporterConfigure();
        configure.setEnableDebug(EnvUtil.getEnvFromBuildConfig(null) != EnvEnum.ONLINE);
        configure.setEnableDumpSysLog(true);
        configure.setEnableDumpRadioLog(true);
        configure.setEnableDumpEventsLog(true);
        configure.setEnableCatchANRException(true);
        configure.setEnableANRMainThreadOnly(true);
        configure.isCloseMainLooperSampling = false;
        configure.setEnableDumpAllThread(true);
        configure.enableDeduplication = false;

        MotuCrashReporter.getInstance().enable(context, appKey, AppVersionUtil.getAppVersionName(context),
                ttid, null, configure);
    }

    /**
     * Pair with leavePage on the same Activity so the tracker sees a matching appear and
     * disappear.
     */
    public static void enterPage(Activity activity) {
        UTAnalytics.getInstance().getDefaultTracker().pageAppear(activity);
    }

    public static void leavePage(Activity activity) {
        UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(activity);
    }

    /**
     * Only UT receives the userId; Motu gets just the nick.
     */
    public static void updateUserAccount(String nick, String userId) {
        UTAnalytics.getInstance().updateUserAccount(nick, userId);
        MotuCrashReporter.getInstance().setUserNick(nick);
    }


}
