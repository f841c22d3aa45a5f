/*
 * Application entry point that picks the run environment once, initialises shared services and the
 * login SDKs for it, and keeps the session's login URL in step with remote Orange config. onCreate
 * runs the setup in a fixed order: register with EnvUtil, read the environment, init shared
 * utilities and icon font, attach the config listener, init login, then Fresco. onPreSwitchRunEnv
 * is the hook that logs the user out when an environment switch crosses between daily and the
 * other two.
 */
package com.alibaba.dt.cloudbi.application;

import android.Manifest;
import android.support.multidex.MultiDexApplication;
import android.support.v4.content.PermissionChecker;

import com.alibaba.dt.cloud.login.CloudBIEnvironment;
import com.alibaba.dt.cloud.login.CloudBILoginSDK;
import com.alibaba.dt.cloud.login.util.LoginBIConstants;
import com.alibaba.dt.cloudbi.login.activity.CloudBILoginActivity;
import com.alibaba.dt.cloudbi.login.activity.GestureLockActivity;
import com.alibaba.dt.cloudbi.sharelibrary.application.DtApplication;
import com.alibaba.dt.cloudbi.sharelibrary.util.ApplicationInitUtil;
import com.alibaba.dt.cloudbi.sharelibrary.util.EnvUtil;
import com.alibaba.dt.op.lang.util.StringUtil;
import com.alibaba.dt.opm.oneui.text.IconFontView;
import com.alibaba.dt.opm.util.LogUtil;
import com.alibaba.dt.opm.util.enums.EnvEnum;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.taobao.orange.OrangeConfig;
import com.taobao.orange.OrangeConfigListenerV1;

import java.util.Map;

public class CloudBiApplication extends MultiDexApplication implements DtApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        EnvUtil.setDtApplication(this);
        EnvEnum env = EnvUtil.getRunEnv(this);

        ApplicationInitUtil.init(this, env);
        IconFontView.setIconFontTypeface(ApplicationInitUtil.getIconfont());
        // The listener reads the "yunbi-common-config" group on every update, whatever groupName
        // triggered it.
        ApplicationInitUtil.setOrangeConfigListener(new OrangeConfigListenerV1() {
            @Override
            public void onConfigUpdate(String groupName, boolean fromCache) {
                Map<String, String> organeMap = OrangeConfig.getInstance().getConfigs("yunbi-common-config");
                if (organeMap != null) {
                    String alilangUrl = organeMap.get(LoginBIConstants.ORANGE_LOGINUR_ALILANG);
                    String taobaoUrl = organeMap.get(LoginBIConstants.ORANGE_LOGINUR_TAOBAO);
                    String loginType = CloudBILoginSDK.getCloudBISession().getType();
                    // A URL only overrides the session when it matches the current login type and
                    // is non-blank; a blank value or a null type leaves the existing URL
                    // untouched.
                    if (LoginBIConstants.LOGIN_TYPE_ALILANG.equals(loginType) && !StringUtil.isBlank(alilangUrl))
                    {
                        CloudBILoginSDK.getCloudBISession().setUrl(alilangUrl);
                    }
                    else if (LoginBIConstants.LOGIN_TYPE_TAOBAO.equals(loginType) && !StringUtil.isBlank(taobaoUrl))
                    {
                        CloudBILoginSDK.getCloudBISession().setUrl(taobaoUrl);
                    }
                }
            }
        });
        initLoginSDK(env);

        Fresco.initialize(getApplicationContext());
    }

    /**
     * 初始化登录SDK
     */
    private void initLoginSDK(EnvEnum env) {
        CloudBILoginSDK.getCloudBISession().setCloudBIEnvironment(getLoginEnv(env));
        CloudBILoginSDK.initAlilangSDK(this, CloudBILoginActivity.class);
        // initAlibabaSDK is skipped without READ_PHONE_STATE, and nothing in this class tries it
        // again later.
        if (PermissionChecker.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PermissionChecker.PERMISSION_GRANTED) {
            CloudBILoginSDK.initAlibabaSDK(this);
        }
    }

    private CloudBIEnvironment getLoginEnv(EnvEnum envEnum) {
        CloudBIEnvironment cloudBIEnvironment;
        // Maps the app environment onto the login SDK's: null or any value other than DAILY or
        // PREPARE gives ONLINE, and PREPARE becomes PRE.
        if (null == envEnum) {
            cloudBIEnvironment = CloudBIEnvironment.ONLINE;
        } else {
            switch (envEnum) {
                case DAILY:
                    cloudBIEnvironment = CloudBIEnvironment.DAILY;
                    break;
                case PREPARE:
                    cloudBIEnvironment = CloudBIEnvironment.PRE;
                    break;
                default:
                    cloudBIEnvironment = CloudBIEnvironment.ONLINE;
            }
        }
        return cloudBIEnvironment;
    }

    @Override
    public EnvEnum getEnvFromBuildConfig() {
        EnvEnum ee;
        try {
            // Parses the literal "ONLINE", and the fallback is also ONLINE, so this returns ONLINE
            // on both paths.
            ee = EnvEnum.valueOf("ONLINE");
        } catch (Exception e) {
            LogUtil.e(e, "parse env error.");
            ee = EnvEnum.ONLINE;
        }
        return ee;
    }

    @Override
    public void onPreSwitchRunEnv(EnvEnum env) {
        EnvEnum oldEnv = EnvUtil.getRunEnv(this);
        // Logout runs only when the switch crosses between DAILY and the PREPARE/ONLINE pair:
        // ONLINE to DAILY clears the gesture lock and session, while PREPARE to ONLINE keeps both.
        if ((env == EnvEnum.DAILY && (oldEnv == EnvEnum.PREPARE || oldEnv == EnvEnum.ONLINE))
                || ((env == EnvEnum.PREPARE || env == EnvEnum.ONLINE) && oldEnv == EnvEnum.DAILY)) {
            GestureLockActivity.clearGestureValue(this);
            CloudBILoginSDK.logout(this);
        }
    }
}
