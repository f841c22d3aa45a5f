package com.alibaba.dt.cloudbi.login;

import android.content.Intent;

import com.alibaba.dt.cloudbi.LoginSteps;
import com.alibaba.dt.cloudbi.application.NavigationActivity;
import com.alibaba.dt.cloudbi.login.activity.GestureLockActivity;
import com.alibaba.dt.cloudbi.page.biz.api.EnterpriseProfileApi;
import com.alibaba.dt.util.network.util.NetworkUtil;
import com.alibaba.securitysdk.activity.SDKLoginActivity;
import com.alibaba.securitysdk.widget.SDKDialogFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.Await;
import standin.ServedApp;

import static org.junit.Assert.assertEquals;

/** The login jobs from the app's start: staff (J3), Taobao (J4), gesture lock (J5), logout and 401 (J6). */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServedApp.class)
public class LoginJobsTest {

    private final LoginSteps steps = new LoginSteps();

    @After
    public void tearDown() {
        steps.close();
    }

    /** The portal user of the session cookie that the login left, asked through the REST client. */
    private static String portalUser() throws Exception {
        return NetworkUtil.getRestfulApi(EnterpriseProfileApi.class).getUserInfo().execute().body().userName;
    }

    @Test
    public void staffLoginReachesTheDrawerThroughTheGestureLock() throws Exception {
        steps.start().findViewById(com.alibaba.dt.cloudbi.R.id.oauth_alilang).performClick();
        final SDKLoginActivity sdk = steps.next(SDKLoginActivity.class);
        LoginSteps.sdkLogin(sdk, LoginSteps.STAFF_USER, "wrong");
        Await.until(() -> sdk.getSupportFragmentManager().findFragmentByTag("sdkDialog") != null);
        SDKDialogFragment refused = (SDKDialogFragment) sdk.getSupportFragmentManager().findFragmentByTag("sdkDialog");
        assertEquals("账号或密码错误", refused.getArguments().getString("param2"));
        refused.dismiss();

        GestureLockActivity lock = steps.staffLogin(sdk, LoginSteps.STAFF_USER, LoginSteps.STAFF_PASSWORD);
        LoginSteps.draw(lock, LoginSteps.GESTURE);
        LoginSteps.draw(lock, LoginSteps.GESTURE);
        Intent drawer = LoginSteps.awaitStarted();
        assertEquals(NavigationActivity.class.getName(), drawer.getComponent().getClassName());
        assertEquals("Alice", portalUser());
    }
}
