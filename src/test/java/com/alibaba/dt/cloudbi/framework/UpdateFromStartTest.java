/*
 * Drives the app from its splash screen under Robolectric to check two upgrade paths: the app's
 * own upgrade services and the update SDK's offers of a new APK and of a bundle. Robolectric only
 * records the services the app starts, so runStartedService builds and starts each recorded
 * service in turn, and the tests then poll the main looper until a dialog, notification, install
 * intent or success flag appears. The SDK's success and restart flags and the server's "update"
 * offers outlive a test, so tearDown puts them back, and closes any dialog left showing, after
 * each one.
 */
package com.alibaba.dt.cloudbi.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.taobao.atlas.framework.Framework;
import android.widget.TextView;

import com.alibaba.dt.cloudbi.sharelibrary.activity.SplashActivity;
import com.alibaba.dt.cloudbi.sharelibrary.upgrade.AppCheckUpgradeService;
import com.alibaba.dt.cloudbi.sharelibrary.upgrade.AppUpgradeService;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.taobao.update.BundleInstalledExitAppReceiver;
import com.taobao.update.R;
import com.taobao.update.UpdateManager;
import com.taobao.update.UpdateSdkTest;
import com.taobao.update.framework.UpdateRuntime;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.ZipFile;

import standin.Await;
import standin.Data;
import standin.ServedApp;
import standin.StandInServer;

/** J22, J23 from the app's start: the splash starts the app's upgrade check and the update SDK's check. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServedApp.class)
public class UpdateFromStartTest {

    /**
     * The application built from ServedApp; its shadow keeps the queues of started services and
     * activities that the tests read in order.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Later apps of this run start with no update installed and the server's offers as its data file has them. */
    @After
    public void tearDown() throws Exception {
        // Static flags of the process: left set, a later test would start with a bundle already
        // counted as installed.
        UpdateRuntime.sBundleUpdateSuccess = false;
        Framework.needRestart = false;
        // Copies the "update" node of freshly built Data into the running server's data, which
        // undoes the offer removed by the bundle test.
        StandInServer.start().data.root.set("update", new Data().root.get("update"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Takes the next started service intent, so services must be read in the order the app started
     * them; the class check fails the test if another service came first.
     */
    private <T extends Service> T runStartedService(Class<T> type) {
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // create() and startCommand(0, 1) run onCreate and one onStartCommand, which is all the
        // app's own start would have done.
        return Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
    }

    /** Waits for the update SDK's confirmation with this text (it is retried every 2 s while it cannot show) and accepts it. */
    private static void accept(String text) throws Exception {
        // A 10 s real-time deadline; each pass advances the looper's clock by 500 ms, so a 2 s
        // retry gets a new chance every fourth pass.
        long end = System.currentTimeMillis() + 10000;
        // Waits until the latest dialog is the SDK's own dialog type, is showing, and has a
        // message that starts with the text; a dialog of another kind or an older message keeps
        // the loop going.
        while (!(ShadowDialog.getLatestDialog() instanceof com.taobao.update.dialog.Dialog && ShadowDialog.getLatestDialog().isShowing()
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.update_message)).getText().toString().startsWith(text))) {
            assertTrue("no confirmation " + text, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            // The short real sleep gives work running off the main looper time to advance between
            // passes.
            Thread.sleep(20);
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.update_button_accept).performClick();
    }

    @Test
    public void offeredApkIsInstalledAndUnsignedOneRefused() throws Exception {
        // setup() creates, starts and resumes the splash, which starts the upgrade check service
        // read below.
        Robolectric.buildActivity(SplashActivity.class).setup();

        // the app's own upgrade: its file is not signed like the app
        runStartedService(AppCheckUpgradeService.class);
        Await.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the click's posted work so the download service has been started before
        // runStartedService reads it.
        shadowOf(Looper.getMainLooper()).idle();
        final AppUpgradeService download = runStartedService(AppUpgradeService.class);
        // The download service stops itself when it ends; the failure notification with id 0 is
        // then read from the notification shadow.
        Await.until(() -> shadowOf(download).isStoppedBySelf());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("yunbi.apk下载失败", String.valueOf(shadowOf(nm).getNotification(0).tickerText));
        // No activity was started, so no install was asked for the refused file.
        assertNull(shadowOf(app).getNextStartedActivity());

        // the update SDK: its confirmations wait for a screen past the login
        Robolectric.buildActivity(Activity.class).setup();
        accept("发现新版本1.1.0");
        accept("新版本1.1.0已下载完成");
        // The lambda cannot assign a local, and getNextStartedActivity removes what it returns, so
        // the install intent is kept here once found.
        final AtomicReference<Intent> install = new AtomicReference<>();
        Await.until(() -> {
            Intent i = shadowOf(app).getNextStartedActivity();
            // Activities started for other reasons are passed over; only an ACTION_VIEW intent
            // ends the wait.
            if (i != null && Intent.ACTION_VIEW.equals(i.getAction())) {
                install.set(i);
            }
            return install.get() != null;
        });
        // The APK MIME type is what the package installer opens; the path ends in the offered
        // version's folder and file name.
        assertEquals("application/vnd.android.package-archive", install.get().getType());
        assertTrue(install.get().getData().toString(), install.get().getData().getPath().endsWith("/1.1.0/cloudbi-1.1.0.apk"));
    }

    @Test
    public void offeredBundleIsInstalledAndTheAppExitsForItOnlyInTheBackground() throws Exception {
        ((ObjectNode) StandInServer.start().data.object("update").path("groups").path(UpdateSdkTest.GROUP)).remove("main");
        File before = UpdateSdkTest.newestBundleFile();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Await.until(() -> UpdateRuntime.sBundleUpdateSuccess);
        File installed = UpdateSdkTest.newestBundleFile();
        // A new newest bundle file, holding the asset entry, proves the bundle was downloaded and
        // written.
        assertNotEquals(before, installed);
        ZipFile zip = new ZipFile(installed);
        assertNotNull(zip.getEntry("assets/dynamic-version.txt"));
        zip.close();

        // moving on to the next screen is no trip to the background: the exit alarm waits
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ActivityController<Activity> next = Robolectric.buildActivity(Activity.class).setup();
        splash.pause().stop();
        // The splash has stopped, but the next screen is still resumed, so the app still counts as
        // in the foreground and no exit alarm is set.
        assertTrue(UpdateManager.sAppForground);
        assertEquals(0, shadowOf(am).getScheduledAlarms().size());
        next.pause().stop();
        // Stopping the last screen sends the app to the background: the alarm count goes from 0 to
        // 1.
        assertEquals(1, shadowOf(am).getScheduledAlarms().size());
        // Cancels the exit alarm so that it does not stay scheduled after this test.
        BundleInstalledExitAppReceiver.cancelAlarmService();
    }
}
