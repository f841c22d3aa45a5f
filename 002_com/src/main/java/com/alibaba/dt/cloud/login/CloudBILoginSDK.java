/*
 * Sets up two login libraries once per process and clears the login state on logout. Both init
 * methods read the environment from the shared static CloudBISession, so it must be set before
 * they run. Each init is guarded by its own flag, so later calls do nothing. initAlilangSDK also
 * picks the app code stored in ALIDATA_APP_CODE_ONLINE and registers a local broadcast receiver.
 * logout wipes the session, the saved login type and both libraries' sessions.
 */
package com.alibaba.dt.cloud.login;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.Toast;

import com.ali.user.mobile.common.api.AliUserLogin;
import com.ali.user.mobile.common.api.LoginApprearanceExtensions;
import com.alibaba.dt.cloud.login.alibaba.NTaobaoAppProvider;
import com.alibaba.dt.cloud.login.alilang.AlilangBroadcastReceiver;
import com.alibaba.dt.cloud.login.session.CloudBISession;
import com.alibaba.dt.cloud.login.util.LoginUtil;
import com.alibaba.dt.cloudbi.sharelibrary.version.AppVersionUtil;
import com.alibaba.securitysdk.AlilangSDK;
import com.alibaba.securitysdk.common.SDKGlobal;
import com.alibaba.securitysdk.util.SDKEnviroment;
import com.alipay.mobilelbs.common.service.facade.vo.Location;
import com.taobao.login4android.Login;
import com.taobao.login4android.constants.LoginEnvType;
import com.taobao.login4android.constants.LoginStatus;
import com.taobao.login4android.location.LocationProvider;

public class CloudBILoginSDK {

    /**
     * Single process-wide session shared by all callers; logout clears its fields rather than
     * replacing it.
     */
    private static final CloudBISession cloudBISession = new CloudBISession();
    public static CloudBISession getCloudBISession(){
        return cloudBISession;
    }

    private static volatile boolean alibabaSDKInited=false;
    private static volatile boolean alilangSDKInited=false;

    /**
     * Mutable app code; initAlilangSDK overwrites it by environment and then hands it to
     * AlilangSDK.setAppCode, so reading it before that call gives the initial value.
     */
    public static String ALIDATA_APP_CODE_ONLINE="ALILANG_APP_CODE_DAILY_PLACEHOLDER";

    public static void initAlibabaSDK(final ContextWrapper contextWrapper) {

        if(!alibabaSDKInited){
            // The flag is set before the work starts, so a repeat call returns at once even if the
            // first one failed partway.
            alibabaSDKInited=true;

            // Starts as ONLINE so a null environment falls through to it; DAILY maps to the
            // library's DEV type.
            LoginEnvType loginEnvType=LoginEnvType.ONLINE;
            CloudBIEnvironment env=CloudBILoginSDK.getCloudBISession().getCloudBIEnvironment();
            if(env==CloudBIEnvironment.ONLINE){
                loginEnvType=LoginEnvType.ONLINE;
            }else if(env==CloudBIEnvironment.PRE){
                loginEnvType=LoginEnvType.PRE;
            }else if(env==CloudBIEnvironment.DAILY){
                loginEnvType=LoginEnvType.DEV;
            }
            Login.init(contextWrapper.getApplicationContext(), "LOGIN_APP_KEY_PLACEHOLDER", AppVersionUtil.getAppVersionName(contextWrapper), loginEnvType, null, new NTaobaoAppProvider());
            // Supplies a new Location on each request with fixed accuracy, altitude and latitude;
            // other fields keep their defaults.
            Login.setLocationProvider(new LocationProvider() {
                @Override
                public Location getLocation() {//坐标
                    Location loc = new Location();
                    loc.accuracy = 1.0;
                    loc.altitude = 123.0;
                    loc.latitude = 456.0;
                    return loc;
                }
            });
            LoginStatus.init(contextWrapper.getApplicationContext());

            // Sets the login page title and account hint, with register, find-password, title and
            // back button all turned on.
            LoginApprearanceExtensions loginApprearanceExtensions = new LoginApprearanceExtensions() {
                @Override
                public String getLoginPageTitle() {
                    return "淘宝登录";
                }
                @Override
                public String getUserNameInputHint() {
                    return "淘宝账号";
                }
                @Override
                public boolean needRegister() {
                    return true;
                }
                @Override
                public boolean needFindPwd() {
                    return true;
                }
                @Override
                public boolean needLoginTitle() {
                    return true;
                }
                @Override
                public boolean needLoginBackButton() {
                    return true;
                }
            };
            AliUserLogin.setLoginAppreanceExtions(loginApprearanceExtensions);
        }
    }

    public static void initAlilangSDK(ContextWrapper packageContext,Class<?> loginActivityClass) {
        if(!alilangSDKInited){
            alilangSDKInited=true;
            CloudBIEnvironment env= CloudBILoginSDK.getCloudBISession().getCloudBIEnvironment();
            // Stays null if the session has no environment, and the app code then keeps its
            // current value; PRE uses the ONLINE SDK environment.
            SDKEnviroment.Enviroment environment =null;
            if (env == CloudBIEnvironment.ONLINE) {
                ALIDATA_APP_CODE_ONLINE="ALILANG_APP_CODE_ONLINE_PLACEHOLDER";
                environment= SDKEnviroment.Enviroment.ONLINE;
            } else if (env == CloudBIEnvironment.PRE) {
                ALIDATA_APP_CODE_ONLINE="ALILANG_APP_CODE_ONLINE_PLACEHOLDER";
                environment= SDKEnviroment.Enviroment.ONLINE;
            } else if (env == CloudBIEnvironment.DAILY) {
                ALIDATA_APP_CODE_ONLINE="ALILANG_APP_CODE_DAILY_PLACEHOLDER";
                environment= SDKEnviroment.Enviroment.DAILY;
            }
            boolean success=AlilangSDK.init(packageContext,environment,loginActivityClass);
            // A failed init only shows a toast; the rest of the setup still runs.
            if(!success){
                Toast.makeText(packageContext,"Alilang init failed.",Toast.LENGTH_LONG).show();
            }
            AlilangSDK.setNeedLocusPassWord(false);
            AlilangSDK.setAppCode(ALIDATA_APP_CODE_ONLINE);
            // Receiver for the two SDK broadcast actions, registered with LocalBroadcastManager so
            // only in-process broadcasts reach it; on a locus success it logs after the parent
            // handling.
            AlilangBroadcastReceiver sdkReceiver = new AlilangBroadcastReceiver() {
                @Override
                protected void onLocusSuccess(Intent intent) {
                    super.onLocusSuccess(intent);
                    Log.e("", "accesstoken received");
                }
            };

            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager
                    .getInstance(packageContext);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.alibaba.alilang.sdk.broadcast");
            intentFilter.addAction("com.alibaba.alilang.sdk.broadcast_other");
            localBroadcastManager.registerReceiver(sdkReceiver, intentFilter);
        }
    }

    public static void logout(Context context){
        // 先清空数据
        cloudBISession.setUserId(null);
        cloudBISession.setToken(null);
        cloudBISession.setType(null);
        cloudBISession.setUrl(null);
        LoginUtil.saveLoginType(null,context);
        // 清空Alilang
        SDKGlobal.getInstance().logoutAll();
        // 清空淘宝平台
        Login.logout();
    }
}
