/*
 * Measures network latency in the background and turns it into a NetworkSpeed grade through a
 * SpeedModel. initSpeedMeter creates the single instance, and getInstance returns null until it
 * has run. The constructor registers a status listener with Monitor, so each network change resets
 * the model and restarts measuring while the app is in the foreground. startNetworkMeter cancels
 * any pending task and schedules a new Task; its runnable launches an AsyncTask that times one CDN
 * request and one Mtop request, retries both once if either failed, and stores the times in the
 * model. stopNetworkMeter cancels both the task and any running AsyncTask.
 */
package anetwork.channel.monitor.speed;

import android.content.Context;
import android.os.AsyncTask;

import anetwork.channel.Network;
import anetwork.channel.Request;
import anetwork.channel.Response;
import anetwork.channel.degrade.DegradableNetwork;
import anetwork.channel.entity.RequestImpl;
import anetwork.channel.http.NetworkStatusHelper;
import anetwork.channel.monitor.INetworkStatusListener;
import anetwork.channel.monitor.Monitor;
import anetwork.channel.task.DelayTaskMgr;
import anetwork.channel.task.Task;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.xstate.XState;

/**
 * 网络测速器
 */
public class SpeedMeter {
    private static final String TAG = "ANet.SpeedMeter";

    private static final int MONITOR_BIZID = 4098; // special bizId for monitor request

    /**
     * Volatile because getInstance reads it without a lock while initSpeedMeter writes it under
     * the class lock.
     */
    private static volatile SpeedMeter mSpeedMeter = null;

    /**
     * Holds the application context, or null when a null context was passed; the model and every
     * measuring request receive it.
     */
    private Context mContext;
    private SpeedModel mSpeedModel;

    /**
     * The most recently scheduled measuring task. Each start replaces it, and the background work
     * checks whether it was cancelled.
     */
    private Task mNetworkMeterTask;
    private INetworkStatusListener networkStatusListener;
    /**
     * Non-null while a measurement is running; the runnable only starts a new one when this is
     * null, and onPostExecute clears it.
     */
    private AsyncTask<Void, Void, Void> asyncTask;

    public synchronized static void initSpeedMeter(Context context) {

        // Later calls keep the first instance and ignore their context.
        if (mSpeedMeter == null) {
            mSpeedMeter = new SpeedMeter(context);
        }

    }

    public static SpeedMeter getInstance() {
        return mSpeedMeter;
    }

    private SpeedMeter(Context context) {

        if (context != null) {
            // Keeps the application context rather than the one passed in, so the long-lived
            // singleton does not hold on to a shorter-lived context.
            mContext = context.getApplicationContext();
        }

        mSpeedModel = new SpeedModel(mContext);

        // 注册网络变化监听器
        networkStatusListener = new INetworkStatusListener() {
            // Quality changes are ignored here; only status changes drive measuring.
            @Override
            public void onNetworkQualityChanged(
                    NetworkSpeed speed) {
            }

            @Override
            public void onNetworkStatusChanged(NetworkStatusHelper.NetworkStatus networkStatus) {
                // The singleton field is assigned only after this constructor returns, so a
                // callback that arrives earlier sees null and does not restart measuring.
                SpeedMeter snifferInstance = SpeedMeter.getInstance();
                if (mSpeedModel != null) {
                    mSpeedModel.setNetworkStatus(networkStatus);
                    mSpeedModel.reset(); // 网络切换时，清空数据缓存
                }
                // While the app is in the background, a network change only resets the model and
                // schedules no measurement.
                if (!XState.isAppBackground() && snifferInstance != null) {
                    snifferInstance.startNetworkMeter();
                }
            }

        };
        // This class never removes the listener, so it stays registered for as long as the
        // instance lives.
        Monitor.addListener(networkStatusListener); // 注册监听器

    }

    public void applyParameterFromConfig(Map<String, String> config) {
        mSpeedModel.applyParameterFromConfig(config);
    }

