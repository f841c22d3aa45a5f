/*
 * Keeps per-day network traffic counters across app restarts and hands each finished day to an
 * uploader. Both jobs run on AsyncTask background threads: construction starts a recovery pass,
 * and each persistTrafficStats call starts a persist pass. A persist pass snapshots
 * TrafficStatsManager's live counters and serializes them to the trafficStats file in the app's
 * files directory. A date string kept in ConfigStoreManager marks which day the file and the
 * counters belong to. When that stored date differs from today, the old day's numbers are uploaded
 * and counting restarts; on the same day, recovery adds the saved numbers back into the live
 * counters.
 */
package anetwork.channel.traffic;

import android.content.Context;
import android.os.AsyncTask;
import android.text.format.Time;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import mtopsdk.common.util.ConfigStoreManager;
import mtopsdk.common.util.MtopUtils;
import mtopsdk.common.util.RemoteConfig;
import mtopsdk.common.util.StringUtils;
import mtopsdk.common.util.TBSdkLog;

public class TrafficStatistics {
    private static final String TAG = "ANet.TrafficStatistics";
    private static final String STORE_ITEM_DATE_STR = "ITEM_DATE_STR";
    private Context mContext;
    private String mDateStr;
    private ConfigStoreManager storeMgr = null;
    /**
     * Read by TrafficStatsManager.count as the number of requests between persist passes; each
     * persist pass reloads it from RemoteConfig.
     */
    public static int PERSIST_TRAFFIC_THRESHOLD = 30;
    private IUploadTrafficStats uploadStats;

    public TrafficStatistics(Context context) {
        storeMgr = ConfigStoreManager.getInstance();
        if (context == null) {
            throw new IllegalArgumentException("[TrafficStatistics] mContext can not be null.");
        }
        this.mContext = context.getApplicationContext();
        uploadStats = new UTUploadTrafficStats();
        // mDateStr is fixed here, and recovery compares the stored date against this value rather
        // than recomputing it.
        mDateStr = getCurrentDateStr();
        initPersistTrafficThreshold();

        // Recovery runs asynchronously, so the constructor returns before saved counts are merged
        // back into the live map.
        AsyncTrafficTask task = new AsyncTrafficTask();
        task.execute(false);
    }


    public void persistTrafficStats() {
        AsyncTrafficTask task = new AsyncTrafficTask();
        task.execute(true);
    }

    class AsyncTrafficTask extends AsyncTask<Boolean, Void, Void> {
        // params[0]: true persists the current stats, false recovers the stored ones
        @Override
        protected Void doInBackground(Boolean... params) {
            // Any exception from either pass is dropped silently here, beyond whatever the pass
            // logged itself.
            try {
                boolean isPersist = params[0];
                if (isPersist) {
                    persistTrafficStatsTask();
                } else {
                    recoveryTrafficStatsTask();
                }
            } catch (Exception ignored) {
            }
            return null;
        }
    }

    private void persistTrafficStatsTask() {
        TBSdkLog.d(TAG, "[persistTrafficStatsTask] called");
        // Today's date is recomputed on every pass so a process that stays alive past midnight in
        // GMT+8 notices the day change.
        mDateStr = getCurrentDateStr();
        Map<String, Long> tempStats = new HashMap<String, Long>();
        // Each counter's current value is copied into a plain map, since TrafficStatsEntity does
        // not implement Serializable and cannot be written to the file.
        for (Map.Entry<String, TrafficStatsManager.TrafficStatsEntity> entry : TrafficStatsManager.getTrafficStatsMap().entrySet()) {
            tempStats.put(entry.getKey(), entry.getValue().get());
        }
        TrafficStatsDO trafficStatsDO = new TrafficStatsDO();
        trafficStatsDO.bizIdDomainStats = tempStats;
        String mLastDateStr = storeMgr.getConfigItem(mContext, "MtopConfigStore", "TRAFFIC_STATS_STORE.", STORE_ITEM_DATE_STR);
        // Day rolled over, so the snapshot belongs to the stored date. Example: stored day A,
        // today day B, so the stored date becomes B, live counters reset, the snapshot is uploaded
        // under A, and the file is overwritten with an empty object dated B whose map is null.
        if (StringUtils.isNotBlank(mLastDateStr) && !mLastDateStr.equals(mDateStr)) {
            storeMgr.saveConfigItem(mContext, "MtopConfigStore", "TRAFFIC_STATS_STORE.", STORE_ITEM_DATE_STR, mDateStr);
            TrafficStatsManager.reset();
            trafficStatsDO.setDataStr(mLastDateStr);
            uploadTrafficStats(trafficStatsDO);
            trafficStatsDO = new TrafficStatsDO();
            trafficStatsDO.setDataStr(mDateStr);
        } else {
            trafficStatsDO.setDataStr(mDateStr);
            // First run: no stored date yet, so today's date is recorded and the snapshot is saved
            // as today's.
            if (StringUtils.isBlank(mLastDateStr)) {
                storeMgr.saveConfigItem(mContext, "MtopConfigStore", "TRAFFIC_STATS_STORE.", STORE_ITEM_DATE_STR, mDateStr);
            }
        }
        // The file gets the last object built above, so after a rollover it holds the empty object
        // dated today.
        MtopUtils.writeObject(trafficStatsDO, mContext.getFilesDir(), "trafficStats");
        initPersistTrafficThreshold();
    }

