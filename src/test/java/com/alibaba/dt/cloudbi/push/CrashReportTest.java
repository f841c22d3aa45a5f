/*
 * Checks that crashes and analytics events from the app's reporting libraries reach the test
 * server, whose "utHits" list is searched through Await. setUp starts the server and takes the
 * Robolectric application; each test then enables reporting, through AnalyticsUtil.init or
 * MotuCrashReporter.enable, and causes one event: an uncaught worker exception, a main-looper
 * message held for eight seconds, a report already saved in CrashReportStorage, or page and
 * account calls. It then waits up to ten seconds for the matching hit and checks its page, type,
 * report text or user fields.
 */
package com.alibaba.dt.cloudbi.push;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.util.Printer;

import com.alibaba.dt.cloudbi.sharelibrary.analytics.AnalyticsUtil;
import com.alibaba.motu.crashreporter.MotuCrashConstants;
import com.alibaba.motu.crashreporter.MotuCrashReporter;
import com.alibaba.motu.crashreporter.ReporterConfigure;
import com.alibaba.motu.crashreporter.global.CrashReportDataForSave;
import com.alibaba.motu.crashreporter.store.CrashReportStorage;
import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void uncaughtExceptionBecomesSentReport() throws Exception {
        // Init comes before the thread starts; the test expects it to install the handling that
        // turns the uncaught exception into a hit.
        AnalyticsUtil.init(app, "crash-key", "crash-channel");
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                throw new IllegalStateException("boom in worker");
            }
        }, "crashing-worker");
        t.start();
        // Joining makes sure the exception has been thrown and handed to the uncaught handler; the
        // upload itself may still come later, hence the polling.
        t.join();
        JsonNode hit = Await.serverItemContaining("utHits", "report", "IllegalStateException: boom in worker");
        assertEquals(MotuCrashConstants.MOTU_REPORTER_SDK_SEND, hit.path("page").asText());
        // The report names the thread, which is why the worker is given a fixed name.
        assertTrue(hit.path("report").asText().startsWith("JAVA: crash in thread crashing-worker"));
    }

    @Test
    public void stuckMainLooperIsReported() throws Exception {
        ReporterConfigure configure = new ReporterConfigure();
        // ANR catching is switched on, limited to the main thread, with main-looper sampling
        // closed, before enable reads this configuration.
        configure.setEnableCatchANRException(true);
        configure.setEnableANRMainThreadOnly(true);
        configure.isCloseMainLooperSampling = true;
        MotuCrashReporter.getInstance().enable(app, "stuck-key", "1.0", "ch", null, configure);
        // The main looper prints this line before it dispatches a message; the message then holds
        // the main thread.
        Printer looperLog = ReflectionHelpers.getField(Looper.getMainLooper(), "mLogging");
        looperLog.println(">>>>> Dispatching to Handler (test) {1} null: 0");
        // The eight-second gap between the start and end lines is the time the main thread counts
        // as stuck.
        Thread.sleep(8000);
        looperLog.println("<<<<< Finished to Handler (test) {1} null");
        // The hit is found by this test method's name in the report text, so the report must carry
        // a stack that runs through this method.
        JsonNode hit = Await.serverItemContaining("utHits", "report", "CrashReportTest.stuckMainLooperIsReported");
        assertEquals(String.valueOf(MotuCrashConstants.ANDROID_ANR), hit.path("type").asText());
        assertTrue(hit.path("report").asText().startsWith("ANR: main thread stuck"));
    }

    @Test
    public void reportStoredByEarlierRunIsSentAtEnable() throws Exception {
        CrashReportDataForSave old = new CrashReportDataForSave();
        old.id = "earlier";
        old.type = MotuCrashConstants.ANDROID;
        old.time = 1000;
        old.content = "JAVA: crash of an earlier run";
        final CrashReportStorage storage = new CrashReportStorage(app);
        // The report is saved before enable, so only the sending of earlier reports at enable can
        // deliver it.
        storage.store(old);
        MotuCrashReporter.getInstance().enable(app, "resend-key", "1.0", "ch", null, new ReporterConfigure());
        JsonNode hit = Await.serverItem("utHits", "reportId", "earlier");
        assertEquals("JAVA: crash of an earlier run", hit.path("report").asText());
        // Await.until throws AssertionError after 5 s, so the storage emptying after the send
        // needs no separate assert.
        Await.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return storage.list().isEmpty();
            }
        }, 5000);
    }

    @Test
    public void pageAndUserEventsReachAnalytics() throws Exception {
        AnalyticsUtil.init(app, "key", "channel");
        Activity page = Robolectric.buildActivity(Activity.class).get();
        // Entering and leaving the page should yield a hit whose page is the activity's class name
        // and whose event is "page".
        AnalyticsUtil.enterPage(page);
        AnalyticsUtil.leavePage(page);
        // The nick and the id arrive together in one hit, found by the nick.
        AnalyticsUtil.updateUserAccount("alice", "u-1");
        JsonNode pageHit = Await.serverItem("utHits", "page", Activity.class.getName());
        assertEquals("page", pageHit.path("event").asText());
        JsonNode userHit = Await.serverItem("utHits", "userNick", "alice");
        assertEquals("u-1", userHit.path("userId").asText());
    }
}
