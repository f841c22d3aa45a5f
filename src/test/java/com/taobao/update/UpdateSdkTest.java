/*
 * Robolectric tests that run the update SDK against the StandInServer, whose "update" data holds
 * the group GROUP. Host initializes UpdateManager with autoStart off, so each test starts its own
 * check, either through UpdateManager or by calling CloudBiUpdateLifecycleImpl.doUpdate directly.
 * Every dialog is answered yes by Confirm, which setUp registers with BeanFactory. Results come
 * back on other threads, so tests wait with Await.until (which idles the main looper) or idle the
 * looper themselves. Static state carries from test to test (Confirm.sMessages, UpdateRuntime's
 * listener and flags, the server data), so setUp and tearDown reset it.
 */
package com.taobao.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.taobao.atlas.bundleInfo.AtlasBundleInfoManager;
import android.taobao.atlas.framework.Framework;
import android.taobao.atlas.framework.bundlestorage.BundleArchive;
import android.taobao.atlas.wrapper.AtlasApplication;

import com.alibaba.dt.cloudbi.framework.update.CloudBiUpdateLifecycleImpl;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.taobao.update.adapter.UIConfirm;
import com.taobao.update.adapter.UserAction;
import com.taobao.update.framework.BeanFactory;
import com.taobao.update.framework.UpdateRuntime;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipFile;

import standin.Await;
import standin.ServedApp;
import standin.StandInServer;

/** The update SDK against the stand-in update server: apk update, bundle update, md5 refused. */
@RunWith(RobolectricTestRunner.class)
@Config(application = UpdateSdkTest.Host.class)
public class UpdateSdkTest {

    /**
     * The group Host puts into the update config, and the key under "update"/"groups" in the
     * server data that group() edits.
     */
    public static final String GROUP = "dt_cloudbi_android_main_builder";
    static final String BUNDLE = AtlasBundleInfoManager.APP_BUNDLE;

    /** The host as CloudBiApplication sets the update SDK up (its other init is not needed here). */
    public static class Host extends AtlasApplication {
        @Override
        protected void attachBaseContext(Context base) {
            // Clears the static init flags and update state left by an earlier test's app before
            // Atlas starts, so the SDK initializes again as in a new process.
            ServedApp.newProcess();
            super.attachBaseContext(base);
        }

        @Override
        public void preFrameworkinit(Context base) {
            com.taobao.update.Config config = new com.taobao.update.Config();
            config.ttid = "ttid";
            config.appName = "cloudbi";
            config.group = GROUP;
            // With autoStart off, nothing is checked on start; each test triggers the update
            // itself.
            config.autoStart = false;
            config.updateHook = new CloudBiUpdateLifecycleImpl();
            UpdateManager.initialize(config);
        }
    }

    /** Answers every confirmation with yes, and keeps the messages. */
    public static class Confirm implements UIConfirm {
        /**
         * Static because BeanFactory creates the Confirm instances, not the test; setUp clears it
         * so counts hold per test.
         */
        static final List<String> sMessages = new ArrayList<String>();

        @Override
        public void alertForConfirm(String msg, UserAction action) {
            sMessages.add(msg);
            // Confirms synchronously, inside the SDK's own call, so the update goes on without any
            // UI.
            action.onConfirm();
        }
    }

