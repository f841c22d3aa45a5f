package com.alibaba.dt.cloudbi;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.dt.cloudbi.login.activity.CloudBILoginActivity;
import com.alibaba.dt.cloudbi.framework.CloudBiApplication;
import com.alibaba.dt.cloudbi.sharelibrary.activity.SplashActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J1: the app starts from its manifest; the splash opens the login screen after 2 s. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * The splash started the update SDK's check on a thread of its own, which would wait for an
     * answer to its offer in later tests: it ends with this test, as with the app's process.
     */
    @After
    public void endUpdateCheck() throws Exception {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            for (StackTraceElement e : t.getStackTrace()) {
                if (e.getClassName().startsWith(CloudBiApplication.class.getName() + "$")) {
                    for (int i = 0; i < 100 && t.isAlive(); i++) {
                        t.interrupt();
                        t.join(100);
                    }
                    break;
                }
            }
        }
    }

    @Test
    public void splashOpensLoginScreen() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof com.alibaba.dt.cloudbi.framework.CloudBiApplication);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertTrue(shadowOf(splash).peekNextStartedActivity() == null
                || !CloudBILoginActivity.class.getName().equals(shadowOf(splash).peekNextStartedActivity().getComponent().getClassName()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(CloudBILoginActivity.class.getName(), next.getComponent().getClassName());
        Activity login = Robolectric.buildActivity(CloudBILoginActivity.class, next).setup().get();
        assertNotNull(login.findViewById(R.id.oauth_alilang));
        assertNotNull(login.findViewById(R.id.oauth_tao));
        assertNotNull(login.findViewById(R.id.kmd_loading));
    }
}
