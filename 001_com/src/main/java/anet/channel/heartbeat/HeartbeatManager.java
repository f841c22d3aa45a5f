/*
 * Schedules one-shot heartbeat alarms and turns each firing into a ping. A single process-wide
 * instance is created on the first getInstance call. Its first set call builds one broadcast
 * PendingIntent and later calls reuse it. Each set call arms one alarm on the elapsed-realtime
 * clock after the given delay. When the alarm fires, the nested Receiver clears the shared
 * setAlarm flag and calls SessionCenter's onPing, so every further beat needs another set call.
 */
package anet.channel.heartbeat;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import anet.channel.SessionCenter;
import anet.channel.util.ALog;

import java.util.Calendar;

public class HeartbeatManager {
    /**
     * Interval table indexed by nowLevel; this class only ever sets nowLevel to 0, so getInterval
     * returns 20.
     */
    private static final int[] values = {20, 65, 70};
    /**
     * Two hours minus one second: 7,199,000 ms.
     */
    private static final long UPGRADE_TIME = 2 * 3600 * 1000 - 1000;
    private static HeartbeatManager sInstance = null;
    private Context mContext;
    private AlarmManager mAlarmManager;
    private PendingIntent mAlarmPendingIntent;
    /**
     * Static so the Receiver, which holds no reference to the manager, can clear it when the alarm
     * fires; set raises it after arming.
     */
    private static boolean setAlarm = false;
    private boolean justUpgrade = false;
    private int[] upgradeFailTimes = { 0, 0, 0 };

    private int nowLevel;
    private long setLevelTime;


    private HeartbeatManager(Context context) {
        try {
            mContext = context;
            nowLevel = 0;
            setLevelTime = System.currentTimeMillis();
            // If this throws, mAlarmManager stays null and set returns without arming anything.
            mAlarmManager = (AlarmManager)mContext.getSystemService(Context.ALARM_SERVICE);
        } catch (Throwable e) {
            ALog.e("HeartbeatManager", null, e);
        }
    }

    /**
     * Synchronized so concurrent first calls build only one instance; the context passed on later
     * calls is ignored.
     */
    public synchronized static HeartbeatManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new HeartbeatManager(context);
        }
        return sInstance;
    }

    public void set(int heartbeat) {
        synchronized (this) {
            if (mAlarmManager == null) {
                return;
            }

            if (this.setLevelTime < 0) {
                this.setLevelTime = System.currentTimeMillis();
            }

            if (mAlarmPendingIntent == null) {
                Intent intent = new Intent(mContext, Receiver.class);
                intent.setAction("anetwork.channel.intent.action.COMMAND");
                intent.putExtra("command", 1);
                // The same intent with request code 0 and flags 0 yields the same PendingIntent,
                // so re-arming replaces the pending alarm rather than adding a second one.
                mAlarmPendingIntent = PendingIntent.getBroadcast(mContext, 0, intent, 0);
            }

            if (ALog.isPrintLog(1)) {
                ALog.d("heartbeat interval:" + heartbeat + " ms", null);
            }
            Calendar calendar = Calendar.getInstance();
            // Calendar serves only as arithmetic on the elapsed-realtime value: with
            // elapsedRealtime 100000 and heartbeat 20000, the trigger is at 120000 ms since boot.
            calendar.setTimeInMillis(SystemClock.elapsedRealtime());
            calendar.add(Calendar.MILLISECOND, heartbeat);

            // From API 19 the system may defer a plain set, so setExact is tried first.
            if (Build.VERSION.SDK_INT >= 19) {
                boolean exact = false;
                try {
                    mAlarmManager.setExact(AlarmManager.ELAPSED_REALTIME, calendar.getTimeInMillis(), mAlarmPendingIntent);
                    exact = true;
                } catch (Exception e) {
                    ALog.e(e.toString(), null);
                    e.printStackTrace();
                } finally {
                    // fall back to an inexact alarm when setExact failed
                    if (!exact) {
                        mAlarmManager.set(AlarmManager.ELAPSED_REALTIME, calendar.getTimeInMillis(), mAlarmPendingIntent);
                    }
                }
            } else {
                mAlarmManager.set(AlarmManager.ELAPSED_REALTIME, calendar.getTimeInMillis(), mAlarmPendingIntent);
            }
            setAlarm = true;

        }
    }

    public int getInterval() {
        return values[this.nowLevel];
    }

    /**
     * Has no effect before the first set call, because the PendingIntent is built there.
     */
    public void cancel() {
        if (mAlarmManager != null && mAlarmPendingIntent != null) {
            mAlarmManager.cancel(mAlarmPendingIntent);
        }
    }

    public static class Receiver extends BroadcastReceiver {
        public Receiver() {
            super();
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            ALog.d("[onReceive]", null);

            setAlarm = false;
            if ("anetwork.channel.intent.action.COMMAND".equals(intent.getAction())) {
                int cmd = intent.getIntExtra("command", -1);
                if (cmd == 1) {
                    SessionCenter.getInstance().onPing();
                }
            }
        }
    }
}
