/*
 * Runs the login flows end to end under Robolectric against the ServedApp server, with LoginSteps
 * driving the screens: a login form, then GestureLockActivity, then NavigationActivity. A login
 * leaves a portal session cookie, and portalUser reads the user back through the app's REST
 * client, so a test checks what the server sees as well as which screens open. steps.restart()
 * begins the next start of the app, where the saved login type decides which screen comes first;
 * steps.next takes the next started screen of a given class. tearDown closes the steps after each
 * test.
 */
package com.alibaba.dt.cloudbi.login;

import android.Manifest;
import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ali.user.mobile.login.ui.UserAccountActivity;
import com.ali.user.mobile.login.ui.UserLoginActivity;
import com.ali.user.mobile.register.ui.AliUserRegisterActivity;
import com.ali.user.mobile.register.ui.AliUserRegisterSMSActivity;
import com.ali.user.mobile.register.ui.AliUserRegisterSetLoginPassword;
import com.ali.user.mobile.ui.widget.AUCheckCodeHorizontalView;

import com.alibaba.dt.cloud.login.util.LoginUtil;
import com.alibaba.dt.cloudbi.LoginSteps;
import com.alibaba.dt.cloudbi.R;
import com.alibaba.dt.cloudbi.application.NavigationActivity;
import com.alibaba.dt.cloudbi.login.activity.CloudBILoginActivity;
import com.alibaba.dt.cloudbi.login.activity.GestureLockActivity;
import com.alibaba.dt.cloudbi.page.activity.ProfileActivity;
import com.alibaba.dt.cloudbi.page.biz.api.EnterpriseProfileApi;
import com.alibaba.dt.util.network.config.NetworkConfig;
import com.alibaba.dt.util.network.util.NetworkUtil;
import com.alibaba.securitysdk.AlilangSDK;
import com.alibaba.securitysdk.activity.SDKLoginActivity;
import com.alibaba.securitysdk.widget.SDKDialogFragment;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.taobao.orange.OrangeConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.MessageFormat;

import standin.Await;
import standin.ServedApp;
import standin.Settings;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The login jobs from the app's start: staff (J3), Taobao (J4) and its Alipay form, gesture lock
 * (J5), logout and 401 (J6), sign-up through the Taobao login screens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServedApp.class)
public class LoginJobsTest {

    /**
     * JUnit makes a new test instance for each test method, so each test gets its own LoginSteps.
     */
    private final LoginSteps steps = new LoginSteps();

    @After
    public void tearDown() {
        steps.close();
    }

    /** The portal user of the session cookie that the login left, asked through the REST client. */
    private static String portalUser() throws Exception {
        // Blocks on the call with execute() and reads the user name from the parsed body, so the
        // result follows the session cookie rather than anything on screen.
        return NetworkUtil.getRestfulApi(EnterpriseProfileApi.class).getUserInfo().execute().body().userName;
    }

    @Test
    public void staffLoginReachesTheDrawerThroughTheGestureLock() throws Exception {
        steps.start().findViewById(R.id.oauth_alilang).performClick();
        final SDKLoginActivity sdk = steps.next(SDKLoginActivity.class);
        // A wrong password first: the SDK shows its refusal as a dialog fragment tagged
        // "sdkDialog", with the message in its "param2" argument.
        LoginSteps.sdkLogin(sdk, LoginSteps.STAFF_USER, "wrong");
        Await.until(() -> sdk.getSupportFragmentManager().findFragmentByTag("sdkDialog") != null);
        SDKDialogFragment refused = (SDKDialogFragment) sdk.getSupportFragmentManager().findFragmentByTag("sdkDialog");
        assertEquals("账号或密码错误", refused.getArguments().getString("param2"));
        // Dismissed before the right password is entered on the same SDK screen.
        refused.dismiss();

        // staffLogin returns the lock in edit mode; the first stroke records the gesture and the
        // second confirms it.
        GestureLockActivity lock = steps.staffLogin(sdk, LoginSteps.STAFF_USER, LoginSteps.STAFF_PASSWORD);
        LoginSteps.draw(lock, LoginSteps.GESTURE);
        LoginSteps.draw(lock, LoginSteps.GESTURE);
        // the gesture lock's /sso-login went to the URL of the remote config and opened the portal session
        NavigationActivity drawer = steps.next(NavigationActivity.class);
        // The remote config's URL and the network client's default base URL both equal the
        // server's base URL.
        assertEquals(Settings.baseUrl(), OrangeConfig.getInstance().getConfig("yunbi-common-config", "urlAlibaba", null));
        assertEquals(Settings.baseUrl(), NetworkConfig.getInstance().getDefaultBaseUrl());
        assertEquals("Alice", portalUser());
        // The drawer's name comes from the profile data, not from the portal user name checked
        // just above.
        assertEquals("San Zhang", ((TextView) drawer.findViewById(R.id.user_name)).getText().toString());
    }

