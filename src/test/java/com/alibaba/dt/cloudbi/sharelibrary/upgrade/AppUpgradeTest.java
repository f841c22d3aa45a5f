/*
 * Tests the app upgrade flow under Robolectric. setUp points the cloudbi.upgrade.baseUrl system
 * property at the server, saving the old value, and sets NetworkConfig to DAILY. check starts
 * AppCheckUpgradeService and waits until it shows a dialog or stops itself. Tests change the
 * server's upgrade versions, and tearDown puts back 1.1.0 as latest and 0.9.0 as minimum along
 * with the property.
 */
package com.alibaba.dt.cloudbi.sharelibrary.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.widget.TextView;

import com.alibaba.dt.opm.util.enums.EnvEnum;
import com.alibaba.dt.util.network.config.NetworkConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowService;

import standin.Await;
import standin.Settings;
import standin.StandInServer;

/** The app's own upgrade against the stand-in upgrade server: check, dialog, download, signature. */
@RunWith(RobolectricTestRunner.class)
public class AppUpgradeTest {

    private StandInServer server;
    private String upgradeBaseUrl;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        // System.setProperty returns the previous value, kept for tearDown; it is null when none
        // was set.
        upgradeBaseUrl = System.setProperty("cloudbi.upgrade.baseUrl", Settings.baseUrl());
        NetworkConfig.getInstance().setApplicationContext(RuntimeEnvironment.getApplication(), null, EnvEnum.DAILY);
    }

    @After
    public void tearDown() {
        // the forced dialog is an overlay window of no activity: closed here so no later test lays it out
        if (ShadowAlertDialog.getLatestAlertDialog() != null) {
            ShadowAlertDialog.getLatestAlertDialog().dismiss();
        }
        // With no previous value the property keeps the server's address.
        if (upgradeBaseUrl != null) {
            System.setProperty("cloudbi.upgrade.baseUrl", upgradeBaseUrl);
        }
        // Server data outlives a test, so the versions changed here go back to the values every
        // test starts from.
        server.data.object("upgrade").put("latestVersion", "1.1.0").put("minVersion", "0.9.0");
    }

    private ShadowService check() throws Exception {
        AppCheckUpgradeService service = Robolectric.buildService(AppCheckUpgradeService.class).create().get();
        // onStartCommand is called directly rather than through the controller; its outcome is
        // awaited below.
        service.onStartCommand(new Intent(), 0, 1);
        final ShadowService shadow = shadowOf(service);
        // Either outcome ends the wait: a dialog means an upgrade is offered, a self-stop means
        // none.
        Await.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null || shadow.isStoppedBySelf());
        return shadow;
    }

    @Test
    public void newerVersionIsOfferedAndOlderIsForced() throws Exception {
        ShadowService service = check();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The installed version, 1.0.0 as the next test shows, is below 1.1.0, so the message
        // names 1.1.0, and the shown cancel button makes the offer optional.
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().startsWith("有新的版本(1.1.0)"));
        assertTrue(dialog.getButton(AlertDialog.BUTTON_NEGATIVE).isShown());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the click posted to the main looper, which starts the download service.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(AppUpgradeService.class.getName(), download.getComponent().getClassName());
        assertTrue(download.getStringExtra("loadUrl").startsWith(Settings.baseUrl() + "/upgrade/files/"));
        // The check service stops itself once the download is handed off.
        assertTrue(service.isStoppedBySelf());

        // below the lowest version still allowed: no way to cancel
        server.data.object("upgrade").put("minVersion", "1.0.1");
        // Clears recorded dialogs so the next lookup returns this check's dialog.
        ShadowAlertDialog.reset();
        check();
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).isShown());
    }

    @Test
    public void sameVersionIsNotOffered() throws Exception {
        // Latest equal to the installed 1.0.0 gives no dialog and a self-stop.
        server.data.object("upgrade").put("latestVersion", "1.0.0");
        ShadowService service = check();
        assertTrue(service.isStoppedBySelf());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // the check asks with the installed version
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.1.0";
        server.data.object("upgrade").put("latestVersion", "1.1.0");
        assertTrue(check().isStoppedBySelf());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void downloadSignedOtherwiseIsRefused() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUpgradeService service = Robolectric.buildService(AppUpgradeService.class).create().get();
        Intent intent = new Intent();
        intent.putExtra("loadUrl", Settings.baseUrl() + "/upgrade/files/cloudbi-1.1.0.apk");
        // No signatures are registered for the package or the archive yet, so the download must be
        // refused.
        service.onStartCommand(intent, 0, 1);
        final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Await.until(() -> shadowOf(service).isStoppedBySelf());
        Notification n = shadowOf(nm).getNotification(0);
        assertEquals("yunbi.apk下载失败", String.valueOf(n.tickerText));
        assertNull(shadowOf(app).getNextStartedActivity());
        // The refused file is deleted.
        assertFalse(new java.io.File(service.getSaveFilePath()).exists());
        // kept in the app's own files, where no other app can swap it after the check
        assertTrue(service.getSaveFilePath().startsWith(app.getFilesDir().getPath() + "/"));

        // signed like the app (as the package manager reads the file): the installer may read it
        Signature[] key = {new Signature("0a0b")};
        // The same key array goes to the installed package and to the archive info registered at
        // the save path, with a matching package name.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = key;
        AppUpgradeService signed = Robolectric.buildService(AppUpgradeService.class).create().get();
        PackageInfo archive = new PackageInfo();
        archive.packageName = app.getPackageName();
        archive.signatures = key;
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(signed.getSaveFilePath(), archive);
        signed.onStartCommand(intent, 0, 1);
        Await.until(() -> shadowOf(signed).isStoppedBySelf());
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // Masks the flags so only these two are checked; others may also be set.
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION;
        assertEquals(flags, installer.getFlags() & flags);
    }
}
