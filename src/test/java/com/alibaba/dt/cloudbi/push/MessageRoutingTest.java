/*
 * Feeds RECEIVE intents straight to MsgDistributeService.distribMessage and checks where each one
 * ends up. setUp gives the app a Receiver whose getService answers from receiverServices and whose
 * getAllServices returns allServices, registers "registered" in GlobalClientInfo, and reports
 * plenty of free space. Tests then read the services Robolectric recorded as started, or the bytes
 * handed to Receiver.onData, polling with Await since results may come after distribMessage
 * returns.
 */
package com.alibaba.dt.cloudbi.push;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import com.taobao.accs.IAppReceiver;
import com.taobao.accs.client.GlobalClientInfo;
import com.taobao.accs.data.MsgDistributeService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** How MsgDistributeService routes what ACCS receives. */
@RunWith(RobolectricTestRunner.class)
public class MessageRoutingTest {

    private Application app;
    private final Map<String, String> receiverServices = new HashMap<String, String>();
    /**
     * Kept in insertion order, "other" before "motu-remote".
     */
    private final Map<String, String> allServices = new LinkedHashMap<String, String>();
    /**
     * Volatile because onData may write it on another thread while the test thread polls it.
     */
    private volatile byte[] received;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
        receiverServices.put("mapped", "x.MappedService");
        allServices.put("other", "x.OtherService");
        allServices.put("motu-remote", "x.TlogService");
        GlobalClientInfo.getInstance(app).registerService("registered", "x.RegisteredService");
        GlobalClientInfo.getInstance(app).setAppReceiver(new Receiver());
    }

    @Test
    public void serviceIdPicksReceiverMapThenRegistry() throws Exception {
        // The unknown id is sent first: were any service started for it, nextService below would
        // return that one instead of x.MappedService.
        distribute(101, "unknown");
        assertEquals("x.MappedService", nextService(distribute(101, "mapped")));
        // "registered" is not in receiverServices, so this service comes from the GlobalClientInfo
        // registry.
        assertEquals("x.RegisteredService", nextService(distribute(101, "registered")));
    }

    @Test
    public void dataWithoutServiceGoesToReceiver() throws Exception {
        // With no service id the bytes {1, 2} are to be handed to Receiver.onData.
        distribute(101, null);
        Await.until(new Callable<byte[]>() {
            @Override
            public byte[] call() {
                return received;
            }
        }, 5000);
        assertArrayEquals(new byte[]{1, 2}, received);
    }

    @Test
    public void connectionInfoGoesOnlyToChosenServices() throws Exception {
        // Command 103 with no service id starts x.TlogService, the "motu-remote" entry of
        // allServices; after 300 ms nothing else, such as x.OtherService, may have been started.
        assertEquals("x.TlogService", nextService(distribute(103, null)));
        Thread.sleep(300);
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void lowSpaceOrNoCommandDropsMessage() throws Exception {
        // Sent with no command extra at all, then sent again after the free blocks drop from
        // 100000 to 1000; neither send may start a service.
        distribute(-1, "mapped");
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 1000, 1000);
        distribute(101, "mapped");
        Thread.sleep(500);
        assertNull(shadowOf(app).getNextStartedService());
    }

    private Intent distribute(int command, String serviceId) {
        Intent intent = new Intent("com.taobao.accs.intent.action.RECEIVE");
        // A negative command means the extra is left out entirely, not sent as a value.
        if (command >= 0) {
            intent.putExtra("command", command);
        }
        intent.putExtra("serviceId", serviceId);
        intent.putExtra("dataId", "d");
        intent.putExtra("data", new byte[]{1, 2});
        MsgDistributeService.distribMessage(app, intent);
        return intent;
    }

    /**
     * Waits up to 5 s for the next started service and returns its class name; Await throws
     * AssertionError if none comes.
     */
    private String nextService(Intent sent) throws Exception {
        return Await.until(new Callable<Intent>() {
            @Override
            public Intent call() {
                return shadowOf(app).getNextStartedService();
            }
        }, 5000).getComponent().getClassName();
    }

    /**
     * An inner class, so its callbacks reach this test's maps and the received field.
     */
    private class Receiver implements IAppReceiver {
        @Override public void onBindApp(int errorCode) { }
        @Override public void onBindUser(String userId, int errorCode) { }
        @Override public void onUnbindUser(int errorCode) { }
        @Override public void onUnbindApp(int errorCode) { }
        @Override public void onData(String userId, String dataId, byte[] data) { received = data; }
        @Override public void onSendData(String dataId, int errorCode) { }
        @Override public String getService(String serviceId) { return receiverServices.get(serviceId); }
        @Override public Map<String, String> getAllServices() { return allServices; }
    }
}
