/*
 * Runs LoginBusiness and the account screen against StandInServer. A LoginResultFilter recorder
 * appends "success", or "error:" plus the reply message, to results. await polls until a given
 * number of entries exist, so each login is checked by its index. setUp starts the server and
 * initialises Login before each test. The Host application sets the atlas.bundle.application
 * property during framework init, and tearDown clears it. The token test depends on order: a
 * password login, then a login by token, then a reuse of the first token.
 */
package com.ali.user.mobile.login.biz;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.taobao.atlas.wrapper.AtlasApplication;
import android.widget.TextView;

import com.ali.user.mobile.login.LoginType;
import com.ali.user.mobile.login.filter.LoginResultFilter;
import com.ali.user.mobile.login.param.LoginParam;
import com.ali.user.mobile.login.ui.AccountFragment;
import com.ali.user.mobile.login.ui.UserAccountActivity;
import com.ali.user.mobile.login.ui.UserLoginActivity;
import com.ali.user.mobile.rpc.login.model.MtopMloginServiceLoginResponseData;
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

import java.util.ArrayList;
import java.util.List;

import standin.Await;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J30: the login screens' business logs in by password and by login token over the login gateway. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LoginBusinessTest.Host.class)
public class LoginBusinessTest {

    /** The app as Atlas starts it, so the login screens' resources (the bundle's) are there. */
    public static class Host extends AtlasApplication {
        /**
         * Runs during AtlasApplication's start and names android.app.Application as the bundle
         * application; tearDown removes the property so it does not carry into later tests.
         */
        @Override
        public void preFrameworkinit(Context base) {
            System.setProperty("atlas.bundle.application", Application.class.getName());
        }
    }

    /**
     * Shared by the recorder's callbacks and await; holds one entry per finished login, in the
     * order the logins finished.
     */
    private final List<String> results = new ArrayList<String>();

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        Login.init(RuntimeEnvironment.getApplication(), "23000001", "1.0", null, null, new DefaultTaobaoAppProvider());
    }

    @After
    public void tearDown() {
        System.clearProperty("atlas.bundle.application");
    }

    private LoginResultFilter recorder() {
        return new LoginResultFilter() {
            public void onSuccess(MtopMloginServiceLoginResponseData reply, boolean fromRegister) {
                results.add("success");
            }

            // The server's error text is recorded in full, so the tests compare the exact message.
            public void onError(MtopMloginServiceLoginResponseData reply) {
                results.add("error:" + reply.message);
            }

            public void onCheckCodeRefresh(Drawable checkCode) {
            }

            public void onResetCheckCode() {
            }
        };
    }

    /**
     * Returns once at least count entries exist; for example, await(3) returns after the third
     * login reports, whether it succeeded or failed.
     */
    private void await(final int count) throws Exception {
        Await.until(() -> results.size() >= count);
    }

    @Test
    public void passwordThenTokenLogin() throws Exception {
        UserLoginActivity activity = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        LoginBusiness business = new LoginBusiness(activity, recorder());
        LoginParam param = new LoginParam();
        param.loginType = LoginType.TAOBAO_ACCOUNT.getType();
        param.loginAccount = "bi_buyer";
        param.loginPassword = "Taobao#2016";
        business.login(param);
        await(1);
        assertEquals("success", results.get(0));
        // the reply's login token is kept for the next step, which logs in by token
        String first = param.token;
        assertNotNull(first);
        // The activity ends up holding a LoginParam equal to the one passed to the business.
        assertEquals(param, activity.getLoginParam());
        business.login(param);
        await(2);
        assertEquals("success", results.get(1));
        // a login token is good once
        param.token = first;
        // Writing first back makes this login reuse the token that the second login already used
        // up.
        business.login(param);
        await(3);
        // The server refuses the reused token with its expired-login message.
        assertEquals("error:登录已失效，请重新登录", results.get(2));
    }

    @Test
    public void wrongPasswordOffersToFindThePassword() throws Exception {
        UserLoginActivity activity = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        LoginParam param = new LoginParam();
        param.loginType = LoginType.TAOBAO_ACCOUNT.getType();
        param.loginAccount = "bi_buyer";
        param.loginPassword = "wrong";
        new LoginBusiness(activity, recorder()).login(param);
        await(1);
        assertEquals("error:账户名或登录密码不正确", results.get(0));
        // Besides the error callback, the business shows an alert with the same message; its
        // positive button carries the find-password text from the security UI resources.
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("账户名或登录密码不正确", shadowOf(alert).getMessage().toString());
        assertEquals(activity.getString(com.ali.user.mobile.security.ui.R.string.alimember_alert_findpwd),
                alert.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void accountScreenLogsInAndCloses() throws Exception {
        final UserAccountActivity activity = Robolectric.buildActivity(UserAccountActivity.class).setup().get();
        // The fragment is found by its tag; the first two children of its view are the account and
        // password fields and the third is the login button, so this lookup depends on the
        // layout's child order.
        AccountFragment fragment = (AccountFragment) activity.getSupportFragmentManager().findFragmentByTag("aliuser_account_login");
        TextView[] inputs = {(TextView) ((android.view.ViewGroup) fragment.getView()).getChildAt(0),
                (TextView) ((android.view.ViewGroup) fragment.getView()).getChildAt(1)};
        inputs[0].setText("bi_buyer");
        inputs[1].setText("Taobao#2016");
        ((android.view.ViewGroup) fragment.getView()).getChildAt(2).performClick();
        // The activity finishes itself after a successful login; RESULT_OK and isFromAccount show
        // that the login came from this screen.
        Await.until(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.getLoginParam().isFromAccount);
    }
}
