/*
 * Routes RECEIVE-action intents to the app, whether they arrive through onStartCommand or a direct
 * distribMessage call, both of which queue the work on a shared scheduled executor. distribute
 * reads the command, serviceId, dataId, userInfo and errorCode extras. It drops the message when
 * usable space is at or below 5 MB. Bind, unbind, send and data results without a serviceId go to
 * the IAppReceiver. An intent with a serviceId is restarted at the service class mapped to that
 * id. Commands 103 and 104 fan the intent out to registered services, and 103 also broadcasts
 * connection info. Failures are logged and reported as events, not thrown.
 */
package com.taobao.accs.data;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.taobao.accs.IAppReceiver;
import com.taobao.accs.base.TaoBaseService;
import com.taobao.accs.client.GlobalClientInfo;
import com.taobao.accs.common.ThreadPoolExecutorFactory;
import com.taobao.accs.utl.ALog;
import com.taobao.accs.utl.UTMini;
import com.taobao.accs.utl.Utility;
import com.taobao.accs.utl.UtilityImpl;
import com.taobao.verify.Verifier;

import java.util.Map;

/**
 * 服务唤醒机制&消息分发
 */
public class MsgDistributeService extends Service {
    private final static String TAG = "MsgDistributeService";
    /**
     * 5 * 1024 * 1024 = 5,242,880 bytes.
     */
    private static final long MIN_SPACE = 5 * 1024 * 1024;// 5M

