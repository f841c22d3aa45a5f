/*
 * Receives Agoo push callbacks and turns each message body, a JSON object, into a system
 * notification. The body's ticker, title, text and scheme fields fill the notification. A
 * parseable scheme becomes the tap target; otherwise a tap opens the login activity. Sound and
 * vibration are added only when the matching switches in default shared preferences are true.
 * Every notification is posted under id 0, so a new message replaces the previous one. Errors and
 * registration events are only logged.
 */
package com.alibaba.dt.cloudbi.framework;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.dt.op.lang.util.StringUtil;
import com.alibaba.dt.opm.util.LogUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.agoo.TaobaoBaseIntentService;

public class TaobaoIntentService extends TaobaoBaseIntentService {

    private static final String TAG = "AgooIntentService";
    // 消息是否播放提示音
    private static final String MESSAGE_SOUND= "message_sound";

    // 消息是否震动
    private static final String MESSAGE_VIBRATION = "message_vibration";

    /**
     * Reads the sound switch. A missing key or any exception while reading gives false.
     */
    public boolean getMessageSound(Context context){
        boolean data=false;
        try {
            data= PreferenceManager.getDefaultSharedPreferences(context).getBoolean(MESSAGE_SOUND, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Same as getMessageSound, but for the vibration switch.
     */
    public boolean getMessageVibration(Context context){
        boolean data=false;
        try {
            data= PreferenceManager.getDefaultSharedPreferences(context).getBoolean(MESSAGE_VIBRATION, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    @Override
    protected void onError(Context context, String errorId) {

        Log.d(TAG, "onError()["+errorId+"]");
    }

    @Override
    protected void onRegistered(Context context, String registered) {

        Log.d(TAG, "onRegistered()["+registered+"]");
    }

    @Override
    protected void onUnregistered(Context context, String registrationId) {

    }

    @Override
    protected void onMessage(Context context, Intent message) {
        Log.d(TAG, "onUserMessage()["+message.toString()+"]");// intent 调试
        String data = message.getStringExtra("body");
        String source = message.getStringExtra("message_source");
        Log.d(TAG, "onMessage():["+ data +"]"+"Channel:"+source);
        // A missing or empty body posts nothing. Any failure in parsing or building below is
        // logged and not rethrown.
        if(!TextUtils.isEmpty(data)){
            try{
                JSONObject jsonObject = JSON.parseObject(data);
                Application application = getApplication();
                NotificationManager nm = (NotificationManager)
                        getSystemService(android.content.Context.NOTIFICATION_SERVICE);
                // 使用拿到的数据显示一个通知；1.获取通知栏管理器

                String ticker = jsonObject.getString("ticker");
                String title = jsonObject.getString("title");
                String text = jsonObject.getString("text");
                String scheme = jsonObject.getString("scheme");

                Intent notificationIntent = new Intent();

                // 解析scheme
                Uri uri = null;
                if(!StringUtil.isEmpty(scheme)) {
                    try {
                        uri = Uri.parse(scheme);
                    } catch (Exception e){
                        LogUtil.e(e, "parse uriString error. uriString=" + scheme);
                    }
                }
                // uri stays null when the scheme is empty or fails to parse, and both cases fall
                // back to the login screen.
                if(uri == null) {
                    // 默认打开登陆页面
                    ComponentName cn = new ComponentName(context,
                            "com.alibaba.dt.cloudbi.login.activity.CloudBILoginActivity");
                    notificationIntent.setComponent(cn);
                } else {
                    notificationIntent.setData(uri);
                }

                // Request code 0 with FLAG_UPDATE_CURRENT updates a matching existing
                // PendingIntent rather than creating another.
                PendingIntent contentIntent = PendingIntent.getActivity(application, 0, notificationIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                Notification notification = new Notification.Builder(context)//创建Notification.Builder对象
                        .setAutoCancel(true)//设置点击后自动取消
                        .setContentTitle(title)//设置Content title
                        .setTicker(ticker)//设置ticker
                        .setContentText(text)//设置Content text
                        .setContentIntent(contentIntent)//设置监听Notification
                        .setSmallIcon(com.alibaba.dt.cloudbi.sharelibrary.R.mipmap.ic_launcher)//设置 small icon
                        .setWhen(System.currentTimeMillis())//设置时间
                        .setOngoing(true)//设置不可划动清除
                        .getNotification();

                // ONLY_ALERT_ONCE keeps a repost under the same id from sounding or vibrating
                // again while the earlier notification is still shown.
                notification.flags |= Notification.FLAG_AUTO_CANCEL;
                notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;

                if(getMessageSound(application)){
                    // Plain assignment sets defaults here, and vibration is then ORed in, so both
                    // can be active together.
                    notification.defaults = Notification.DEFAULT_SOUND;
                }

                if(getMessageVibration(application)){
                    notification.defaults |= Notification.DEFAULT_VIBRATE;
                    // The pattern waits 1000 ms, then vibrates for 1000 ms.
                    notification.vibrate = new long[] { 1000, 1000 };
                }
                // 用定义好的notificationId发通知
                nm.notify(0, notification);
            }catch (Exception e){
                LogUtil.e(e, "process agoo message error. message=" + data);
            }
        }
    }
}
