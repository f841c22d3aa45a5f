/*
 * Runs the staff login SDK's screens under Robolectric against StandInServer and checks tokens,
 * device authorisation and which screen each step opens. Tests build on the helpers. login fills
 * in SDKLoginActivity, and awaitStarted waits for the next started intent. secondAuth builds the
 * second auth screen from that intent and waits for the server's code, and loginAndSecondAuth then
 * presses next. The SDK keeps its state in AlilangSDK statics and getInstance() objects, so setUp
 * initialises it again and switches the gesture step off before each test, and results that follow
 * a request are waited for with Await.until.
 */
package com.alibaba.securitysdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.alibaba.dt.cloudbi.LoginSteps;
import com.alibaba.dt.cloudbi.login.api.CloudBiLoginApi;
import com.alibaba.dt.opm.util.enums.EnvEnum;
import com.alibaba.dt.util.network.config.NetworkConfig;
import com.alibaba.dt.util.network.util.NetworkUtil;
import com.alibaba.securitysdk.activity.SDKAccountActivity;
import com.alibaba.securitysdk.activity.SDKAuthActivity;
import com.alibaba.securitysdk.activity.SDKLoginActivity;
import com.alibaba.securitysdk.activity.SDKSecondAuthActivity;
import com.alibaba.securitysdk.activity.SDKValidateDeviceService;
import com.alibaba.securitysdk.common.SDKGlobal;
import com.alibaba.securitysdk.common.SDKResource;
import com.alibaba.securitysdk.db.SDKDbHelper;
import com.alibaba.securitysdk.util.SDKEnviroment;
import com.alibaba.securitysdk.widget.SDKDialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import retrofit2.Response;

import standin.Await;
import standin.Settings;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The staff login SDK against the staff auth stand-in: login, second auth, certificate, public accounts. */
@RunWith(RobolectricTestRunner.class)
public class StaffLoginTest {

    /** The app's own first screen after login. */
    public static class Home extends Activity {
    }

    /**
     * The Robolectric application, used for resource lookups and for the started-activity and
     * started-service queues the device check test reads.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        app = RuntimeEnvironment.getApplication();
        // Home.class is the screen the SDK opens once login ends; tests compare started components
        // against its name.
        assertTrue(AlilangSDK.init(app, SDKEnviroment.Enviroment.DAILY, Home.class));
        // Off by default so a finished login goes straight to Home; only the gesture test turns it
        // on.
        AlilangSDK.setNeedLocusPassWord(false);
    }

    private SDKLoginActivity login(String user, String password) throws Exception {
        // A fresh login screen per call; setup() takes it through create, start and resume before
        // the credentials go in.
        final SDKLoginActivity activity = Robolectric.buildActivity(SDKLoginActivity.class).setup().get();
        LoginSteps.sdkLogin(activity, user, password);
        return activity;
    }

    private static String dialogText(final FragmentActivity activity) throws Exception {
        Await.until(new Callable<Boolean>() {
            public Boolean call() {
                // The SDK shows its messages in a dialog fragment tagged sdkDialog.
                return activity.getSupportFragmentManager().findFragmentByTag("sdkDialog") != null;
            }
        });
        SDKDialogFragment dialog = (SDKDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("sdkDialog");
        // The message text sits in the fragment's param2 argument.
        return dialog.getArguments().getString("param2");
    }

    private static Intent awaitStarted(final Activity activity) throws Exception {
        Await.until(new Callable<Boolean>() {
            public Boolean call() {
                // peek leaves the intent queued, so the get below returns this same intent and
                // removes it, and the next wait sees only later starts.
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Logs the user in (password Passw0rd!) on this (new) device: the second auth screen, with the code the server sends. */
    private ActivityController<SDKSecondAuthActivity> secondAuth(String user) throws Exception {
        // The password on a device not yet authorised must lead to the second auth screen, not to
        // Home.
        Intent second = awaitStarted(login(user, "Passw0rd!"));
        assertEquals(SDKSecondAuthActivity.class.getName(), second.getComponent().getClassName());
        // Built from the started intent so the screen gets the extras the login screen put on it.
        ActivityController<SDKSecondAuthActivity> controller = Robolectric.buildActivity(SDKSecondAuthActivity.class, second).setup();
        final TextView code = (TextView) controller.get().findViewById(SDKResource.getId(app, "sdk_sec_auth_code"));
        Await.until(new Callable<Boolean>() {
            public Boolean call() {
                // Waits for the full six-character code before the caller presses next.
                return code.getText().length() == 6;
            }
        });
        return controller;
    }

