/*
 * Starts from the ServedApp application's own init and follows three paths through it: a push
 * message from the test server becomes a notification, a "motu-remote" task makes the app upload
 * its log as a zip, and a worker crash becomes a "utHits" report. Robolectric only records started
 * services, so runServicesUntil creates and starts each queued one in turn until the wanted type
 * has run. Messages are posted to the server's /accs/send addressed to
 * AgooUtil.AGOO_REGISTRATIONID; the upload's answer is read from the server's "remoteLogResults"
 * list, whose size setUp notes and tearDown restores.
 */
package com.alibaba.dt.cloudbi.push;

import android.app.Application;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.alibaba.dt.cloudbi.framework.TaobaoIntentService;
import com.alibaba.dt.cloudbi.sharelibrary.agoo.AgooUtil;
import com.alibaba.dt.cloudbi.sharelibrary.tlog.AccsTlogService;
import com.alibaba.dt.opm.util.LogUtil;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;

import org.android.agoo.accs.AgooService;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipInputStream;

import standin.Data;
import standin.ServedApp;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J24, J25, J27 from the app's start: its init bound the push connection, set up TLog and the crash reporter. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServedApp.class)
public class FromStartTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private Data data;
    private ArrayNode results;
    /**
     * The index at which this test's first remote log answer will appear.
     */
    private int resultsBefore;

    @Before
    public void setUp() throws Exception {
        // The server's data is shared with the server's own threads; every read or change here
        // locks on it.
        data = StandInServer.start().data;
        results = data.list("remoteLogResults");
        resultsBefore = results.size();
    }

    /** The remote log's answers go as they came: other tests look for theirs by command id. */
    @After
    public void tearDown() {
        synchronized (data) {
            // Removing at resultsBefore again and again drops only what this test added: with 2
            // answers before and 4 after, index 2 is removed twice, keeping the first 2.
            while (results.size() > resultsBefore) {
                results.remove(resultsBefore);
            }
        }
    }

    /** Runs the services started until one of this type has run (the system would run them all). */
    private void runServicesUntil(final Class<? extends Service> type) throws Exception {
        while (true) {
            // Waits up to 10 s for the next started service; Await.until treats the null returned
            // while none is queued as not yet.
            Intent next = Await.until(() -> shadowOf(app).getNextStartedService(), 10000);
            @SuppressWarnings("unchecked")
            Class<? extends Service> started = (Class<? extends Service>) Class.forName(next.getComponent().getClassName());
            // Each service is created and given one start command, which is as far as the system
            // would take it here.
            Robolectric.buildService(started, next).create().startCommand(0, 1);
            if (started == type) {
                return;
            }
        }
    }

    /** Sends to this device, as the push server's sending side does. */
    private static void send(String serviceId, String body) throws Exception {
        // The body is nested as a JSON string with its double quotes escaped; the bodies passed
        // here hold no other characters that need escaping.
        Await.post("/accs/send", "{\"deviceId\":\"" + AgooUtil.AGOO_REGISTRATIONID + "\",\"serviceId\":\"" + serviceId
                + "\",\"data\":\"" + body.replace("\"", "\\\"") + "\"}");
    }

    @Test
    public void pushIsNotifiedLogTaskUploadsTheLogAndCrashIsReported() throws Exception {
        // The data directory is given plenty of free space before any message arrives;
        // MessageRoutingTest shows a message is dropped when space is low.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
        // Waits until the server knows this device, so the sends below have somewhere to go.
        Await.serverItem("accsDevices", "deviceId", AgooUtil.AGOO_REGISTRATIONID);

        send("agooSend", "{\"title\":\"Sales\",\"text\":\"up 5%\"}");
        // The push goes through AgooService and then TaobaoIntentService, after which notification
        // 0 carries the title from the body.
        runServicesUntil(AgooService.class);
        runServicesUntil(TaobaoIntentService.class);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("Sales", shadowOf(shadowOf(nm).getNotification(0)).getContentTitle());

        // After formatting this line reads "from start logged", which the uploaded log must
        // contain with the "|KMD|" prefix.
        LogUtil.d("from start %s", "logged");
        send("motu-remote", "{\"taskId\":\"upload-log\"}");
        runServicesUntil(AccsTlogService.class);
        // The first answer added after resultsBefore is this test's, since tearDown removes those
        // of earlier tests.
        JsonNode result = Await.until(() -> {
            synchronized (data) {
                return results.size() > resultsBefore ? results.get(resultsBefore) : null;
            }
        }, 10000);
        // The answer's content.url gives the zip; only its first entry is read.
        ZipInputStream zip = new ZipInputStream(new URL(result.path("content").path("url").asText()).openStream());
        zip.getNextEntry();
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Reads until read returns no more bytes, collecting the whole entry before decoding it as
        // UTF-8.
        for (int n; (n = zip.read(buf)) > 0; ) {
            log.write(buf, 0, n);
        }
        assertTrue(log.toString("UTF-8").contains("|KMD|from start logged"));

        // No AnalyticsUtil.init is called in this test, so the report depends on the crash
        // reporter set up by the app's init.
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("crash after the start");
        });
        crashing.start();
        crashing.join();
        Await.serverItemContaining("utHits", "report", "IllegalStateException: crash after the start");
    }
}
