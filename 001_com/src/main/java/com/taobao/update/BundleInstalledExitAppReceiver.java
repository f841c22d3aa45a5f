/*
 * Kills the app's processes when its broadcast arrives while UpdateManager.sAppForground is false,
 * and cancels the alarm that sends that broadcast; cancelAlarmService also clears
 * UpdateManager.sKillerAlarmStarted, a flag it shares with UpdateManager.
 */
package com.taobao.update;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.taobao.atlas.runtime.ActivityTaskMgr;
import android.taobao.atlas.runtime.RuntimeVariables;
import android.util.Log;

import com.taobao.update.utils.UpdateUtils;

/**
 * Woken by the alarm UpdateManager sets once a bundle update is installed: while the app is in
 * the background it kills the process, so the next start runs the new bundles.
 */
public class BundleInstalledExitAppReceiver extends BroadcastReceiver {

    static final String ACTION = "com.taobao.update.bundle.action.BUNDLEINSTALLED_EXIT_APP";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action, or a foreground app, makes the broadcast a no-op.
        if (ACTION.equals(intent.getAction()) && !UpdateManager.sAppForground) {
            Log.d("BundleInstaller", "app in background, kill process to take the bundle update");
            cancelAlarmService();
            ActivityTaskMgr.getInstance().clearActivityStack();
            // Child processes are killed first, because no line after killing this process's own
            // pid would run.
            UpdateUtils.killChildProcesses(context);
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    public static void cancelAlarmService() {
        Context context = RuntimeVariables.androidApplication;
        Intent intent = new Intent(context, BundleInstalledExitAppReceiver.class);
        intent.setAction(ACTION);
        // AlarmManager.cancel finds the alarm by an equal intent: same component, same action and
        // request code 0.
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(sender);
        UpdateManager.sKillerAlarmStarted = false;
    }
}