    /** Logs zhang.san in on this (new) device and passes the second auth with the code the server sends. */
    private ActivityController<SDKSecondAuthActivity> loginAndSecondAuth() throws Exception {
        // Upper case with a mail suffix, while the first test still expects getUserName() to
        // return zhang.san.
        ActivityController<SDKSecondAuthActivity> controller = secondAuth("ZHANG.SAN@example.com");
        controller.get().findViewById(SDKResource.getId(app, "sdk_sec_auth_next")).performClick();
        return controller;
    }

    @Test
    public void loginWithSecondAuthGetsTokensAndDeviceCertificate() throws Exception {
        ActivityController<SDKSecondAuthActivity> controller = loginAndSecondAuth();
        // The home intent is read from this activity's shadow before the controller destroys it.
        Intent home = awaitStarted(controller.get());
        controller.destroy();
        assertEquals(Home.class.getName(), home.getComponent().getClassName());
        assertEquals("zhang.san", AlilangSDK.getUserName());
        assertEquals("100001", AlilangSDK.getEmpId());
        assertNotNull(AlilangSDK.getAccessToken());
        // A passed second auth marks this device authorised in SDKDbHelper.
        assertTrue(SDKDbHelper.getInstance().isDeviceAuthorized());
        // the certificate is kept encrypted and reads back as the server's PKCS12
        assertEquals("UMID0001", SDKDbHelper.getInstance().getCertUmid());
        // the token refresh that the app's AlilangTokenTask may run
        String old = AlilangSDK.getAccessToken();
        // refreshAccessToken returns a new token, which must differ from the old one and become
        // the current one.
        String renewed = AlilangSDK.refreshAccessToken();
        assertNotNull(renewed);
        assertFalse(renewed.equals(old));
        assertEquals(renewed, AlilangSDK.getAccessToken());
        // what CloudBILoginActivity's AlilangTokenTask gets opens a portal session
        NetworkConfig.getInstance().setApplicationContext(app, null, EnvEnum.DAILY);
        Response<String> portal = NetworkUtil.getRestfulApi(Settings.baseUrl(), CloudBiLoginApi.class)
                .registeriUserAliData(AlilangSDK.getAccessTokenEx()).execute();
        assertEquals("u1", portal.body());
    }

