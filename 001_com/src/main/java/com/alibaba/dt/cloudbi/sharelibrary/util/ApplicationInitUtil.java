/*
 * Starts the app's shared SDKs once per process. init configures security, Mtop, analytics, TLog,
 * Orange, Agoo, WindVane, networking and Ma in a fixed order, then remembers the Application
 * weakly. The EnvEnum argument flows into each step and is mapped to each SDK's own environment
 * type. The Orange listener forwards updates of the common namespace to whatever listener
 * setOrangeConfigListener last stored and refreshes the TLog config. getIconfont lazily loads a
 * font from the remembered Application's assets.
 */
package com.alibaba.dt.cloudbi.sharelibrary.util;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.taobao.windvane.WindVaneSDK;
import android.taobao.windvane.config.WVAppParams;
import android.taobao.windvane.jsbridge.api.WVAPI;
import android.taobao.windvane.monitor.WVMonitor;
import android.taobao.windvane.util.PhoneInfo;

import com.alibaba.dt.cloudbi.sharelibrary.agoo.AgooUtil;
import com.alibaba.dt.cloudbi.sharelibrary.analytics.AnalyticsUtil;
import com.alibaba.dt.cloudbi.sharelibrary.tlog.TLogAdapter;
import com.alibaba.dt.cloudbi.sharelibrary.tlog.TLogUtil;
import com.alibaba.dt.cloudbi.sharelibrary.version.AppVersionUtil;
import com.alibaba.dt.opm.util.LogUtil;
import com.alibaba.dt.opm.util.enums.EnvEnum;
import com.alibaba.dt.util.network.config.DnsPair;
import com.alibaba.dt.util.network.config.NetworkConfig;
import com.alibaba.fastjson.JSON;
import com.taobao.accs.utl.ALog;
import com.taobao.ma.common.config.MaConfig;
import com.taobao.ma.core.Ma;
import com.taobao.orange.OrangeConfig;
import com.taobao.orange.OrangeConfigListenerV1;
import com.taobao.orange.util.OLog;
import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.initialize.IInitializeComponent;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopSetting;

/**
 * App工程application初始化类，通过该工具类将通用的SDK进行初始化
 *
 */
public class ApplicationInitUtil {

    public static final String TTID = "<TTID>";

    public static final String ORANGE_NAMESPACE_COMMON = "yunbi-common-config";

    private static final String MTOP_APPKEY = "<MTOP_APPKEY>";

    /**
     * Filled by initNetwork from the environment's DNS table and handed to NetworkConfig; it is
     * filled only once, because init's body runs once.
     */
    private static final Vector<DnsPair> dnsLookUpList = new Vector<DnsPair>(5);

    /**
     * Guards init; it turns true before the steps run, so a second caller returns at once even
     * while the first is still initializing.
     */
    private final static AtomicBoolean hasInited = new AtomicBoolean(false);

    /**
     * Cached after the first successful load from assets; stays null while no Application is
     * remembered.
     */
    private static Typeface iconfont;

    /**
     * Weak, so holding it does not keep the Application alive; it stays null until init has
     * finished every step.
     */
    private static WeakReference<Application> mApplication = null;

    /**
     * Read on each config update rather than at registration, so it may be set before or after
     * init; only the most recently set listener is called.
     */
    private static OrangeConfigListenerV1 orangeConfigListener;

    private ApplicationInitUtil() {

    }

    /**
     * 初始化通用SDK, 只执行一次
     */
    public static void init(@NonNull Application context, EnvEnum env) {
        // compareAndSet lets exactly one caller run the steps; an exception in any step leaves the
        // flag true, so init is not retried.
        if (hasInited.compareAndSet(false, true)) {
            initSecurityGuardManager(context);

            initMtop(context, env);

            AnalyticsUtil.init(context, MTOP_APPKEY, TTID);

            TLogUtil.init(context, MTOP_APPKEY, TTID);

            LogUtil.setLogListener(new TLogAdapter());

            initOrange(context);

            AgooUtil.registerAgoo(context, MTOP_APPKEY, TTID, env);

            initWindvane(context, env);

            // 初始化网络框架
            initNetwork(context, env);

            initMa();

            // Stored last, so getIconfont returns null if it is called before init completes.
            mApplication = new WeakReference<>(context);
        }
    }

    /**
     * 注册orange配置更新事件
     */
    public static void setOrangeConfigListener(OrangeConfigListenerV1 listener) {
        orangeConfigListener = listener;
    }

    public static Typeface getIconfont() {
        // Example: before init, mApplication is null and null is returned without caching, so a
        // call made after init still loads the font.
        if (iconfont == null && mApplication != null) {
            Application application = mApplication.get();
            if (application != null) {
                iconfont = Typeface.createFromAsset(application.getAssets(), "iconfont/iconfont-cloudbi.ttf");
            }
        }
        return iconfont;
    }