    private void recoveryTrafficStatsTask() {
        TBSdkLog.d(TAG, "[recoveryTrafficStatsTask] called");
        String mLastDateStr = storeMgr.getConfigItem(mContext, "MtopConfigStore", "TRAFFIC_STATS_STORE.", STORE_ITEM_DATE_STR);
        // With no stored date there has never been a persist pass, so there is nothing to recover.
        if (StringUtils.isBlank(mLastDateStr)) {
            return;
        }
        // The stored date moves to today before the file is read, so an old day is handled only
        // once even if reading fails.
        if (!mLastDateStr.equals(mDateStr)) {
            storeMgr.saveConfigItem(mContext, "MtopConfigStore", "TRAFFIC_STATS_STORE.", STORE_ITEM_DATE_STR, mDateStr);
        }
        TrafficStatsDO trafficStatsDO = null;
        try {
            trafficStatsDO = (TrafficStatsDO) MtopUtils.readObject(mContext.getFilesDir(), "trafficStats");
        } catch (Exception e) {
            TBSdkLog.e(TAG, "[recoveryTrafficStats] deserialization trafficStatsDO error. ---" + e.toString());
        }
        if (trafficStatsDO != null) {
            // The file still holds a previous day's data, so it is uploaded with the date it was
            // saved under; an empty object left by a rollover is rejected by the uploader's
            // isValid check.
            if (!mLastDateStr.equals(mDateStr)) {
                uploadTrafficStats(trafficStatsDO);
            } else {
                // Same day: the saved counts are added onto whatever has been counted since
                // start-up, carrying counts from before the restart forward.
                Map<String, Long> bizIdDomainStats = trafficStatsDO.bizIdDomainStats;
                if (bizIdDomainStats != null) {
                    for (Map.Entry<String, Long> entry : bizIdDomainStats.entrySet()) {
                        // A failing entry, such as a null value that cannot unbox to long, is
                        // skipped without stopping the rest.
                        try {
                            TrafficStatsManager.addAndGet(entry.getKey(), entry.getValue());
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
    }

    private void uploadTrafficStats(TrafficStatsDO trafficStatsDO) {
        if (uploadStats != null) {
            uploadStats.upload(trafficStatsDO);
        }
    }

    private void initPersistTrafficThreshold() {
        PERSIST_TRAFFIC_THRESHOLD = RemoteConfig.getInstance().persistTrafficThreshold;
    }

    /**
     * Builds year-month-day in the GMT+8 zone with no zero padding; Time.month is zero-based,
     * hence the +1, so the third month prints as 3, not 2 or 03.
     */
    private String getCurrentDateStr() {
        Time t = new Time("GMT+8");
        t.setToNow();
        StringBuilder dateStr = new StringBuilder();
        dateStr.append(t.year).append("-").
                append(t.month + 1).append("-").
                append(t.monthDay);
        return dateStr.toString();
    }

    interface IUploadTrafficStats {
        void upload(TrafficStatsDO trafficStatsDO);
    }

    static class TrafficStatsDO implements Serializable {
        /**
         * Kept fixed so that a file written by an earlier run still deserializes.
         */
        private static final long serialVersionUID = 826010711592549463L;
        private String dataStr;
        public Map<String, Long> bizIdDomainStats;

        public TrafficStatsDO() {
            bizIdDomainStats = null;
        }

        public String getDataStr() {
            return dataStr;
        }

        public void setDataStr(String dataStr) {
            this.dataStr = dataStr;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder("TrafficStatsDO [");
            builder.append(" dateStr=").append(dataStr);
            builder.append(", bizIdDomainStats=").append(bizIdDomainStats);
            builder.append("]");
            return builder.toString();
        }

        /**
         * An object is worth uploading only with a non-blank date and at least one counter.
         */
        public boolean isValid() {
            return !(StringUtils.isBlank(dataStr) || bizIdDomainStats == null ||
                    bizIdDomainStats.isEmpty());
        }
    }
}
