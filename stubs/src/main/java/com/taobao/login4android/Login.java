// Stand-in for the Taobao login SDK's entry point. login() signs in the account of the stand-in
// settings (taobao.login.account / taobao.login.password) at the Taobao login service of the
// stand-in server, keeps the session (sid, nick, avatar, one-time token, expiry) in the app's
// private preferences and broadcasts the result (LoginBroadcastHelper). It shows no screen.
package com.taobao.login4android;

import android.content.Context;
import android.content.SharedPreferences;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.common.api.AliUserLogin;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;
import com.taobao.login4android.constants.LoginEnvType;
import com.taobao.login4android.location.LocationProvider;
import com.taobao.login4android.login.DefaultTaobaoAppProvider;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import standin.Settings;

public class Login {
    private static Context sContext;
    private static LocationProvider sLocationProvider;

    public static void init(Context context, String appKey, String version, LoginEnvType envType, Object extra,
                            DefaultTaobaoAppProvider provider) {
        sContext = context.getApplicationContext();
        DataProviderFactory.setDataProvider(sContext, provider);
        AliUserLogin.mLoginCaller = new AliUserLogin.LoginCaller() {
            @Override
            public void failLogin() {
                LoginBroadcastHelper.send(sContext, LoginAction.NOTIFY_LOGIN_FAILED);
            }
        };
    }

    public static void setLocationProvider(LocationProvider provider) {
        sLocationProvider = provider;
    }

    private static SharedPreferences session() {
        return sContext.getSharedPreferences("login4android_session", Context.MODE_PRIVATE);
    }

    public static void login(boolean showUI) {
        if (checkSessionValid()) {
            LoginBroadcastHelper.send(sContext, LoginAction.NOTIFY_LOGIN_SUCCESS);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                LoginBroadcastHelper.send(sContext, signIn() ? LoginAction.NOTIFY_LOGIN_SUCCESS : LoginAction.NOTIFY_LOGIN_FAILED);
            }
        }).start();
    }

    private static boolean signIn() {
        String account = Settings.get("taobao.login.account");
        String password = Settings.get("taobao.login.password");
        if (account == null || password == null) {
            return false;
        }
        try {
            Response response = new OkHttpClient().newCall(new Request.Builder()
                    .url(Settings.baseUrl() + "/standin/taobao-login/login")
                    .post(new FormBody.Builder().add("loginId", account).add("password", password).build()).build()).execute();
            String body = response.body().string();
            if (!response.isSuccessful()) {
                return false;
            }
            JSONObject reply = JSON.parseObject(body);
            session().edit().putString("sid", reply.getString("sid")).putString("nick", reply.getString("nick"))
                    .putString("headPicLink", reply.getString("headPicLink")).putString("token", reply.getString("token"))
                    .putLong("expires", reply.getLongValue("expires")).commit();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static void logout() {
        if (sContext != null) {
            session().edit().clear().commit();
        }
    }

    public static boolean checkSessionValid() {
        return sContext != null && getSid() != null && getHavanaSsoTokenExpiredTime() > System.currentTimeMillis();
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
        return session().getString("token", null);
    }

    public static long getHavanaSsoTokenExpiredTime() {
        return session().getLong("expires", 0);
    }
}
