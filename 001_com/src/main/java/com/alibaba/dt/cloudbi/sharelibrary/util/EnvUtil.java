/*
 * Decides which server environment the app runs against. The build-config environment comes from
 * the first registered DtApplication and defaults to ONLINE. In non-online builds, a name saved in
 * private SharedPreferences can override it. switchRunEnv notifies every registered application,
 * saves the new name, then ends the process, so the next start reads the saved name.
 */
package com.alibaba.dt.cloudbi.sharelibrary.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.alibaba.dt.cloudbi.sharelibrary.application.DtApplication;
import com.alibaba.dt.op.lang.util.StringUtil;
import com.alibaba.dt.opm.util.LogUtil;
import com.alibaba.dt.opm.util.enums.EnvEnum;

import java.util.List;
import java.util.Vector;

/**
 * App环境工具类
 *
 */
public class EnvUtil {
    private static volatile DtApplication application;
    
    private static final List<DtApplication> registedAppList = new Vector<DtApplication>(3);

    /**
     * shared preference名称
     */
    private static final String SHARE_PREFERENCE_NAME = "appEnv";

    private static final String ENV_KEY_NAME = "env";

    private EnvUtil() {

    }
    
    /**
     * The first non-null instance becomes the source of the build environment and clears the list;
     * every call, the first included, then appends, so duplicates are kept and null is ignored.
     */
    public static synchronized void setDtApplication(DtApplication appInstance) {
        if (appInstance != null) {
            if (application == null) {
                application = appInstance;
                registedAppList.clear();
            }
            
            registedAppList.add(appInstance);
        }
    }
    
    public static boolean isSwitchEnvEnable(Context context) {
        return getEnvFromBuildConfig(context) != EnvEnum.ONLINE;
    }

    public static EnvEnum getEnvFromBuildConfig(Context context) {
        // Before any registration this reports ONLINE, which also disables environment switching.
        return application == null ? EnvEnum.ONLINE : application.getEnvFromBuildConfig();
    }

    /**
     * 在非线上环境, 获取运行环境. 运行环境默认为编译配置环境
     * 
     * @return 运行环境
     */
    public static EnvEnum getRunEnv(Context context) {

        EnvEnum env = getEnvFromBuildConfig(context);
        if (EnvEnum.ONLINE != env) {
            SharedPreferences sharePre = context.getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE);
            String envStr = sharePre.getString(ENV_KEY_NAME, null);
            // An empty or missing value keeps the build environment; an unknown name is logged and
            // also falls back to it.
            if (!StringUtil.isEmpty(envStr)) {
                try {
                    env = EnvEnum.valueOf(envStr);
                } catch (Exception e) {
                    LogUtil.e(e, "parse env error. env=" + envStr);
                }
            }
        }

        return env;
    }

    /**
     * 切换App运行环境
     * 
     * @param env App运行的目标环境
     */
    public static void switchRunEnv(@NonNull Context context, EnvEnum env) {
        if (env != null) {
            for (DtApplication application : registedAppList) {
                application.onPreSwitchRunEnv(env);
            }
            
            SharedPreferences sharePre = context.getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharePre.edit();
            editor.putString(ENV_KEY_NAME, env.name());
            // commit writes synchronously, so the value is on disk before System.exit ends the
            // process; a null env does nothing at all.
            editor.commit();
            System.exit(0);
        }
    }

}
