// Stand-in for the Taobao login SDK's entry point. login() opens the SDK's login screen
// (UserLoginActivity; UserAccountActivity with the account of a session that ran out), once while
// it is open (until it says NOTIFY_LOGIN_STATUS_RESET); the session of a screen's login
// (AliUserLogin.mLoginCaller: user id, sid, nick, avatar, one-time token, expiry) is kept in the
// app's private preferences and the result is broadcast (LoginBroadcastHelper).
package com.taobao.login4android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.common.api.AliUserLogin;
import com.ali.user.mobile.login.param.LoginParam;
import com.ali.user.mobile.login.ui.UserAccountActivity;
import com.ali.user.mobile.login.ui.UserLoginActivity;
import com.ali.user.mobile.rpc.login.model.LoginReturnData;
import com.ali.user.mobile.rpc.login.model.MtopMloginServiceLoginResponseData;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;
import com.taobao.login4android.constants.LoginEnvType;
import com.taobao.login4android.location.LocationProvider;
import com.taobao.login4android.login.DefaultTaobaoAppProvider;

public class Login {
    private static Context sContext;
    private static volatile boolean sScreenOpen;
    private static BroadcastReceiver sScreenReset;

    public static void init(Context context, String appKey, String version, LoginEnvType envType, Object extra,
                            DefaultTaobaoAppProvider provider) {
        sContext = context.getApplicationContext();
        DataProviderFactory.setDataProvider(sContext, provider);
        AliUserLogin.mLoginCaller = new AliUserLogin.LoginCaller() {
            @Override
            public void failLogin() {
                LoginBroadcastHelper.send(sContext, LoginAction.NOTIFY_LOGIN_FAILED);
            }

            @Override
            public void loginSuccess(MtopMloginServiceLoginResponseData reply) {
                LoginReturnData data = reply.returnValue;
                session().edit().putString("userId", data.userId).putString("loginId", data.showLoginId)
                        .putString("sid", data.sid).putString("nick", data.nick).putString("headPicLink", data.headPicLink)
                        .putString("token", data.ssoToken).putLong("expires", data.expires).commit();
                LoginBroadcastHelper.send(sContext, LoginAction.NOTIFY_LOGIN_SUCCESS);
            }
        };
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(sContext);
        if (sScreenReset != null) {
            broadcasts.unregisterReceiver(sScreenReset);
        }
        sScreenReset = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sScreenOpen = false;
            }
        };
        broadcasts.registerReceiver(sScreenReset, new IntentFilter(UserAccountActivity.RESET_LOGIN_STATUS));
        sScreenOpen = false;
    }

    public static void setLocationProvider(LocationProvider provider) {
    }

    private static SharedPreferences session() {
        return sContext.getSharedPreferences("login4android_session", Context.MODE_PRIVATE);
    }

    public static void login(boolean showUI) {
        if (checkSessionValid()) {
            LoginBroadcastHelper.send(sContext, LoginAction.NOTIFY_LOGIN_SUCCESS);
            return;
        }
        if (sScreenOpen) {
            return;
        }
        Intent intent;
        if (getSid() == null) {
            intent = new Intent(sContext, UserLoginActivity.class);
        } else {
            // the session ran out: its account logs in again
            LoginParam param = new LoginParam();
            param.loginAccount = session().getString("loginId", null);
            intent = new Intent(sContext, UserAccountActivity.class).putExtra("key_loginParam", param);
        }
        sScreenOpen = true;
        sContext.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void logout() {
        if (sContext != null) {
            session().edit().clear().commit();
        }
    }

    public static boolean checkSessionValid() {
        return sContext != null && getSid() != null && getHavanaSsoTokenExpiredTime() > System.currentTimeMillis();
    }

    public static String getUserId() {
        return session().getString("userId", null);
    }

    public static String getSid() {
        return session().getString("sid", null);
    }

    public static String getNick() {
        return session().getString("nick", null);
    }

    public static String getHeadPicLink() {
        return session().getString("headPicLink", null);
    }

    public static String getOneTimeToken() {
        return checkSessionValid() ? session().getString("token", null) : null;
    }

    public static long getHavanaSsoTokenExpiredTime() {
        return session().getLong("expires", 0);
    }
}
