/*
 * Drives a push message through the app under Robolectric, which records started services instead
 * of running them. The first test registers the device and waits until the server lists its
 * registration id. It then posts a message to the send endpoint, starts by hand the AgooService
 * intent and then the TaobaoIntentService intent that follows from it, and reads the posted
 * notification. The second test skips the channel and feeds receive intents straight to
 * TaobaoIntentService through deliver.
 */
package com.alibaba.dt.cloudbi.push;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.alibaba.dt.cloudbi.framework.TaobaoIntentService;
import com.alibaba.dt.cloudbi.sharelibrary.agoo.AgooUtil;
import com.alibaba.dt.opm.util.enums.EnvEnum;

import org.android.agoo.accs.AgooService;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.util.concurrent.Callable;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private Application app;
    private NotificationManager nm;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        app = RuntimeEnvironment.getApplication();
        nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Gives StatFs queries on the data directory 100000 total, free and available blocks, so
        // code that checks storage there sees room.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
    }

    @Test
    public void pushedMessageBecomesNotification() throws Exception {
        AgooUtil.registerAgoo(app, "key", "ttid", EnvEnum.ONLINE);
        String deviceId = AgooUtil.AGOO_REGISTRATIONID;
        // A message posted before the server knows this registration id would address an unknown
        // device, so this waits for its accsDevices entry first.
        Await.serverItem("accsDevices", "deviceId", deviceId);
        // The data field is itself a JSON string, hence the double escaping; its scheme is the URI
        // the notification must open.
        Await.post("/accs/send", "{\"deviceId\":\"" + deviceId + "\",\"serviceId\":\"agooSend\",\"data\":"
                + "\"{\\\"ticker\\\":\\\"New\\\",\\\"title\\\":\\\"Sales\\\",\\\"text\\\":\\\"up 5%\\\",\\\"scheme\\\":\\\"cloudbi://dashboard/7\\\"}\"}");

        Intent toAgoo = Await.until(new Callable<Intent>() {
            @Override
            public Intent call() {
                return shadowOf(app).getNextStartedService();
            }
        }, 10000);
        assertEquals(AgooService.class.getName(), toAgoo.getComponent().getClassName());
        Robolectric.buildService(AgooService.class, toAgoo).create().startCommand(0, 1);
        // AgooService's start command hands the message on by starting TaobaoIntentService, whose
        // intent is the next one recorded.
        Intent toApp = shadowOf(app).getNextStartedService();
        assertEquals(TaobaoIntentService.class.getName(), toApp.getComponent().getClassName());
        Robolectric.buildService(TaobaoIntentService.class, toApp).create().startCommand(0, 1);

        // The message is expected under notification id 0.
        Notification n = shadowOf(nm).getNotification(0);
        assertEquals("Sales", shadowOf(n).getContentTitle());
        assertEquals("up 5%", shadowOf(n).getContentText());
        assertEquals(Uri.parse("cloudbi://dashboard/7"), shadowOf(n.contentIntent).getSavedIntent().getData());
    }

    @Test
    public void messageWithoutSchemeOpensLoginAndBadBodyPostsNothing() {
        // A body that is not JSON must leave the notification manager empty.
        deliver("not json");
        assertEquals(0, shadowOf(nm).size());
        deliver("{\"title\":\"Hi\",\"text\":\"t\"}");
        // Without a scheme the content intent targets the login activity and carries no data URI.
        Intent target = shadowOf(shadowOf(nm).getNotification(0).contentIntent).getSavedIntent();
        assertEquals("com.alibaba.dt.cloudbi.login.activity.CloudBILoginActivity", target.getComponent().getClassName());
        assertTrue(target.getData() == null);
    }

    private void deliver(String body) {
        // Builds the receive action the push service handles, with the raw message in the body
        // extra.
        Intent intent = new Intent("org.agoo.android.intent.action.RECEIVE").putExtra("body", body);
        Robolectric.buildService(TaobaoIntentService.class, intent).create().startCommand(0, 1);
    }
}