    /**
     * When the switch is off, Fast is reported without looking at measured times.
     */
    public NetworkSpeed getNetworkSpeed() {
        return mSpeedModel.isSwitchOff() ? NetworkSpeed.Fast : mSpeedModel
                .computeNetworkSpeed();
    }

    /**
     * 启动网络测速
     */
    public void startNetworkMeter() {

        // Serializes concurrent starts, such as a status-change callback and a
        // MonitorDelegate.start call, so each one cancels and replaces the task in turn.
        synchronized (this) {

            try {
                TBSdkLog.i(TAG, "[startNetworkMeter]" + mSpeedModel.is2G()
                                + "  " + mSpeedModel.isSwitchOff()
                );

                // 开关关闭时不需要触发测速
                if (mSpeedModel.isSwitchOff()) {
                    // A switched-off meter schedules nothing and leaves any earlier task as it
                    // was.
                    return;
                }

                // 设置新的网络模式
                mSpeedModel.setNetworkStatus(NetworkStatusHelper.getStatus());

                // 2G模式下不进行测速
                if (!mSpeedModel.is2G()) {

                    // Cancelling the old task before creating a new one means the meter only
                    // references one scheduled task.
                    if (mNetworkMeterTask != null) {
                        mNetworkMeterTask.cancel();
                    }
                    Runnable runnable = new Runnable() {
                        public void run() {
                            // If a previous measurement is still running, this run does nothing
                            // instead of starting a second one.
                            if (asyncTask == null) {
                                asyncTask = new AsyncTask<Void, Void, Void>() {

                                    @Override
                                    protected void onPostExecute(Void result) {
                                        // Clearing the field lets the next task run start a fresh
                                        // AsyncTask, because an AsyncTask instance can execute
                                        // only once.
                                        if (asyncTask != null) {
                                            asyncTask = null;
                                        }
                                        super.onPostExecute(result);
                                    }
                                    protected Void doInBackground(Void... params) {
                                        TBSdkLog.d(TAG,
                                                "[doInBackground]");
                                        // If the app has gone to the background, the scheduled
                                        // task is cancelled instead of measuring.
                                        if (XState.isAppBackground()) {
                                            if (mNetworkMeterTask != null) {
                                                mNetworkMeterTask.cancel();
                                            }
                                        } else {
                                            // A task cancelled after this run was scheduled skips
                                            // the requests.
                                            if (mNetworkMeterTask != null && !mNetworkMeterTask.isCancelled()) {
                                                try {
                                                    // CDN is measured before Mtop; each result is a time
                                                    // in milliseconds, or -1 on failure.
                                                    mSpeedModel.setCDNNetworkTime(startNetworkMeterForUrl(mSpeedModel.getCDNServerUrl()));
                                                    mSpeedModel.setMtopNetworkTime(startNetworkMeterForUrl(mSpeedModel.getMtopServerUrl()));

                                                    if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                                                        TBSdkLog.d(
                                                                TAG,
                                                                "[doInBackground]mSpeedModel. Speed:"
                                                                        + mSpeedModel
                                                                        .getCDNNetworkTime()
                                                                        + "  "
                                                                        + mSpeedModel
                                                                        .getMtopNetworkTime());
                                                        TBSdkLog.d(
                                                                TAG,
                                                                "[doInBackground]mSpeedModel. Speed:"
                                                                        + mSpeedModel
                                                                        .computeNetworkSpeed()
                                                                        + " network status"
                                                                        + mSpeedModel
                                                                        .getNetworkStatus());

                                                    }
                                                    // 若请求失败，再做一次进行重试
                                                    if (mSpeedModel
                                                            .getCDNNetworkTime() <= 0
                                                            || mSpeedModel
                                                            .getMtopNetworkTime() <= 0) {
                                                        // Non-positive times mark a failure, so both URLs
                                                        // are measured again once. The retry results replace
                                                        // the first ones even if they fail too.
                                                        mSpeedModel.setCDNNetworkTime(startNetworkMeterForUrl(mSpeedModel.getCDNServerUrl()));
                                                        mSpeedModel
                                                                .setMtopNetworkTime(startNetworkMeterForUrl(mSpeedModel
                                                                        .getMtopServerUrl()));

                                                        if (TBSdkLog
                                                                .isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                                                            TBSdkLog.d(
                                                                    TAG,
                                                                    "[doInBackground]mSpeedModel. Retry Speed:"
                                                                            + mSpeedModel
                                                                            .getCDNNetworkTime()
                                                                            + "  "
                                                                            + mSpeedModel
                                                                            .getMtopNetworkTime());
                                                            TBSdkLog.d(
                                                                    TAG,
                                                                    "[doInBackground]mSpeedModel. Retry Speed:"
                                                                            + mSpeedModel
                                                                            .computeNetworkSpeed()
                                                                            + " network status"
                                                                            + mSpeedModel
                                                                            .getNetworkStatus());

                                                        }
                                                    }
                                                } catch (Exception e) {
                                                    // Any exception ends this run; times already stored
                                                    // in the model stay there.
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                        return null;
                                    }
                                };
                                // doInBackground runs on a worker thread and onPostExecute on the
                                // main thread.
                                asyncTask.execute();
                            }
                        }
                    };

                    TBSdkLog.i(TAG, "[startNetworkMeter]"
                            + "mSpeedModel.getMeterDelayTime():"
                            + mSpeedModel.getMeterDelayTime());
                    // 创建新任务
                    mNetworkMeterTask = new Task(runnable, true,
                            mSpeedModel.getMeterDelayTime());
                    // Sent with zero extra delay; the meter delay from the model is passed to the
                    // Task itself.
                    DelayTaskMgr.sendTaskDelayed(mNetworkMeterTask, 0);
                }
            } catch (Exception e) {
                // Any failure while scheduling is logged and swallowed, so no new task is started.
                TBSdkLog.w(TAG, "startNetworkMeter fail.", e);
            }

        }

    }

    /**
     * 对指定地址测速，失败时返回-1
     * @throws java.net.MalformedURLException
     */
    private long startNetworkMeterForUrl(String url)
            throws MalformedURLException {
        TBSdkLog.i(TAG, "[startNetworkMeterForUrl]");
        long beginTime = System.currentTimeMillis();
        // -1 is the failure value; it is kept unless a response with a positive status code
        // arrives.
        long length = -1;

        try {
            Network mNetWork = new DegradableNetwork(mContext);
            Request request = new RequestImpl(new URL(url));
            request.setCookieEnabled(false); // Cookie为无用数据
            request.setBizId(MONITOR_BIZID); // special bizId for monitor request

            Response response = mNetWork.syncSend(request, mContext);
            // A null response, or a status code of zero or below, counts as a failure.
            if (response == null) {
                length = -1;
            } else if (response.getStatusCode() <= 0) {
                length = -1;
            } else {
                // Wall-clock fallback; for example, a begin time of 1000 and an end time of 1250
                // give 250 ms.
                length = System.currentTimeMillis() - beginTime;

                // When statistics exist, their one-way time replaces the measured span, even when
                // it is smaller or zero.
                if (response.getStatisticData()!=null) {
                    length = response.getStatisticData().oneWayTime_AEngine; // 优先使用统计数据中的耗时
                }
            }
        } catch (Exception e) {
            // Errors while building or sending the request, including a malformed URL, also yield
            // -1.
            e.printStackTrace();
            length = -1;
        }

        return (length);
    }

    /**
     * 停止网络测速定时器
     */
    public void stopNetworkMeter() {
        if (mNetworkMeterTask != null) {
            mNetworkMeterTask.cancel();
        }
        if (asyncTask != null) {
            // Passing true interrupts the worker thread if it is in the middle of a request.
            // Nulling the field lets a later start create a new AsyncTask.
            asyncTask.cancel(true);
            asyncTask = null;
        }
    }

}