    public MsgDistributeService() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The intent is only queued here, so this returns at once. START_NOT_STICKY keeps the system
     * from recreating the service with a null intent after it is killed.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        distribMessage(getApplicationContext(), intent);
        return START_NOT_STICKY;
    }

    /**
     * 分发消息
     */
    public static void distribMessage(final Context ctx, final Intent intent) {
        // Submission can throw, for example when the executor rejects the task. In that case the
        // message is logged, reported and dropped.
        try {
            ThreadPoolExecutorFactory.getScheduledExecutor().execute(new Runnable() {
                {
                    if (Boolean.FALSE) {
                        String.valueOf(Verifier.class);
                    }
                }

                @Override
                public void run() {
                    distribute(ctx, intent);
                }
            });
        } catch (Throwable e) {
            ALog.e(TAG, "distribMessage", e);
            UTMini.getInstance().commitEvent(66001, "MsgToBuss8", "distribMessage" + e.toString(), Integer.valueOf("138"));
        }
    }

    /**
     * Runs on the executor thread. After the action check, everything is inside one try. Any
     * exception is reported with whatever serviceId and dataId had been read, or null if it came
     * earlier.
     */
    private static void distribute(Context ctx, Intent intent) {
        String action = intent.getAction();
        if (ALog.isPrintLog(ALog.Level.D)) {
            ALog.d(TAG, "action:" + action);
        }
        if (TextUtils.isEmpty(action)) {
            ALog.e(TAG, "action null");
            UTMini.getInstance().commitEvent(66001, "MsgToBuss9", "action null", Integer.valueOf("138"));
            return;
        }
        // These are declared before the try so the catch block can include them in its report.
        int command = -1;
        String dataId = null;
        String serviceId = null;
        try {
            if (TextUtils.equals(action, "com.taobao.accs.intent.action.RECEIVE")) {
                command = intent.getIntExtra("command", -1);
                String userId = intent.getStringExtra("userInfo");
                int errorCode = intent.getIntExtra("errorCode", 0);
                serviceId = intent.getStringExtra("serviceId");
                dataId = intent.getStringExtra("dataId");
                if (ALog.isPrintLog(ALog.Level.I)) {
                    ALog.i(TAG, "command:" + command + " serviceId:" + serviceId + " dataId:" + dataId);
                }
                IAppReceiver appReceiver = GlobalClientInfo.getInstance(ctx).getAppReceiver();
                // A missing command extra defaults to -1 and is rejected here, before the space
                // and receiver checks.
                if (command < 0) {
                    ALog.e(TAG, "command error:" + command);
                    return;
                }
                // A result of -1 bypasses this check. With 4 MB free (4,194,304 bytes), the value
                // is at or below 5,242,880, so the message is dropped.
                long space = UtilityImpl.getUsableSpace();
                if (space != -1 && space <= MIN_SPACE) {
                    UTMini.getInstance().commitEvent(66003, "REQ_ERROR", serviceId, dataId, "space low " + space);
                    ALog.e(TAG, "user space low, don't distribute", "size", space);
                    return;
                }


                // If there is no receiver outside the main process, the intent is re-sent to
                // MsgDistributeService by explicit class and handled again through onStartCommand.
                if (appReceiver == null && !UtilityImpl.isMainProcess(ctx)) {
                    ALog.i(TAG, "start MsgDistributeService");
                    intent.setClass(ctx, MsgDistributeService.class);
                    ctx.startService(intent);

                    return;
                }

                // A null receiver here means this is the main process, so the message is reported
                // and dropped.
                if (appReceiver == null) {
                    UTMini.getInstance().commitEvent(66003, "REQ_ERROR", serviceId, dataId, "appReceiver null return");
                    ALog.e(TAG, "appReceiver null return!");
                    UTMini.getInstance().commitEvent(66001, "MsgToBuss7",
                            "commandId=" + command, "serviceId=" + serviceId + " errorCode=" + errorCode + " dataId=" + dataId, Integer.valueOf("138"));
                    return;
                }

                // The switch only notifies the receiver and does not return. A message with a
                // serviceId therefore still reaches the routing below, and commands not listed go
                // straight to it.
                if (null != appReceiver) {
                    switch (command) {
                        case 1:
                            appReceiver.onBindApp(errorCode);
                            break;
                        case 2:
                            // When errorCode equals 200, Utility.disableService runs before the
                            // receiver is told about the unbind.
                            if (errorCode == 200) {
                                Utility.disableService(ctx);
                            }
                            appReceiver.onUnbindApp(errorCode);
                            break;
                        case 3:
                            appReceiver.onBindUser(userId, errorCode);
                            break;
                        case 4:
                            appReceiver.onUnbindUser(errorCode);
                            break;
                        // Commands 100 and 101 reach the receiver only without a serviceId; with
                        // one, they are delivered through the service routing below.
                        case 100:
                            // 无serviceId的发送回调交给appReceiver
                            if (TextUtils.isEmpty(serviceId)) {
                                appReceiver.onSendData(dataId, errorCode);
                            }
                            break;
                        case 101:// 无serviceId的消息交给appReceiver
                            if (TextUtils.isEmpty(serviceId)) {
                                ALog.d(TAG, "serviceId isEmpty");
                                byte[] data = intent.getByteArrayExtra("data");
                                // A 101 message without a byte-array data extra is skipped with no
                                // report.
                                if (data != null) {
                                    appReceiver.onData(userId, dataId, data);
                                }
                            }
                            break;
                    }
                }


                // The class is looked up in the receiver's map first, then in GlobalClientInfo.
                // The same intent, with all its extras, is then restarted at that class.
                if (!TextUtils.isEmpty(serviceId)) {
                    String clz = appReceiver.getService(serviceId);
                    if (TextUtils.isEmpty(clz)) {
                        clz = GlobalClientInfo.getInstance(ctx).getService(serviceId);
                    }
                    if (!TextUtils.isEmpty(clz)) {
                        if (ALog.isPrintLog(ALog.Level.D)) {
                            ALog.d(TAG, "to start service:" + clz);
                        }
                        intent.setClassName(ctx, clz);
                        ctx.startService(intent);
                    } else {
                        ALog.e(TAG, "service is null dataId:" + dataId + " serviceId：" + serviceId + " command:" + command);
                        UTMini.getInstance().commitEvent(66003, "REQ_ERROR", serviceId, dataId, "service is null");
                    }
                    // Both events are committed whether or not a service class was found.
                    UTMini.getInstance().commitEvent(66001, "MsgToBuss",
                            "commandId=" + command, "serviceId=" + serviceId + " errorCode=" + errorCode + " dataId=" + dataId, Integer.valueOf("138"));
                    AppMonitor.Counter.commit("accs", "to_buss", "2" + "commandId=" + command + "serviceId=" + serviceId, 0.0);
                } else if (command == 103) {
                    Map<String, String> map = appReceiver.getAllServices();
                    if (map != null) {
                        for (String service : map.keySet()) {
                            // 只转发给accs、windvane、motu-remote服务
                            if ("accs".equals(service) || "windvane".equals(service)
                                    || "motu-remote".equals(service)) {
                                String clz = map.get(service);
                                if (TextUtils.isEmpty(clz)) {
                                    clz = GlobalClientInfo.getInstance(ctx).getService(service);
                                }
                                if (!TextUtils.isEmpty(clz)) {
                                    intent.setClassName(ctx, clz);
                                    ctx.startService(intent);
                                }
                            }
                        }
                    }

                    //发送连接成功或者失败的广播给业务方
                    boolean available = intent.getBooleanExtra("connect_avail", false);
                    String host = intent.getStringExtra("host");
                    String errorDetail = intent.getStringExtra("errorDetail");
                    boolean type_inapp = intent.getBooleanExtra("type_inapp", false);
                    boolean is_center_host = intent.getBooleanExtra("is_center_host", false);

                    TaoBaseService.ConnectInfo connect_info = null;
                    // An empty host means no ConnectInfo and no broadcast. If connect_avail is
                    // true, the success constructor is used; otherwise errorCode and errorDetail
                    // are attached.
                    if (!TextUtils.isEmpty(host)) {
                        if (available) {
                            connect_info = new TaoBaseService.ConnectInfo(host, type_inapp, is_center_host);
                        } else {
                            connect_info = new TaoBaseService.ConnectInfo(host, type_inapp, is_center_host, errorCode, errorDetail);
                        }
                    }

                    if (connect_info != null) {
                        Intent intentConn = new Intent("com.taobao.accs.intent.action.CONNECTINFO");
                        // setPackage keeps the broadcast within this app's receivers.
                        intentConn.setPackage(ctx.getPackageName());
                        intentConn.putExtra("connect_info", connect_info);
                        ctx.sendBroadcast(intentConn);
                    } else {
                        ALog.e(TAG, "connect info null, host empty");
                    }


                } else if (command == 104) {
                    Map<String, String> map = appReceiver.getAllServices();
                    if (map != null) {
                        for (String service : map.keySet()) {
                            String clz = map.get(service);
                            if (TextUtils.isEmpty(clz)) {
                                clz = GlobalClientInfo.getInstance(ctx).getService(service);
                            }
                            if (!TextUtils.isEmpty(clz)) {
                                intent.setClassName(ctx, clz);
                                ctx.startService(intent);
                            }
                        }
                    }
                } else {
                    // Any other command without a serviceId stops here, after the receiver
                    // callbacks above.
                    ALog.i(TAG, "distribMessage serviceId is null!! command:" + command);
                }
            } else {
                // Actions other than RECEIVE are reported and ignored.
                ALog.e(TAG, "action error " + action);
                UTMini.getInstance().commitEvent(66001, "MsgToBuss10", action, Integer.valueOf("138"));
            }
        } catch (Throwable e) {
            ALog.e(TAG, "distribMessage :", e);
            UTMini.getInstance().commitEvent(66003, "REQ_ERROR", serviceId, dataId, "distribute error " + e.toString() + UtilityImpl.getStackMsg(e));
        }
    }
}
