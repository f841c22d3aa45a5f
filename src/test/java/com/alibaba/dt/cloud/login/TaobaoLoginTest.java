/*
 * Runs the login SDK through its own login screen and watches the results it broadcasts. A wrong
 * password comes first and must fail; the right one must succeed and give the nick bi_buyer. The
 * session's one-time token is then sent to the REST API at Settings.baseUrl(), which answers "u2".
 * After logout, the session is invalid and a token that was never issued is refused with 401.
 */
package com.alibaba.dt.cloud.login;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ali.user.mobile.login.ui.UserLoginActivity;
import com.alibaba.dt.cloudbi.LoginSteps;
import com.alibaba.dt.cloudbi.login.api.CloudBiLoginApi;
import com.alibaba.dt.opm.util.enums.EnvEnum;
import com.alibaba.dt.util.network.config.NetworkConfig;
import com.alibaba.dt.util.network.util.NetworkUtil;
import com.taobao.login4android.Login;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;
import com.taobao.login4android.login.DefaultTaobaoAppProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;
import standin.Await;
import standin.Settings;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J4: the Taobao login (stand-in SDK, through its login screen) broadcasts its result; its token opens a portal session at the session's URL. */
@RunWith(RobolectricTestRunner.class)
public class TaobaoLoginTest {

    @Test
    public void loginBroadcastsAndItsTokenOpensThePortal() throws Exception {
        // Brings up the server that Settings.baseUrl() addresses for the REST calls below.
        StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        NetworkConfig.getInstance().setApplicationContext(app, null, EnvEnum.DAILY);
        // Collects broadcast actions in the order they arrive; the waits below poll this list
        // until it is no longer empty.
        final List<String> actions = new ArrayList<String>();
        LoginBroadcastHelper.registerLoginReceiver(app, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                actions.add(intent.getAction());
            }
        });
        // The SDK must be initialised for this application before Login.login can open its screen.
        Login.init(app, "23000001", "1.0", null, null, new DefaultTaobaoAppProvider());

        // no session: the SDK's login screen opens
        Login.login(true);
        // Login.login only starts an intent, so the test builds the activity from the next started
        // intent.
        ActivityController<UserLoginActivity> screen = Robolectric.buildActivity(UserLoginActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        LoginSteps.taobaoLogin(screen.get(), "wrong");
        Await.until(() -> !actions.isEmpty());
        // remove(0) empties the list again, so the next wait waits for a new broadcast instead of
        // this failure.
        assertEquals("NOTIFY_LOGIN_FAILED", actions.remove(0));
        assertFalse(Login.checkSessionValid());

        // The same screen is used for the retry with the right password.
        LoginSteps.taobaoLogin(screen.get(), "Taobao#2016");
        Await.until(() -> !actions.isEmpty());
        assertEquals("NOTIFY_LOGIN_SUCCESS", actions.get(0));
        assertEquals("bi_buyer", Login.getNick());
        // The screen is taken through pause, stop and destroy, as the system would do after the
        // login.
        screen.pause().stop().destroy();

        // the session's URL is the REST client's base URL
        CloudBILoginSDK.getCloudBISession().setUrl(Settings.baseUrl());
        // The token the session has just issued is exchanged; this overload takes its base URL
        // from the session set above.
        Response<String> portal = NetworkUtil.getRestfulApi(CloudBiLoginApi.class)
                .registeriUserTaobaoData(Login.getOneTimeToken()).execute();
        assertEquals(200, portal.code());
        assertEquals("u2", portal.body());

        // Logging out ends the session; the call below passes the base URL explicitly.
        CloudBILoginSDK.logout(app);
        assertFalse(Login.checkSessionValid());
        assertTrue(NetworkUtil.getRestfulApi(Settings.baseUrl(), CloudBiLoginApi.class)
                .registeriUserTaobaoData("not-issued").execute().code() == 401);
    }
}