    private StandInServer server;
    private final List<String> states = new ArrayList<String>();

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        Confirm.sMessages.clear();
        // Registered before each test so that any confirmation the SDK asks for reaches Confirm.
        BeanFactory.registerClass(Confirm.class);
    }

    @After
    public void tearDown() {
        UpdateRuntime.sUpdateStateLister = null;
        // Replaces the whole "update" subtree with the one in a fresh standin.Data, undoing edits
        // made through group(), such as the md5 test's.
        server.data.root.set("update", new standin.Data().root.get("update"));
    }

    private ObjectNode group() {
        // The cast assumes the server data holds this group as an object; a missing path gives a
        // node that is not an ObjectNode, and the cast throws.
        return (ObjectNode) server.data.object("update").path("groups").path(GROUP);
    }

    /** The newest installed revision of the app bundle (the one the next start runs). */
    public static File newestBundleFile() {
        // Reads files/storage/<BUNDLE>; comparing this file before and after an update shows
        // whether a new revision was installed.
        BundleArchive archive = new BundleArchive(BUNDLE, new File(RuntimeEnvironment.getApplication().getFilesDir(), "storage/" + BUNDLE), 0);
        return archive.getArchiveFile();
    }

    @Test
    public void newerApkIsDownloadedAndHandedToTheInstaller() throws Exception {
        UpdateManager.checkUpdate(false, null);
        Application app = RuntimeEnvironment.getApplication();
        final List<Intent> started = new ArrayList<Intent>();
        // getNextStartedActivity hands each started intent out once, so it is kept in started
        // rather than read again.
        Await.until(() -> {
            Intent i = shadowOf(app).getNextStartedActivity();
            if (i != null) {
                started.add(i);
            }
            return !started.isEmpty();
        });
        Intent install = started.get(0);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The apk is offered through the FileProvider's content URI, not a file path.
        assertEquals("com.alibaba.dt.cloudbi.update.fileprovider", install.getData().getAuthority());
        // Two confirmations have been asked by the time the installer starts; the first names the
        // offered version 1.1.0.
        assertEquals(2, Confirm.sMessages.size());
        assertTrue(Confirm.sMessages.get(0).contains("1.1.0"));
    }

    @Test
    public void scannedBundleUpdateIsMergedInstalledAndAsksForRestart() throws Exception {
        UpdateRuntime.sUpdateStateLister = new UpdateRuntime.UpdateStateListener() {
            @Override
            public void onStateChange(String stage, String msg) {
                states.add(stage + ":" + msg);
            }
        };
        File before = newestBundleFile();
        // Unlike the apk test, a value is passed as the second argument, which leads to a bundle
        // update.
        UpdateManager.checkUpdate(false, "1.0.0.1");
        // This prompt to restart is the last confirmation of a bundle update, so waiting for it
        // waits for the install.
        Await.until(() -> Confirm.sMessages.contains("动态部署成功，请杀死进程生效"));
        assertTrue(UpdateRuntime.sBundleUpdateSuccess);
        assertTrue(states.toString(), states.contains("install:动态部署安装完成"));
        File installed = newestBundleFile();
        // A new revision file means the merged bundle was stored.
        assertFalse(installed.equals(before));
        // The merged bundle must still contain the base's manifest alongside the added asset.
        ZipFile zip = new ZipFile(installed);
        assertNotNull(zip.getEntry("assets/dynamic-version.txt"));
        assertNotNull(zip.getEntry("AndroidManifest.xml"));
        zip.close();
    }

    @Test
    public void bundleWithWrongMd5IsNotInstalled() throws Exception {
        // With "main" removed only the dynamic entry is offered, and the next line gives it an md5
        // its download cannot match.
        group().remove("main");
        ((ObjectNode) group().path("dynamic").path(0)).put("md5", "0123456789abcdef0123456789abcdef");
        File before = newestBundleFile();
        final List<Intent> results = new ArrayList<Intent>();
        // The SDK reports the result as a local broadcast; collecting it lets the test see a
        // refusal, which shows no dialog.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                results.add(intent);
            }
        }, new IntentFilter("com.taobao.update.UpdateBroadcast"));
        new CloudBiUpdateLifecycleImpl().doUpdate(null, false);
        // Delivers the broadcasts queued on the main looper before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.size());
        assertEquals("dynamic", results.get(0).getStringExtra("updateType"));
        assertFalse(results.get(0).getBooleanExtra("success", true));
        assertFalse(UpdateRuntime.sBundleUpdateSuccess);
        assertFalse(Framework.needRestart);
        // The newest revision is still the one from before, so nothing was installed.
        assertEquals(before, newestBundleFile());
    }

    @Test
    public void afterABundleUpdateTheBackgroundSetsTheExitAlarm() {
        AlarmManager am = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        UpdateManager.onAppInBackground();
        // Without a successful bundle update, going to the background schedules nothing.
        assertEquals(0, shadowOf(am).getScheduledAlarms().size());

        // Setting only the success flag is enough for the next background call to schedule the
        // exit alarm.
        UpdateRuntime.sBundleUpdateSuccess = true;
        UpdateManager.onAppInBackground();
        PendingIntent exit = shadowOf(am).getNextScheduledAlarm().operation;
        assertEquals("com.taobao.update.bundle.action.BUNDLEINSTALLED_EXIT_APP", shadowOf(exit).getSavedIntent().getAction());
        BundleInstalledExitAppReceiver.cancelAlarmService();
        assertEquals(0, shadowOf(am).getScheduledAlarms().size());
    }
}
