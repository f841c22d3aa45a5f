/*
 * Gates every statistics event behind an off switch read through UtilityImpl, then hands it to the
 * DBHelper singleton and discards any Throwable, so callers never see a failed record. Connection,
 * disconnection, failure and ping events are enriched with the current network type and APN from
 * the nested NetworkType helper, and failures are dropped while no network is available.
 * createUpdateData decides whether a batch should be built for upload from the time since the last
 * successful upload and DBHelper's pending log count, and caps hand-outs per day through a second
 * preferences file. After an upload, onUpdateSucc or onUpdateFail reports the outcome, and only
 * success moves the stored upload time.
 */
package com.taobao.accs.statistics;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.taobao.accs.utl.ALog;
import com.taobao.accs.utl.UtilityImpl;
import com.taobao.verify.Verifier;

public class StatisticsManager {

    private static final String TAG = "StatisticsManager";

    public static final int ACCS_STATISTICS_MAX_COUNT = Integer.MAX_VALUE;

    public static  final String ACCS_STATISTICS_OFF = "accs_statistics_off";

    /**
     * Action strings a caller can pass as the action argument of onConnected, onDisconnected or
     * onFail; they reach DBHelper unchanged.
     */
    public static final String ACTION_CONNET_SUCC = "connet_succ";
    public static final String ACTION_CONNET_FAIL = "connet_fail";
    public static final String ACTION_DISCONNECTED = "disconnected";
    public static final String ACTION_AUTH_SUCC = "auth_succ";
    public static final String ACTION_AUTH_FAIL = "auth_fail";

    public StatisticsManager() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    /**
     * Asks DBHelper to count its stored logs; the off check sits inside the try here, so even an
     * exception from that check is swallowed.
     */
    public static void statisticAccslogsCount(Context context) {
        try {
            ALog.d(TAG, "statisticAccslogsCount");
            if (UtilityImpl.isAccsStatisticsOff(context)) {
                ALog.d(TAG, "isAccsStatisticsOff:true");
                return;
            }
            DBHelper.getInstance(context).statisticAccslogsCount(context);
        }catch (Throwable throwable){
        }

    }

    /**
     * Forwards the service start time to DBHelper; like each recorder below, it does nothing while
     * statistics are off and a failed write stays silent.
     */
    public static void onServiceStartrd(Context context, long startTime) {
        try {
            ALog.d(TAG, "onServiceStartrd");
            if (UtilityImpl.isAccsStatisticsOff(context)) {
                ALog.d(TAG, "isAccsStatisticsOff:true");
                return;
            }

            DBHelper.getInstance(context).onServiceStartrd(startTime);
        }catch (Throwable throwable){}

    }

    /**
     * Forwards startTime to DBHelper's flush step under the same off check and silent failure
     * handling.
     */
    public static void flushService(Context context, long startTime) {
        try {
            ALog.d(TAG, "flushService");
            if (UtilityImpl.isAccsStatisticsOff(context)) {
                ALog.d(TAG, "isAccsStatisticsOff:true");
                return;
            }

            DBHelper.getInstance(context).flushService(startTime);
        }catch (Throwable throwable){
        }

    }

    /**
     * Forwards startTime to DBHelper's clear step under the same off check and silent failure
     * handling.
     */
    public static void clearService(Context context, long startTime) {
        try {
            ALog.d(TAG, "clearService");
            if (UtilityImpl.isAccsStatisticsOff(context)) {
                ALog.d(TAG, "isAccsStatisticsOff:true");
                return;
            }

            DBHelper.getInstance(context).clearService(startTime);
        }catch (Throwable throwable){}

    }

