/*
 * Checks that the login screen's environment overlay depends on the build environment. With the
 * build's own application the overlay's label is absent. EnvUtil's static application is then
 * swapped by reflection for one whose build environment is DAILY, and PREPARE is stored as the run
 * environment. The test then checks the label colours and a click, and restores the field in a
 * finally block so that later tests see the original application.
 */
package com.alibaba.dt.cloudbi;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.dt.cloudbi.base.BaseActivity;
import com.alibaba.dt.cloudbi.login.activity.CloudBILoginActivity;
import com.alibaba.dt.cloudbi.sharelibrary.application.DtApplication;
import com.alibaba.dt.cloudbi.sharelibrary.util.EnvUtil;
import com.alibaba.dt.opm.util.enums.EnvEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** J2: the environment overlay is hidden in this ONLINE build and shows the run environment in a build that allows switching. */
@RunWith(RobolectricTestRunner.class)
public class EnvSwitchTest {

    /**
     * Searches the view tree depth first for the first TextView whose whole text matches exactly,
     * and returns null if there is none.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void overlayFollowsTheBuildAndRunEnvironment() throws Exception {
        CloudBILoginActivity online = Robolectric.buildActivity(CloudBILoginActivity.class).setup().get();
        // With the build's own environment, no view carries this label.
        assertNull(find(online.getWindow().getDecorView(), "日常"));

        // EnvUtil reads the build environment through this static field, so replacing it changes
        // what later screens see.
        Field primary = EnvUtil.class.getDeclaredField("application");
        primary.setAccessible(true);
        Object app = primary.get(null);
        // onPreSwitchRunEnv does nothing here, so a switch has no side effects.
        primary.set(null, new DtApplication() {
            @Override
            public EnvEnum getEnvFromBuildConfig() {
                return EnvEnum.DAILY;
            }

            @Override
            public void onPreSwitchRunEnv(EnvEnum envEnum) {
            }
        });
        try {
            Context context = RuntimeEnvironment.getApplication();
            // commit() writes synchronously, so the next line reads PREPARE straight away.
            context.getSharedPreferences("appEnv", Context.MODE_PRIVATE).edit().putString("env", "PREPARE").commit();
            // The run environment comes from the preferences and differs from the build's DAILY.
            assertEquals(EnvEnum.PREPARE, EnvUtil.getRunEnv(context));
            CloudBILoginActivity daily = Robolectric.buildActivity(CloudBILoginActivity.class).setup().get();
            View decor = daily.getWindow().getDecorView();
            // The build environment's label keeps the plain colour; only the label for the current
            // run environment gets the selected colour.
            assertEquals(BaseActivity.SWITCH_ENV_TEXT_COLOR, find(decor, "日常").getCurrentTextColor());
            TextView running = find(decor, "预发");
            assertEquals(BaseActivity.SWITCH_ENV_TEXT_COLOR_SELECTED, running.getCurrentTextColor());
            // Clicking the environment that is already running must leave the screen open.
            running.performClick();
            assertFalse(daily.isFinishing());
        } finally {
            // Restores the original application even if an assertion failed.
            primary.set(null, app);
        }
    }
}
