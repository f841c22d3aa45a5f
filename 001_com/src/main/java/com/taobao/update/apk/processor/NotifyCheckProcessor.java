/*
 * Limits how often a background, non-forced APK update may remind the user, by counting reminders
 * per version per calendar day in a private SharedPreferences file. execute fails with -53 when
 * the update is skipped; otherwise it reads today's count, raises it while it stays below
 * remindCount, and fails with -52 once the limit is reached.
 */
package com.taobao.update.apk.processor;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.taobao.update.apk.ApkUpdateContext;
import com.taobao.update.apk.MainUpdateData;
import com.taobao.update.framework.Processor;
import com.taobao.update.framework.UpdateRuntime;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class NotifyCheckProcessor implements Processor<ApkUpdateContext> {

    @Override
    public void execute(ApkUpdateContext taskInfo) {
        if (taskInfo.skipUpdate()) {
            taskInfo.success = false;
            taskInfo.errorCode = -53;
        } else if (taskInfo.background && !taskInfo.isForceUpdate()) {
            MainUpdateData info = taskInfo.mainUpdate;
            // get returns -1 when nothing is stored yet. With remindCount 2, the first call stores
            // 1 (-1 < 2), the second stores 2 (1 < 2), and the third fails with -52 (2 < 2 is
            // false).
            int notifyTimes = NotificationRecordStorage.get(info.version);
            // A remindCount of 0 or less always fails here, so no reminder is allowed at all.
            if (info.remindCount > 0 && notifyTimes < info.remindCount) {
                NotificationRecordStorage.update(info.version, info.remindCount);
            } else {
                taskInfo.success = false;
                taskInfo.errorCode = -52;
            }
        }
    }


    public static class NotificationRecordStorage {

        private static final String STORAGE_DATABASE = "notification_record";

        public NotificationRecordStorage() {
        }

        public static void update(String newVersion, int notificationTimes) {
            if (!TextUtils.isEmpty(newVersion) && notificationTimes > 0) {
                int newVersionTimes = get(newVersion);
                SharedPreferences sp = getDatabase();
                SharedPreferences.Editor editor = sp.edit();
                String key = getKey(newVersion);
                // The first reminder for a key wipes every stored entry, so counts for older days
                // or versions do not pile up. Once the count has reached notificationTimes,
                // nothing is changed and the commit writes no new value.
                if (newVersionTimes <= 0) {
                    //clear
                    editor.clear();
                    // set it to 1 in first notification
                    editor.putInt(key, 1);
                } else if (newVersionTimes < notificationTimes) {
                    editor.putInt(key, ++newVersionTimes);
                }
                editor.commit();
            }
        }

        /**
         * Wipes all records and stores 0 for today's key; get then reports 0, which update treats
         * like a first reminder.
         */
        public static void clear(String newVersion) {
            SharedPreferences sp = getDatabase();
            SharedPreferences.Editor editor = sp.edit();
            String key = getKey(newVersion);
            editor.clear();
            editor.putInt(key, 0);
            editor.commit();
        }

        public static int get(String newVersion) {
            int times = -1;
            if (!TextUtils.isEmpty(newVersion)) {
                SharedPreferences sp = getDatabase();
                String key = getKey(newVersion);
                times = sp.getInt(key, times);
            }
            return times;
        }

        private static String getKey(String newVersion) {
            String key = "";
            if (!TextUtils.isEmpty(newVersion)) {
                // The formatter uses the default time zone, so the key, the version followed by
                // yyyy-MM-dd, changes at local midnight and the count starts over each day.
                String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
                key = newVersion + today;
            }
            return key;
        }

        public static SharedPreferences getDatabase() {
            SharedPreferences sp = UpdateRuntime.getContext().getSharedPreferences(STORAGE_DATABASE, Context.MODE_PRIVATE);
            return sp;
        }
    }
}