    /**
     * 记录accs建立长链接的日志信息
     */
    public static void onConnected(Context context, String address, long startTime, long tcp, long ssl,
                   long handshackTime, int errorCode, boolean isInapp, String proxy,
                                   int retryTime, String action) {
        try {
            if (UtilityImpl.isAccsStatisticsOff(context)) {
                ALog.d(TAG, "isAccsStatisticsOff:true");
                return;
            }

            // Network type and APN are sampled when the event is recorded, not when the connection
            // was made, so a network change in between shows up in the record.
            NetworkType networkType = NetworkType.getType(context);
            DBHelper.getInstance(context).onConnected(address, networkType.type, networkType.apn, startTime,
                    tcp, ssl, handshackTime, errorCode, isInapp, proxy, retryTime, action);
        }catch (Throwable throwable){}

    }

    /**
     * 记录accs断开长链接的日志信息
     */
    public static void onDisconnected(Context context, String address, long startTime, long tcp, long ssl,
                    long handshackTime, int errorCode, boolean isInapp, String proxy,
                                      int retryTime, String action) {
        try {
            if (UtilityImpl.isAccsStatisticsOff(context)) {
                ALog.d(TAG, "isAccsStatisticsOff:true");
                return;
            }
            // Same network sampling as onConnected, taken at the moment the disconnection is
            // recorded.
            NetworkType networkType = NetworkType.getType(context);
            DBHelper.getInstance(context).onDisconnected(address, networkType.type, networkType.apn, startTime,
                    tcp, ssl, handshackTime, errorCode, isInapp, proxy, retryTime, action);
        }catch (Throwable throwable){}

    }

    /**
     * 记录连接失败的日志信息，仅在网络可用时记录
     */
    public static void onFail(Context context, String address, int errorCode, boolean isInapp, String proxy,
                              int retryTimes, String action) {
        try {
            if (UtilityImpl.isAccsStatisticsOff(context)) {
                ALog.d(TAG, "isAccsStatisticsOff:true");
                return;
            }
            NetworkType networkType = NetworkType.getType(context);
            // Failures are not recorded offline: available is false whenever getActiveNetworkInfo
            // returns null or reports the network unavailable.
            if (networkType.available) {
                DBHelper.getInstance(context).onFail(address, networkType.type, networkType.apn, errorCode, isInapp, proxy, retryTimes, action);
            }
        }catch (Throwable throwable){}
    }

    /**
     * 某次ping的费时
     * @param context
     * @param tag		本次ping标识
     * @param duration	费时
     */
    public static void onPingRoundTrip(Context context, String tag, long duration) {
        try {
            if (UtilityImpl.isAccsStatisticsOff(context)) {
                ALog.d(TAG, "isAccsStatisticsOff:true");
                return;
            }
            NetworkType networkType = NetworkType.getType(context);
            // The timestamp is taken here at record time, while duration is the round trip the
            // caller measured.
            DBHelper.getInstance(context).onPing(tag, networkType.type, networkType.apn, System.currentTimeMillis(), duration);
        }catch (Throwable throwable){}

    }

    /**
     * 用于进行消息统计
     */
    public static void onMessage(Context context, String pkg, String serviceId, String msgId, int size, boolean duplicate, String deviceId, String userId, String toBzDate) {
        try {
            if (UtilityImpl.isAccsStatisticsOff(context)) {
                ALog.d(TAG, "isAccsStatisticsOff:true");
                return;
            }
            // Message counts are forwarded as given; the duplicate flag lets DBHelper tell
            // repeated deliveries apart.
            DBHelper.getInstance(context).onMessage(pkg, serviceId, msgId,size,duplicate,deviceId,userId,toBzDate);
        }catch (Throwable throwable){}

    }

    public static void onAck(Context context, String pkg, int command, String serviceId, String msgId, int errorCode, int rt,String deviceId, String sessionId) {
        try {
            if (UtilityImpl.isAccsStatisticsOff(context)) {
                ALog.d(TAG, "isAccsStatisticsOff:true");
                return;
            }
            // Ack results, including the round-trip value rt and the error code, are passed
            // straight through to DBHelper.
            DBHelper.getInstance(context).onAck(pkg, command, serviceId, msgId, errorCode,rt, deviceId, sessionId);
        }catch (Throwable throwable){}

    }

