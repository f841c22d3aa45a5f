package com.alibaba.dt.cloudbi;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.ServedApp;

/**
 * Starts the app under Robolectric, its host here: the application from the manifest (with the
 * stand-in server up), then the launcher activity; lets 2 s pass on the main looper, then logs the
 * staff account in (LoginSteps) through the gesture lock to the drawer, printing each screen shown.
 * Run with {@code mvn -q test -Dtest=Launcher} (README).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServedApp.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        LoginSteps steps = new LoginSteps(Launcher::print);
        try {
            // the splash, the login screen, then the staff login, the gesture lock, the drawer
            steps.loginToDrawer();
        } finally {
            steps.close();
        }
    }

    private static void print(Activity activity) {
        StringBuilder texts = new StringBuilder();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("== " + activity.getClass().getName() + "\n" + texts);
    }

    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("   ").append(view.getClass().getSimpleName()).append(": ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