    /**
     * The hint line of the lock, which changes with the outcome of each stroke.
     */
    private static String tip(GestureLockActivity lock) {
        return ((TextView) lock.findViewById(R.id.opt_tip)).getText().toString();
    }

    @Test
    public void gestureIsSetThenVerifiedAndFiveWrongTriesLogOut() throws Exception {
        GestureLockActivity lock = steps.staffLogin(steps.start(), LoginSteps.STAFF_USER, LoginSteps.STAFF_PASSWORD);
        assertEquals(lock.getString(R.string.activity_gesture_lock_edit_input), tip(lock));
        LoginSteps.draw(lock, 0, 1, 2);
        // A three-dot stroke is refused with the edit error and not recorded.
        assertEquals(lock.getString(R.string.activity_gesture_lock_edit_error), tip(lock));
        LoginSteps.draw(lock, LoginSteps.GESTURE);
        LoginSteps.draw(lock, 0, 1, 2, 5);
        // The confirming stroke differs from the recorded one, so the check error shows.
        assertEquals(lock.getString(R.string.activity_gesture_lock_edit_check_error), tip(lock));
        LoginSteps.draw(lock, LoginSteps.GESTURE);
        LoginSteps.draw(lock, LoginSteps.GESTURE);
        // Fails unless the drawer screen was started after the gesture was set.
        LoginSteps.started(NavigationActivity.class);

        // the next start: the saved staff login goes straight to the gesture lock, which verifies
        steps.restart();
        lock = steps.next(GestureLockActivity.class);
        assertEquals(lock.getString(R.string.activity_gesture_lock_verify_input), tip(lock));
        LoginSteps.draw(lock, 8, 5, 2, 1, 0);
        // One wrong try: the message is formatted with 4, the tries left of five.
        assertEquals(MessageFormat.format(lock.getString(R.string.activity_gesture_lock_verify_error), 4), tip(lock));
        LoginSteps.draw(lock, LoginSteps.GESTURE);
        LoginSteps.started(NavigationActivity.class);

        // five wrong tries clear the gesture and log out
        steps.restart();
        lock = steps.next(GestureLockActivity.class);
        // The fifth wrong stroke leads to the login screen, with the login type and access token
        // cleared.
        for (int i = 0; i < 5; i++) {
            LoginSteps.draw(lock, 8, 5, 2, 1, 0);
        }
        CloudBILoginActivity login = steps.next(CloudBILoginActivity.class);
        assertNull(LoginUtil.getLoginType(login));
        assertNull(AlilangSDK.getAccessToken());
        assertTrue(login.findViewById(R.id.oauth_alilang).isShown());
        // logged in again, the gesture is set anew
        lock = steps.staffLogin(login, LoginSteps.STAFF_USER, LoginSteps.STAFF_PASSWORD);
        // The lock opens in edit mode again, so the earlier gesture was cleared along with the
        // login.
        assertEquals(lock.getString(R.string.activity_gesture_lock_edit_input), tip(lock));
    }

    @Test
    public void taobaoLoginReachesTheDrawerAndLogsInAgainOnTheNextStart() throws Exception {
        CloudBILoginActivity login = steps.start();
        login.findViewById(R.id.oauth_tao).performClick();
        // The button first asks for READ_PHONE_STATE; grantPermissions answers that request so the
        // SDK's login screen starts.
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(login).getLastRequestedPermission().requestedPermissions[0]);
        steps.grantPermissions();
        // the login SDK's screen
        LoginSteps.taobaoLogin(steps.next(UserLoginActivity.class), "Taobao#2016");
        gestureSetToTheDrawer();
        assertEquals("Bob", portalUser());

        // the next start logs in again with the saved login type and verifies the gesture
        steps.restart();
        // Only one stroke is needed: on a restart the lock verifies a gesture that is already set.
        LoginSteps.draw(steps.next(GestureLockActivity.class), LoginSteps.GESTURE);
        LoginSteps.started(NavigationActivity.class);