    @Test
    public void loginOpensTheGestureSettingWhenTheAppAsksForIt() throws Exception {
        // With the flag on, the second auth ends on SDKAuthActivity instead of Home; finally turns
        // it off again even when an assertion fails.
        AlilangSDK.setNeedLocusPassWord(true);
        try {
            ActivityController<SDKSecondAuthActivity> controller = loginAndSecondAuth();
            Intent set = awaitStarted(controller.get());
            controller.destroy();
            assertEquals(SDKAuthActivity.class.getName(), set.getComponent().getClassName());
            // The gesture screen is started from the SDK's own intent; two matching draws set the
            // pattern and then lead to Home.
            SDKAuthActivity activity = LocusPasswordTest.start(set);
            LocusPasswordTest.draw(activity, 0, 1, 2, 5, 8, 7, 6);
            LocusPasswordTest.draw(activity, 0, 1, 2, 5, 8, 7, 6);
            assertEquals("0125876", SDKDbHelper.getInstance().getFocusPassword());
            assertEquals(Home.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        } finally {
            AlilangSDK.setNeedLocusPassWord(false);
        }
    }

    @Test
    public void storedTokenTheServerNoLongerTakesSendsTheDeviceCheckToTheLogin() throws Exception {
        loginAndSecondAuth().destroy();
        // Waits for both the authorisation flag and the certificate file so the steps below start
        // from a finished login.
        Await.until(new Callable<Boolean>() {
            public Boolean call() {
                return SDKDbHelper.getInstance().isDeviceAuthorized() && new java.io.File(SDKGlobal.getInstance().getCertFileName()).exists();
            }
        });
        // Drops earlier starts so the next activity seen is the one the device check opens.
        shadowOf(app).clearNextStartedActivities();
        // Replaces the stored tokens with ones the server does not accept.
        SDKDbHelper.getInstance().passSecondAuth("revoked", "revoked");
        SDKValidateDeviceService.launch(app);
        // Robolectric only records started services, so the service is built from the recorded
        // intent and its onStartCommand is run by hand.
        Robolectric.buildService(SDKValidateDeviceService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        Await.until(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(app).peekNextStartedActivity() != null;
            }
        });
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(SDKLoginActivity.class.getName(), login.getComponent().getClassName());
        // The login screen carries the server's error text in errorMessage, and the stored access
        // token is gone.
        assertEquals("accessToken 已失效", login.getStringExtra("errorMessage"));
        assertEquals(null, AlilangSDK.getAccessToken());
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServersMessage() throws Exception {
        // A wrong password brings the server's message in the dialog, keeps the login area visible
        // and stores no token.
        SDKLoginActivity activity = login("zhang.san", "wrong");
        assertEquals("账号或密码错误", dialogText(activity));
        assertTrue(activity.findViewById(SDKResource.getId(activity, "ll_login_area")).isShown());
        assertEquals(null, AlilangSDK.getAccessToken());
    }

    @Test
    public void emptyUserIsCaughtBeforeAnyRequest() throws Exception {
        // A user of spaces only is refused with the sdk_no_user toast while the login form stays
        // on screen.
        SDKLoginActivity activity = login("  ", "Passw0rd!");
        assertEquals(app.getString(SDKResource.getString(app, "sdk_no_user")), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.findViewById(SDKResource.getId(activity, "ll_login_area")).isShown());
    }

    @Test
    public void wrongSecondAuthCodeIsRefused() throws Exception {
        ActivityController<SDKSecondAuthActivity> controller = secondAuth("zhang.san");
        ((TextView) controller.get().findViewById(SDKResource.getId(app, "sdk_sec_auth_card"))).setText("9999");
        controller.get().findViewById(SDKResource.getId(app, "sdk_sec_auth_next")).performClick();
        assertEquals("验证码或卡号错误", dialogText(controller.get()));
        controller.destroy();
        // The refused second auth leaves the device unauthorised.
        assertFalse(SDKDbHelper.getInstance().isDeviceAuthorized());
    }

    @Test
    public void deviceBoundToAnotherOwnerIsRefused() throws Exception {
        // zhang.san, employee 100001, authorises this device first.
        ActivityController<SDKSecondAuthActivity> controller = loginAndSecondAuth();
        Await.until(new Callable<Boolean>() {
            public Boolean call() {
                return SDKDbHelper.getInstance().isDeviceAuthorized();
            }
        });
        controller.destroy();
        // Logs everyone out so the next login starts without a session but on the same authorised
        // device.
        SDKGlobal.getInstance().logoutAll();
        SDKLoginActivity activity = login("li.si", "Lisi#2016");
        // Another user is refused with the sdk_device_owner message filled with the owner's
        // employee id, and gets no token.
        assertEquals(app.getString(SDKResource.getString(app, "sdk_device_owner"), "100001"), dialogText(activity));
        assertEquals(null, AlilangSDK.getAccessToken());
    }

    @Test
    public void publicAccountTokenExchange() throws Exception {
        // With FilterType.OTHER the second auth leads to the public account list instead of Home.
        AlilangSDK.setFilterType(SDKEnviroment.FilterType.OTHER);
        ActivityController<SDKSecondAuthActivity> controller = loginAndSecondAuth();
        Intent accounts = awaitStarted(controller.get());
        controller.destroy();
        assertEquals(SDKAccountActivity.class.getName(), accounts.getComponent().getClassName());
        SDKAccountActivity activity = Robolectric.buildActivity(SDKAccountActivity.class, accounts).setup().get();
        android.widget.ListView list = (android.widget.ListView) activity.findViewById(SDKResource.getId(app, "sdk_account_list"));
        assertEquals(2, list.getAdapter().getCount());
        String own = AlilangSDK.getAccessToken();
        // an unavailable account does nothing
        list.performItemClick(null, 1, 1);
        list.performItemClick(null, 0, 0);
        Intent home = awaitStarted(activity);
        assertEquals(Home.class.getName(), home.getComponent().getClassName());
        // Choosing an account stores it as current and swaps the user's own token for another.
        assertEquals("bi-public", SDKDbHelper.getInstance().getCurrentPBAccount());
        assertFalse(own.equals(AlilangSDK.getAccessToken()));
    }

    @Test
    public void publicAccountsStayListedWhenTheScreenIsRecreated() throws Exception {
        AlilangSDK.setFilterType(SDKEnviroment.FilterType.OTHER);
        ActivityController<SDKSecondAuthActivity> controller = loginAndSecondAuth();
        Intent accounts = awaitStarted(controller.get());
        controller.destroy();
        ActivityController<SDKAccountActivity> screen = Robolectric.buildActivity(SDKAccountActivity.class, accounts).setup();
        // a rotation destroys the screen without finishing it and creates it again
        screen.recreate();
        android.widget.ListView list = (android.widget.ListView) screen.get().findViewById(SDKResource.getId(app, "sdk_account_list"));
        // Still two accounts and the list visible after the rebuild.
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(list.isShown());
    }
}