    private static void initSecurityGuardManager(@NonNull Context context) {
        IInitializeComponent init = SecurityGuardManager.getInitializer();

        init.initialize(context);
    }

    private static void initNetwork(@NonNull Context context, EnvEnum env) {
        // 解析dns解析配置
        List<DnsPair> dnsList = null;
        // DAILY and PREPARE use their own tables; any other value, null included, uses the online
        // table, which parses to an empty list.
        if (env == EnvEnum.DAILY) {
            dnsList = JSON.parseArray(CloudBiConfig.DAILY_DNS_LOOK_UP, DnsPair.class);
        } else if (env == EnvEnum.PREPARE) {
            dnsList = JSON.parseArray(CloudBiConfig.PREPARE_DNS_LOOK_UP, DnsPair.class);
        } else {
            dnsList = JSON.parseArray(CloudBiConfig.ONLINE_DNS_LOOK_UP, DnsPair.class);
        }
        if (dnsList != null) {
            dnsLookUpList.addAll(dnsList);
        }

        // NetworkConfig gets the application context, not the context passed in.
        NetworkConfig.getInstance().setApplicationContext(context.getApplicationContext(), dnsLookUpList, env);
    }

    private static void initMtop(@NonNull Context context, EnvEnum env) {
        MtopSetting.setAppKeyIndex(0, 2);

        // Maps DAILY to TEST and PREPARE to PREPARE; any other value runs Mtop online.
        EnvModeEnum envModeEnum = EnvModeEnum.ONLINE;
        if (env == EnvEnum.DAILY) {
            envModeEnum = EnvModeEnum.TEST;
        } else if (env == EnvEnum.PREPARE) {
            envModeEnum = EnvModeEnum.PREPARE;
        }

        String appVersion = AppVersionUtil.getAppVersionName(context);
        MtopSetting.setAppVersion(appVersion);
        Mtop.instance(context).switchEnvMode(envModeEnum);

        // Keyed on the build-config environment rather than the env argument, so a non-online
        // build turns TLog output off for these SDKs even when switched to the online environment.
        if (EnvUtil.getEnvFromBuildConfig(context) != EnvEnum.ONLINE) {
            ALog.setUseTlog(false);
            anet.channel.util.ALog.setUseTlog(false);
            TBSdkLog.setTLogEnabled(false);
        }
    }

    private static void initWindvane(@NonNull Context context, EnvEnum env) {
        // Here the env argument decides: every non-online run environment gets verbose WindVane
        // logging.
        if (env != EnvEnum.ONLINE) {
            WindVaneSDK.openLog(true);
        }

        android.taobao.windvane.config.EnvEnum envModeEnum = android.taobao.windvane.config.EnvEnum.ONLINE;
        if (env == EnvEnum.PREPARE) {
            envModeEnum = android.taobao.windvane.config.EnvEnum.PRE;
        } else if (env == EnvEnum.DAILY) {
            envModeEnum = android.taobao.windvane.config.EnvEnum.DAILY;
        }

        WindVaneSDK.setEnvMode(envModeEnum);

        WVAppParams params = new WVAppParams();
        // Reading the phone identifiers can throw; the error is logged and init continues with
        // those fields unset.
        try {
            params.imei = PhoneInfo.getImei(context);
            params.imsi = PhoneInfo.getImsi(context);
        } catch (Exception e) {
            LogUtil.e(e, "get imei & imsi error.");
        }
        params.appKey = MTOP_APPKEY;
        params.ttid = TTID;
        params.appTag = "yunbi";
        params.appVersion = AppVersionUtil.getAppVersionName(context);

        WindVaneSDK.init(context, params);

        // 注册windvane jsbridge组件
        WVAPI.setup();

        // windvane监控模块初始化
        WVMonitor.init();
    }

    private static void initOrange(@NonNull final Context context) {
        OrangeConfig.getInstance().init(context);
        OLog.setUseTlog(false);
        // Fires for the common namespace: the stored external listener is told first, then the
        // namespace's current configs are pushed to TLogUtil.
        OrangeConfig.getInstance().registerListener(new String[] {ORANGE_NAMESPACE_COMMON}, new OrangeConfigListenerV1() {
            @Override
            public void onConfigUpdate(String groupName, boolean fromCache) {
                if (orangeConfigListener != null) {
                    orangeConfigListener.onConfigUpdate(groupName, fromCache);
                }
                Map<String, String> config = OrangeConfig.getInstance().getConfigs(ORANGE_NAMESPACE_COMMON);
                TLogUtil.updateTLogConfig(context, config);
            }

        });
    }

    private static void initMa() {
        MaConfig config = new MaConfig();
        // Ma runs with debug turned off.
        config.isDebug = false;
        Ma.init(config);
    }
}