        // the Taobao session runs out: the SDK's account screen logs its account in again, and the
        // gesture of the account is verified
        login.getSharedPreferences("login4android_session", Context.MODE_PRIVATE).edit().putLong("expires", 1).commit();
        steps.restart();
        UserAccountActivity account = steps.next(UserAccountActivity.class);
        // The account form is read by child position: 0 shows the saved account name, 1 takes the
        // password, 2 logs in.
        ViewGroup form = (ViewGroup) account.getSupportFragmentManager().findFragmentByTag("aliuser_account_login").getView();
        assertEquals("bi_buyer", ((TextView) form.getChildAt(0)).getText().toString());
        ((TextView) form.getChildAt(1)).setText("Taobao#2016");
        form.getChildAt(2).performClick();
        GestureLockActivity lock = steps.next(GestureLockActivity.class);
        assertEquals(lock.getString(R.string.activity_gesture_lock_verify_input), tip(lock));
        LoginSteps.draw(lock, LoginSteps.GESTURE);
        LoginSteps.started(NavigationActivity.class);
        assertEquals("Bob", portalUser());
    }

    /** The gesture set (drawn twice) on the lock that a login opened: the drawer screen starts. */
    private void gestureSetToTheDrawer() throws Exception {
        GestureLockActivity lock = steps.next(GestureLockActivity.class);
        LoginSteps.draw(lock, LoginSteps.GESTURE);
        LoginSteps.draw(lock, LoginSteps.GESTURE);
        LoginSteps.started(NavigationActivity.class);
    }

    @Test
    public void alipayLinkOfTheTaobaoLoginScreenLogsInToTheDrawer() throws Exception {
        UserLoginActivity screen = steps.taobaoLoginScreen();
        View link = screen.findViewById(com.ali.user.mobile.security.ui.R.id.switchLogin);
        assertTrue(link.isShown());
        link.performClick();
        // Runs the fragment change that the click posted, so the Alipay form can be found by its
        // tag and is visible.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment alipay = screen.getSupportFragmentManager().findFragmentByTag("aliuser_alipay_login");
        assertTrue(alipay.isVisible());
        LoginSteps.login(alipay.getView(), "bi_buyer", "Taobao#2016");
        gestureSetToTheDrawer();
        assertEquals("Bob", portalUser());
    }

    @Test
    public void signUpWithANewMobileThenItsLoginReachesTheDrawer() throws Exception {
        final String mobile = "13800000001";
        steps.taobaoLoginScreen().findViewById(com.ali.user.mobile.security.ui.R.id.registNewUser).performClick();
        LoginSteps.registerMobile(steps.next(AliUserRegisterActivity.class), mobile);
        AliUserRegisterSMSActivity sms = steps.next(AliUserRegisterSMSActivity.class);
        ((AUCheckCodeHorizontalView) sms.findViewById(com.ali.user.mobile.security.ui.R.id.checkCodeSend)).getSendButton().performClick();
        // The server records each SMS code it sends under the mobile number, which the test polls
        // for and then types in.
        final ObjectNode sent = StandInServer.start().data.object("sentSms");
        Await.until(() -> sent.has(mobile));
        LoginSteps.smsCode(sms, sent.path(mobile).asText());
        AliUserRegisterSetLoginPassword password = steps.next(AliUserRegisterSetLoginPassword.class);
        View submit = password.findViewById(com.ali.user.mobile.security.ui.R.id.nextStep);
        // The submit button stays disabled until a password has been typed.
        assertFalse(submit.isEnabled());
        ((TextView) password.findViewById(com.ali.user.mobile.security.ui.R.id.userPasswordInput)).setText("Signup#2016");
        submit.performClick();
        // the register screens closed: the login screen, with the new account's name
        UserLoginActivity login = steps.next(UserLoginActivity.class);
        TextView account = (TextView) login.findViewById(com.ali.user.mobile.security.ui.R.id.accountCompleteTextView);
        assertEquals(mobile, account.getText().toString());
        LoginSteps.login(login.getWindow().getDecorView(), mobile, "Signup#2016");
        gestureSetToTheDrawer();
        // the portal user of that telephone number
        assertEquals("Alice", portalUser());
    }

    @Test
    public void a401AndTheDrawersLogoutReturnToTheLoginScreen() throws Exception {
        NavigationActivity nav = steps.loginToDrawer();
        // the portal session ends on the server: the calls of the profile screen get a 401
        StandInServer.start().data.sessions.values().removeIf("u1"::equals);
        nav.findViewById(R.id.drawer_title).performClick();
        // The profile screen opens first; its failed call then leads to the login screen.
        steps.next(ProfileActivity.class);
        // the login screen, where the saved staff login goes on to the gesture lock
        steps.next(CloudBILoginActivity.class);
        LoginSteps.draw(steps.next(GestureLockActivity.class), LoginSteps.GESTURE);
        nav = steps.next(NavigationActivity.class);
        assertEquals("Alice", portalUser());

        // The drawer's log out clears the login type and access token, as five wrong gestures do.
        nav.findViewById(R.id.navigation_log_out).performClick();
        CloudBILoginActivity login = steps.next(CloudBILoginActivity.class);
        assertNull(LoginUtil.getLoginType(login));
        assertNull(AlilangSDK.getAccessToken());
        assertTrue(login.findViewById(R.id.oauth_alilang).isShown());
        // the gesture went with the login: it is set anew
        GestureLockActivity lock = steps.staffLogin(login, LoginSteps.STAFF_USER, LoginSteps.STAFF_PASSWORD);
        assertEquals(lock.getString(R.string.activity_gesture_lock_edit_input), tip(lock));
    }
}
