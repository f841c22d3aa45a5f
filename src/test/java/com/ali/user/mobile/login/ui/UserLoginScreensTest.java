/*
 * Drives the login and register screens as a user would, against StandInServer. LoginSteps fills
 * in fields and presses buttons, and Await.until polls for the outcome: the activity finishing, an
 * alert, a toast or a started activity. setUp keeps the server in a field, so tests can read what
 * it recorded, such as the codes under "sentSms". It also initialises Login with an app provider
 * whose appKey is set in an instance initialiser. smsScreen opens the SMS step for a mobile number
 * and presses send, and the register tests build on it.
 */
package com.ali.user.mobile.login.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.ali.user.mobile.login.biz.LoginBusinessTest;
import com.ali.user.mobile.register.ui.AliUserRegisterActivity;
import com.ali.user.mobile.register.ui.AliUserRegisterSMSActivity;
import com.ali.user.mobile.register.ui.AliUserRegisterSetLoginPassword;
import com.ali.user.mobile.security.ui.R;
import com.ali.user.mobile.ui.widget.AUAutoCompleteTextView;
import com.ali.user.mobile.ui.widget.AUCheckCodeHorizontalView;
import com.ali.user.mobile.webview.AliUserRegisterWebview;
import com.alibaba.dt.cloudbi.LoginSteps;
import com.taobao.login4android.Login;
import com.taobao.login4android.login.DefaultTaobaoAppProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Await;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J30: the Taobao and Alipay login fragments in UserLoginActivity; the register and SMS steps. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LoginBusinessTest.Host.class)
public class UserLoginScreensTest {

    /**
     * Used to read what the server recorded, such as the SMS code sent to each number.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        // The anonymous subclass sets appKey in its initialiser, before Login.init receives the
        // provider.
        Login.init(RuntimeEnvironment.getApplication(), "23000001", "1.0", null, null, new DefaultTaobaoAppProvider() {
            {
                appKey = "23000001";
            }
        });
    }

    @After
    public void tearDown() {
        // Clears the property that LoginBusinessTest.Host sets during start, so it does not carry
        // into the next test.
        System.clearProperty("atlas.bundle.application");
    }

    @Test
    public void taobaoFragmentLogsIn() throws Exception {
        final UserLoginActivity activity = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        LoginSteps.taobaoLogin(activity, "Taobao#2016");
        // A successful login finishes the activity with RESULT_OK and leaves a token in its
        // LoginParam.
        Await.until(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertNotNull(activity.getLoginParam().token);
    }

    @Test
    public void accountInputIsDrawnInTheDefaultGrey() throws Exception {
        UserLoginActivity activity = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        android.widget.TextView input = ((AUAutoCompleteTextView) activity.findViewById(R.id.userAccountInput)).getInputView();
        // the layout sets no colours, so both are the widget's default grey
        assertEquals(0xFFCCCCCC, input.getCurrentTextColor());
        assertEquals(0xFFCCCCCC, input.getCurrentHintTextColor());
    }

    @Test
    public void alipayWrongPasswordOffersNoTaobaoPasswordPage() throws Exception {
        UserLoginActivity activity = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        // The switch link must be visible before it is clicked; idling the main looper then
        // applies the fragment change before the fragments are looked up by tag.
        assertTrue(activity.findViewById(R.id.switchLogin).isShown());
        activity.findViewById(R.id.switchLogin).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        final TaobaoUserLoginFragment taobao = (TaobaoUserLoginFragment) activity.getSupportFragmentManager().findFragmentByTag("aliuser_taobao_login");
        AlipayUserLoginFragment alipay = (AlipayUserLoginFragment) activity.getSupportFragmentManager().findFragmentByTag("aliuser_alipay_login");
        // After the switch, the fragment tagged aliuser_taobao_login is hidden, and the
        // credentials go into the view of the fragment tagged aliuser_alipay_login.
        assertFalse(taobao.isVisible());
        LoginSteps.login(alipay.getView(), "bi_buyer", "wrong");
        // the progress dialog is an AlertDialog too
        Await.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        // The message matches the one on the other fragment, but here the positive button is GONE.
        assertEquals("账户名或登录密码不正确", shadowOf(alert).getMessage().toString());
        // only the Taobao account's password error offers to find the password
        assertEquals(android.view.View.GONE, alert.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
    }

    /**
     * Opens the SMS step with mobile in the "mobileno" extra and presses send. It returns once the
     * countdown drops below 60 seconds (code sent) or a toast appears (request refused), so
     * callers must check which of the two happened.
     */
    private AliUserRegisterSMSActivity smsScreen(String mobile) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AliUserRegisterSMSActivity.class).putExtra("mobileno", mobile);
        AliUserRegisterSMSActivity activity = Robolectric.buildActivity(AliUserRegisterSMSActivity.class, intent).setup().get();
        final AUCheckCodeHorizontalView code = (AUCheckCodeHorizontalView) activity.findViewById(R.id.checkCodeSend);
        code.getSendButton().performClick();
        // sent: the resend countdown runs; refused: a toast
        Await.until(() -> code.getCurrentSecond() < 60 || ShadowToast.getLatestToast() != null);
        return activity;
    }

    @Test
    public void smsCodeIsSentAndChecked() throws Exception {
        final AliUserRegisterSMSActivity activity = smsScreen("13900000009");
        String sent = server.data.object("sentSms").path("13900000009").asText();
        // Enters a code that cannot match the one sent (111111 if the server sent 000000,
        // otherwise 000000), so the wrong-code toast comes first.
        LoginSteps.smsCode(activity, "000000".equals(sent) ? "111111" : "000000");
        Await.until(() -> ShadowToast.getLatestToast() != null);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // The correct code moves on to AliUserRegisterSetLoginPassword and passes the same number
        // in "mobileno".
        LoginSteps.smsCode(activity, sent);
        Await.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AliUserRegisterSetLoginPassword.class.getName(), started.getComponent().getClassName());
        assertEquals("13900000009", started.getStringExtra("mobileno"));
    }

    @Test
    public void registeredMobileGoesToTheAccountPage() throws Exception {
        final AliUserRegisterSMSActivity activity = smsScreen("13800000002");
        // For this number, the server's data sends the correct code on to AliUserRegisterWebview
        // rather than the password step.
        LoginSteps.smsCode(activity, server.data.object("sentSms").path("13800000002").asText());
        Await.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(AliUserRegisterWebview.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registerLinkOfTheSdksLoginScreenLeadsToTheSmsStep() throws Exception {
        // Login.login(true) starts the SDK's login screen; the intent it started on the
        // application is used to build UserLoginActivity, so the screen gets that intent's extras.
        Login.login(true);
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        login.findViewById(R.id.registNewUser).performClick();
        Intent register = shadowOf(login).getNextStartedActivity();
        AliUserRegisterActivity screen = Robolectric.buildActivity(AliUserRegisterActivity.class, register).setup().get();
        // Submitting the number must start the SMS step; smsScreen then sends a code to the number
        // from that intent, and the server records it under sentSms.
        LoginSteps.registerMobile(screen, "13900000011");
        Intent sms = shadowOf(screen).getNextStartedActivity();
        assertEquals(AliUserRegisterSMSActivity.class.getName(), sms.getComponent().getClassName());
        smsScreen(sms.getStringExtra("mobileno"));
        assertNotNull(server.data.object("sentSms").get("13900000011"));
    }

    @Test
    public void badMobileNumberIsRefused() throws Exception {
        smsScreen("12345");
        Await.until(() -> ShadowToast.getLatestToast() != null);
        // The malformed number is refused with a toast about the mobile number's format, and no
        // code is sent.
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
    }
}
