package com.taobao.accs;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.taobao.accs.client.GlobalClientInfo;
import com.taobao.accs.data.MsgDistributeService;
import com.taobao.accs.statistics.StatisticsManager;
import com.taobao.accs.update.UpdateManager;
import com.taobao.accs.ut.WjasReport;
import com.taobao.accs.utl.ALog;
import com.taobao.accs.utl.IpInfoUtil;
import com.taobao.accs.utl.UtilityImpl;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;
import standin.Settings;

/**
 * Stand-in for the ACCS SDK's manager and its connection core (not served). bindApp elects the
 * package that hosts the connection (of the packages whose services take the election action, the
 * first by name), binds the device at the stand-in push server (/accs/bind), uploads the ACCS
 * statistics, then long-polls /accs/messages and hands each message to MsgDistributeService as the
 * RECEIVE intent. Connections and failures are recorded through StatisticsManager.
 */
public class ACCSManager {

    static final String ACTION_ELECTION = "com.taobao.accs.intent.action.ELECTION";
    private static final String TAG = "ACCSManager";
    private static final int SDK_VERSION = 138;
    private static final ObjectMapper MAPPER = new ObjectMapper();

    private static volatile int sMode;
    private static Connection sConnection;

    public static void setMode(Context context, int mode) {
        sMode = mode;
    }

    public static synchronized void bindApp(Context context, String appKey, String ttid, IAppReceiver receiver) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        GlobalClientInfo.getInstance(app).setAppReceiver(receiver);
        if (sConnection != null) {
            sConnection.stopped = true;
        }
        sConnection = new Connection(app, appKey, ttid);
        sConnection.start();
    }

    static String elect(Context context) {
        String host = null;
        for (ResolveInfo info : context.getPackageManager().queryIntentServices(new Intent(ACTION_ELECTION), 0)) {
            String pkg = info.serviceInfo.packageName;
            if (host == null || pkg.compareTo(host) < 0) {
                host = pkg;
            }
        }
        return host == null ? context.getPackageName() : host;
    }

    private static class Connection extends Thread {
        private final Context context;
        private final String appKey;
        private final String ttid;
        private final OkHttpClient client = new OkHttpClient.Builder().readTimeout(30, TimeUnit.SECONDS).build();
        volatile boolean stopped;

        Connection(Context context, String appKey, String ttid) {
            super("accs-connection");
            setDaemon(true);
            this.context = context;
            this.appKey = appKey;
            this.ttid = ttid;
        }

        @Override
        public void run() {
            String pkg = context.getPackageName();
            String host = elect(context);
            StatisticsManager.onElection(context, host, pkg.equals(host) ? "self" : "other", SDK_VERSION, sMode);
            String deviceId = UtilityImpl.getDeviceId(context);
            String url = Settings.baseUrl();
            int retry = 0;
            while (!stopped) {
                long start = System.currentTimeMillis();
                try {
                    JsonNode bind = call(new okhttp3.Request.Builder().url(url + "/accs/bind").post(new FormBody.Builder()
                            .add("deviceId", deviceId).add("appKey", String.valueOf(appKey)).add("ttid", String.valueOf(ttid))
                            .add("packageName", pkg).add("mode", String.valueOf(sMode)).build()));
                    StatisticsManager.onConnected(context, url, start, 0, 0, System.currentTimeMillis() - start, 200, true,
                            IpInfoUtil.getProxy(), retry, StatisticsManager.ACTION_CONNET_SUCC);
                    StatisticsManager.onBindApp(context, deviceId, String.valueOf(System.currentTimeMillis()), "y", "200");
                    WjasReport.getInstance().postData(WjasReport.getConnectedInfo(context, url, "", "false",
                            String.valueOf(System.currentTimeMillis() - start), retry, "accs"), WjasReport.EVENT_CONNECT);
                    distribute(received(1, null, null, 200));
                    JsonNode update = bind.path("update");
                    if (update.hasNonNull("url")) {
                        UpdateManager.getInstance(context).tryUpdate(update.get("url").asText(), update.path("version").asInt());
                    }
                    uploadStatistics(url);
                    retry = 0;
                    poll(url, deviceId, pkg);
                } catch (IOException e) {
                    ALog.e(TAG, "connection", e);
                    StatisticsManager.onFail(context, url, -1, true, IpInfoUtil.getProxy(), retry++, StatisticsManager.ACTION_CONNET_FAIL);
                    sleepQuietly(3000);
                }
            }
        }

        private void poll(String url, String deviceId, String pkg) throws IOException {
            while (!stopped) {
                JsonNode messages = call(new okhttp3.Request.Builder().url(url + "/accs/messages?wait=2000&deviceId=" + deviceId));
                for (JsonNode m : messages) {
                    String serviceId = m.path("serviceId").asText(null);
                    String dataId = m.path("dataId").asText();
                    byte[] data = m.path("data").asText("").getBytes(StandardCharsets.UTF_8);
                    StatisticsManager.onMessage(context, pkg, serviceId, dataId, data.length, false, deviceId,
                            m.path("userId").asText(null), String.valueOf(System.currentTimeMillis()));
                    Intent intent = received(101, serviceId, dataId, 200);
                    intent.putExtra("userInfo", m.path("userId").asText(null));
                    intent.putExtra("data", data);
                    distribute(intent);
                }
            }
        }

        private void uploadStatistics(String url) {
            byte[] data = StatisticsManager.createUpdateData(context);
            if (data == null) {
                return;
            }
            try {
                call(new okhttp3.Request.Builder().url(url + "/accs/statistics")
                        .post(RequestBody.create(MediaType.get("application/json"), data)));
                StatisticsManager.onUpdateSucc(context);
            } catch (IOException e) {
                StatisticsManager.onUpdateFail(context);
            }
        }

        private Intent received(int command, String serviceId, String dataId, int errorCode) {
            Intent intent = new Intent("com.taobao.accs.intent.action.RECEIVE");
            intent.setPackage(context.getPackageName());
            intent.putExtra("command", command);
            intent.putExtra("serviceId", serviceId);
            intent.putExtra("dataId", dataId);
            intent.putExtra("errorCode", errorCode);
            return intent;
        }

        private void distribute(Intent intent) {
            if (!stopped) {
                MsgDistributeService.distribMessage(context, intent);
            }
        }

        private JsonNode call(okhttp3.Request.Builder request) throws IOException {
            Response response = client.newCall(request.build()).execute();
            try {
                if (!response.isSuccessful()) {
                    throw new IOException("push server: " + response.code());
                }
                return MAPPER.readTree(response.body().bytes());
            } finally {
                response.close();
            }
        }

        private static void sleepQuietly(long millis) {
            try {
                Thread.sleep(millis);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
