package com.alibaba.dt.cloudbi.sharelibrary.tlog;

import android.app.Application;
import android.content.Context;
import android.preference.PreferenceManager;

import com.alibaba.dt.cloudbi.sharelibrary.util.EnvUtil;
import com.alibaba.dt.cloudbi.sharelibrary.version.AppVersionUtil;
import com.alibaba.dt.opm.util.LogUtil;
import com.alibaba.dt.opm.util.enums.EnvEnum;
import com.taobao.tao.log.LogLevel;
import com.taobao.tao.log.TLog;
import com.taobao.tao.log.TLogInitializer;
import com.taobao.tao.log.profession.PageSwitchMonitor;

import java.util.Map;

/**
 * Sets up TLog (the local log that remote debug uploads) and applies its remote config.
 */
public class TLogUtil {

    /** Keys of the "yunbi-common-config" group read here. */
    static final String CONFIG_LEVEL = "tlog_level";
    private static final String PREF_LEVEL = "tlog_level";

    private TLogUtil() {
    }

    /**
     * Logs are echoed to logcat off ONLINE. The level last set by the remote config applies from
     * the start, and page switches are logged.
     */
    public static void init(Application application, String appKey, String ttid) {
        boolean debug = EnvUtil.getEnvFromBuildConfig(application) != EnvEnum.ONLINE;
        TLogInitializer.init(application, appKey, ttid, AppVersionUtil.getAppVersionName(application), debug);
        TLog.setLogLevel(LogLevel.of(PreferenceManager.getDefaultSharedPreferences(application).getString(PREF_LEVEL, null)));
        application.registerActivityLifecycleCallbacks(new PageSwitchMonitor());
    }

    /**
     * Applies the TLog level of the config ("tlog_level": V, D, I, W or E) and keeps it for the
     * next start. Another value leaves the level as it is.
     */
    public static void updateTLogConfig(Context context, Map<String, String> config) {
        LogLevel level = config == null ? null : LogLevel.of(config.get(CONFIG_LEVEL));
        if (level == null) {
            return;
        }
        TLog.setLogLevel(level);
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(PREF_LEVEL, level.getName()).apply();
        LogUtil.i("tlog level " + level.getName());
    }

    /**
     * The user's nick goes with the answers of remote debug commands.
     */
    public static void userLogin(String userNick) {
        TLogInitializer.setUserNick(userNick);
    }
}
