/*
 * Checks how ACCS records the election of the app that hosts the connection in its statistics. One
 * test binds the app to ACCS with the test server running and polls the uploaded "accsStatistics"
 * batches until it finds the election row that comes before this device's bindApp row, then
 * expects this package as host with result "self". The other test turns statistics off in the
 * "ACCS_SDK" preferences and checks that a direct onElection call leaves the DBHelper log count
 * unchanged.
 */
package com.alibaba.dt.cloudbi.push;

import android.app.Application;
import android.content.Context;

import com.taobao.accs.ACCSManager;
import com.taobao.accs.IAppReceiver;
import com.taobao.accs.statistics.DBHelper;
import com.taobao.accs.statistics.StatisticsManager;
import com.taobao.accs.utl.UtilityImpl;
import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.concurrent.Callable;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;

/** The election of the connection's host and its place in the ACCS statistics. */
@RunWith(RobolectricTestRunner.class)
public class ElectionTest {

    @Test
    public void electionIsRecordedAndUploaded() throws Exception {
        final StandInServer server = StandInServer.start();
        final Application app = RuntimeEnvironment.getApplication();
        // NoReceiver ignores every callback; only the binding itself matters here, as it leads to
        // the election and the statistics.
        ACCSManager.bindApp(app, "key", "ttid", new NoReceiver());
        // The bindApp row carries this device id, which is what tells this device's upload apart
        // from others on the server.
        final String deviceId = UtilityImpl.getDeviceId(app);
        JsonNode election = Await.until(new Callable<JsonNode>() {
            @Override
            public JsonNode call() {
                // The server's data is locked while its list is read, as Await.serverItem does.
                synchronized (server.data) {
                    for (JsonNode upload : server.data.list("accsStatistics")) {
                        JsonNode e = electionBeforeBind(upload, deviceId);
                        if (e != null) {
                            return e;
                        }
                    }
                }
                return null;
            }
        }, 10000);
        assertEquals(app.getPackageName(), election.path("hostPkg").asText());
        assertEquals("self", election.path("result").asText());
    }

    @Test
    public void nothingIsRecordedWhileStatisticsAreOff() {
        Application app = RuntimeEnvironment.getApplication();
        // The off flag is committed before onElection is called, so the call meets the flag
        // already set.
        app.getSharedPreferences("ACCS_SDK", Context.MODE_PRIVATE).edit()
                .putBoolean(StatisticsManager.ACCS_STATISTICS_OFF, true).commit();
        // The log count is taken just before the call, so logs written earlier in the run do not
        // matter.
        int before = DBHelper.getInstance(app).curLogsCount;
        StatisticsManager.onElection(app, "other.pkg", "other", 138, 3);
        assertEquals(before, DBHelper.getInstance(app).curLogsCount);
    }

    /** The election made before this device's bind, in one upload of the statistics. */
    private static JsonNode electionBeforeBind(JsonNode rows, String deviceId) {
        JsonNode election = null;
        for (JsonNode row : rows) {
            if ("election".equals(row.path("type").asText())) {
                election = row;
            } else if ("bindApp".equals(row.path("type").asText()) && deviceId.equals(row.path("deviceId").asText())) {
                return election;
            }
        }
        return null;
    }

    /**
     * Every callback is empty; getService and getAllServices return null.
     */
    private static class NoReceiver implements IAppReceiver {
        @Override public void onBindApp(int errorCode) { }
        @Override public void onBindUser(String userId, int errorCode) { }
        @Override public void onUnbindUser(int errorCode) { }
        @Override public void onUnbindApp(int errorCode) { }
        @Override public void onData(String userId, String dataId, byte[] data) { }
        @Override public void onSendData(String dataId, int errorCode) { }
        @Override public String getService(String serviceId) { return null; }
        @Override public Map<String, String> getAllServices() { return null; }
    }
}
