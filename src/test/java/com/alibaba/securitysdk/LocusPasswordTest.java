/*
 * Drives the gesture password screen, SDKAuthActivity, under Robolectric and checks what the app
 * hears through a local broadcast receiver. setUp starts StandInServer, initialises AlilangSDK
 * with StaffLoginTest.Home as the screen after success, and registers a receiver that records each
 * callback in heard. Each test opens the screen with a type extra and draws dot sequences through
 * LoginSteps.draw. It then checks the stored pattern, the title text, the next started activity
 * and heard.
 */
package com.alibaba.securitysdk;

import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import com.alibaba.dt.cloud.login.alilang.AlilangBroadcastReceiver;
import com.alibaba.dt.cloudbi.LoginSteps;
import com.alibaba.securitysdk.activity.SDKAuthActivity;
import com.alibaba.securitysdk.activity.SDKLoginActivity;
import com.alibaba.securitysdk.common.SDKResource;
import com.alibaba.securitysdk.db.SDKDbHelper;
import com.alibaba.securitysdk.util.SDKEnviroment;
import com.alibaba.securitysdk.widget.LocusPassWordView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The staff SDK's locus (gesture) password: set it twice, the app hears of success; five wrong tries log out. */
@RunWith(RobolectricTestRunner.class)
public class LocusPasswordTest {

    /**
     * Callback names in arrival order; the asserts compare its toString, so both order and repeats
     * count.
     */
    private final List<String> heard = new ArrayList<String>();

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        AlilangSDK.init(RuntimeEnvironment.getApplication(), SDKEnviroment.Enviroment.DAILY, StaffLoginTest.Home.class);
        IntentFilter filter = new IntentFilter(AlilangSDK.BROADCAST_ACTION);
        // The filter takes both SDK actions so that neither receiver callback below is missed.
        filter.addAction(AlilangSDK.BROADCAST_ACTION_OTHER);
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new AlilangBroadcastReceiver() {
            @Override
            protected void onLocusSuccess(Intent intent) {
                heard.add("locus");
            }

            @Override
            protected void onBroadcastAction(Intent intent) {
                heard.add("logout");
            }
        }, filter);
    }

    /**
     * Package-visible, like draw, so StaffLoginTest can run the same steps on the screen its login
     * opens.
     */
    static SDKAuthActivity start(Intent intent) {
        SDKAuthActivity activity = Robolectric.buildActivity(SDKAuthActivity.class, intent).setup().get();
        // Gives the pattern view fixed 300 by 300 bounds before any dot is drawn on it.
        activity.findViewById(SDKResource.getId(activity, "sdk_locus_password")).layout(0, 0, 300, 300);
        return activity;
    }

    static void draw(SDKAuthActivity activity, int... dots) {
        LoginSteps.draw((LocusPassWordView) activity.findViewById(SDKResource.getId(activity, "sdk_locus_password")), dots);
    }

    private static String title(SDKAuthActivity activity) {
        return ((TextView) activity.findViewById(SDKResource.getId(activity, "sdk_locus_name"))).getText().toString();
    }

    @Test
    public void setTwiceThenIdentify() {
        Intent set = new Intent(RuntimeEnvironment.getApplication(), SDKAuthActivity.class).putExtra("type", 1);
        SDKAuthActivity activity = start(set);
        draw(activity, 0, 1, 2);
        // A three-dot pattern is refused, and the title switches to the too-short message.
        assertEquals(activity.getString(SDKResource.getString(activity, "sdk_set_local_passwd_short")), title(activity));
        // Two matching draws set the pattern, stored as the dot indices joined as digits:
        // 0,1,2,5,8,7,6 becomes 0125876. The app then gets one locus broadcast and Home is
        // started.
        draw(activity, 0, 1, 2, 5, 8, 7, 6);
        draw(activity, 0, 1, 2, 5, 8, 7, 6);
        assertEquals("0125876", SDKDbHelper.getInstance().getFocusPassword());
        assertEquals(StaffLoginTest.Home.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("[locus]", heard.toString());

        // Type 2 on a copy of the same intent checks the pattern, and a correct draw adds a second
        // locus entry.
        SDKAuthActivity identify = start(new Intent(set).putExtra("type", 2));
        draw(identify, 0, 1, 2, 5, 8, 7, 6);
        assertEquals("[locus, locus]", heard.toString());
    }

    @Test
    public void fiveWrongTriesLogOut() {
        // Stores the pattern and zeroes the error counter so the remaining tries count down from
        // five.
        SDKDbHelper.getInstance().saveFocusPassword("0125876");
        SDKDbHelper.getInstance().setLocusErrorNum(0);
        SDKAuthActivity activity = start(new Intent(RuntimeEnvironment.getApplication(), SDKAuthActivity.class).putExtra("type", 2));
        for (int i = 1; i < 5; i++) {
            draw(activity, 6, 7, 8, 5, 2, 1, 0);
            // After wrong try i the title offers 5 - i tries, so 4, 3, 2 and 1 over the loop.
            assertEquals(activity.getString(SDKResource.getString(activity, "sdk_fail_times"), 5 - i), title(activity));
        }
        // The fifth wrong draw broadcasts the logout, clears the stored pattern and opens the
        // login screen.
        draw(activity, 6, 7, 8, 5, 2, 1, 0);
        assertTrue(heard.contains("logout"));
        assertEquals(null, SDKDbHelper.getInstance().getFocusPassword());
        assertEquals(SDKLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