    /**
     * 记录election信息
     */
    public static void onElection(Context context, String hostPkg, String result, int version, int mode) {
        try {
            if (UtilityImpl.isAccsStatisticsOff(context)) {
                ALog.d(TAG, "isAccsStatisticsOff:true");
                return;
            }
            // Election outcome is stored with no network sampling, unlike the connection events.
            DBHelper.getInstance(context).onElection(hostPkg, result, version,mode);
        }catch (Throwable throwable){}

    }

    public static void onBindApp(Context context, String deviceId, String bindDate, String ret,String errorCode) {
        try {
            if (UtilityImpl.isAccsStatisticsOff(context)) {
                ALog.d(TAG, "isAccsStatisticsOff:true");
                return;
            }
            // App binding result and error code are forwarded as strings without checking them.
            DBHelper.getInstance(context).onBindApp(deviceId, bindDate, ret,errorCode);
        }catch (Throwable throwable){}
    }

    /**
     * 统计绑定用户的结果
     */
    public static void onBindUser(Context context, String deviceId, String userId, String bindDate, String ret, String errorCode) {
        try {
            if (UtilityImpl.isAccsStatisticsOff(context)) {
                ALog.d(TAG, "isAccsStatisticsOff:true");
                return;
            }
            // User binding result is forwarded like onBindApp, with the user id added.
            DBHelper.getInstance(context).onBindUser(deviceId, userId, bindDate, ret, errorCode);
        }catch (Throwable throwable){}
    }

    /**
     * 生成上传服务器的数据
     * @param context
     * @return 待上传的数据，无需上传时为null
     */
    public static byte[] createUpdateData(Context context) {
        ALog.d("db", "into--[createUpdateData]");
        // Unlike the recorders, this off check sits outside the try, so an exception from it
        // reaches the caller.
        if (UtilityImpl.isAccsStatisticsOff(context)) {
            ALog.d(TAG, "isAccsStatisticsOff:true");
            return null;
        }

        try {
            long now = System.currentTimeMillis();
            // Upload is due when more than four hours (14,400,000 ms) have passed since the last
            // success, or when DBHelper holds more than 200 pending logs; with lastUpload still at
            // its default 0, the time test always passes.
            if (now - getLastUploadTime(context) > 4 * 60 * 60 * 1000
                    || DBHelper.getInstance(context).curLogsCount > 200) {
                if(ALog.isPrintLog(ALog.Level.D)){
                    ALog.d("db", "interval:" +(System.currentTimeMillis() - getLastUploadTime(context)));
                    ALog.d("db", "curLogsCount:" + DBHelper.getInstance(context).curLogsCount);
                }
                // The try count is kept per day, so it starts again at 0 on a new day.
                int count = getLastTryCount(context);
                if(ALog.isPrintLog(ALog.Level.D)){
                    ALog.d("db", "tryCount:" + count);
                }

                // Counts 0 through 10 pass, so at most 11 batches go out per day: a stored 10
                // passes and becomes 11, and the next call fails this test.
                if (count <= 10) {
                    byte[] tmp = DBHelper.getInstance(context).getAllData();
                    // The counter advances only when DBHelper actually produced data; a null batch
                    // leaves it unchanged and the method returns null.
                    if (tmp != null) {
                        count++;
                        recordLastTryCount(context, count);
                        if(ALog.isPrintLog(ALog.Level.D)){
                            ALog.d("db", new String(tmp));
                        }
                        return tmp;
                    }
                }
            }
        }catch (Throwable throwable){}

        // Null covers statistics off, upload not due, daily cap reached, no data, or any failure.
        return null;
    }

    /**
     * 上传成功
     * @param context
     */
    public static void onUpdateSucc(Context context) {
        // The off check is outside the try here too, so an exception from it propagates.
        if (UtilityImpl.isAccsStatisticsOff(context)) {
            ALog.d(TAG, "isAccsStatisticsOff:true");
            return;
        }

        try {
            ALog.d("db", "upload accs succ!");
            // Saving the success time restarts the four-hour window in createUpdateData; the daily
            // try count is left as it is.
            recordUploadTime(context, System.currentTimeMillis());
            DBHelper.getInstance(context).onUploadSucc();
        }catch (Throwable throwable){}

    }

    /**
     * 上传失败
     * @param context
     */
    public static void onUpdateFail(Context context) {
        if (UtilityImpl.isAccsStatisticsOff(context)) {
            ALog.d(TAG, "isAccsStatisticsOff:true");
            return;
        }

        try {
            ALog.d("db", "upload accs succ!");
            // The upload time is left unchanged, so the time condition stays true and the next
            // createUpdateData can try again within the daily cap.
            DBHelper.getInstance(context).onUploadFail();
        }catch (Throwable throwable){}

    }

    private static long getLastUploadTime(Context context) {
        // A missing entry reads 0, which makes the elapsed time huge and the upload immediately
        // due.
        SharedPreferences preferences = context.getSharedPreferences("ACCS_SDK", Context.MODE_PRIVATE);
        return preferences.getLong("lastUpload", 0);
    }

    private static void recordUploadTime(Context context, long time) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ACCS_SDK", Context.MODE_PRIVATE).edit();
        editor.putLong("lastUpload", time);
        // commit writes synchronously, so the new time is visible to the next createUpdateData
        // call.
        editor.commit();
    }

    private static void recordLastTryCount(Context context, int count) {
        try {
            // Clearing before writing keeps only today's key, so counts from earlier days are
            // dropped.
            SharedPreferences.Editor editor = context.getSharedPreferences("upload_accs_policy", Context.MODE_PRIVATE).edit();
            editor.clear();
            editor.putInt(UtilityImpl.formatDay(System.currentTimeMillis()), count);
            editor.commit();
            if(ALog.isPrintLog(ALog.Level.D)){
                ALog.d("db", "key:" + UtilityImpl.formatDay(System.currentTimeMillis()) + " count:" + count);
            }
        } catch (Throwable e) {
            ALog.e(TAG, "recordLastTryCount error " + e.toString());
        }
    }

    private static int getLastTryCount(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("upload_accs_policy", Context.MODE_PRIVATE);
        // The key is today's date string from UtilityImpl.formatDay; a missing key reads as 0.
        int count = preferences.getInt(UtilityImpl.formatDay(System.currentTimeMillis()), 0);
        // A zero count means no batch has gone out today, so any keys left from earlier days are
        // cleared.
        if (count == 0) {
            SharedPreferences.Editor editor = context.getSharedPreferences("upload_accs_policy", Context.MODE_PRIVATE).edit();
            editor.clear();
            editor.commit();
        }
        if(ALog.isPrintLog(ALog.Level.D)){
            ALog.d("db", "key:" + UtilityImpl.formatDay(System.currentTimeMillis()) + " count:" + count);
        }
        return count;
    }

    /**
     * Snapshot of connectivity used to tag connection, failure and ping records.
     */
    private static class NetworkType{
        boolean available;
        String type;
        String apn;

        private NetworkType(boolean available, String type, String apn) {
            if (Boolean.FALSE) {
                String.valueOf(Verifier.class);
            }
            this.available = available;
            this.type = type;
            this.apn = apn;
        }

        private static NetworkType getType(Context context) {
            ConnectivityManager connectionManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectionManager.getActiveNetworkInfo();
            // With no active network, available is false and apn is empty; otherwise apn is
            // whatever getExtraInfo returns.
            boolean available = networkInfo == null ? false : networkInfo.isAvailable();
            String apn = networkInfo == null ? "" : networkInfo.getExtraInfo();
            // type comes from UtilityImpl.getNetworkType and not from networkInfo, so it is filled
            // even when networkInfo is null.
            return new NetworkType(available, UtilityImpl.getNetworkType(context), apn);
        }
    }
}
