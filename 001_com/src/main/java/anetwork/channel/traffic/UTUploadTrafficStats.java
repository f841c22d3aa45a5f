/*
 * Reports a day's traffic counters to AppMonitor as one stat per host. The constructor registers
 * the NetworkSDK/TrafficStats monitor point with date, bizId, isBackground and host dimensions and
 * a size measure. upload then regroups the flat counter map by business ID and background flag and
 * commits each host's byte count with those four dimension values. Registration and each group's
 * commits catch Throwable and only log, so a monitor failure does not reach the caller.
 */
package anetwork.channel.traffic;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.common.util.StringUtils;
import mtopsdk.common.util.TBSdkLog;

public class UTUploadTrafficStats implements TrafficStatistics.IUploadTrafficStats {
    private static final String TAG = "ANet.UTUploadTrafficStats";
    /**
     * Segmentation symbol
     */
    private static final String SEPERATOR_DOLLAR = "\\$";
    /**
     * MODULE NAME
     */
    private static final String MODULE = "NetworkSDK";
    private static final String MONITOR_POINT = "TrafficStats";
    /**
     * Measure key for traffic size (bytes)
     */
    private static final String MEASURE_SIZE = "size";
    /**
     * Demensions keys
     */
    private static final String DIMENSION_DATE = "date";
    private static final String DIMENSION_BIZID = "bizId";
    private static final String DIMENSION_ISBACKGROUND = "isBackground";
    private static final String DIMENSION_HOST = "host";


    public UTUploadTrafficStats() {
        registerAppMonitor();
    }

    @Override
    public void upload(TrafficStatistics.TrafficStatsDO statsDO) {
        TBSdkLog.d(TAG, "[upload] called");
        // Null, undated or empty objects, including the empty one written after a day rollover,
        // are skipped.
        if (statsDO == null || !statsDO.isValid()) {
            return;
        }
        Map<String, Map<String, Long>> trafficStats = this.parseTrafficStats(statsDO);
        // bizIdDomains = [biz0$background0, biz0$background1, biz1$background0, ..., bizN$backgroundN]
        // hostStats = [host0, host1, host2, host3, ...]
        for (Map.Entry<String, Map<String, Long>> entry : trafficStats.entrySet()) {
            // Group keys are split again to recover bizId and isBackground; a key with fewer than
            // two parts is skipped.
            String[] bizIdItems = StringUtils.splitString(entry.getKey(), SEPERATOR_DOLLAR);
            if (bizIdItems == null || bizIdItems.length < 2) {
                continue;
            }
            Map<String, Long> hostStats = entry.getValue();
            // The debug line is built only when debug logging is enabled.
            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                StringBuilder builder = new StringBuilder("[upload] ");
                builder.append("module=").append(MODULE);
                builder.append(", monitorPoint=").append(MONITOR_POINT);
                builder.append(", date=").append(statsDO.getDataStr());
                builder.append(", bizId=").append(bizIdItems[0]);
                builder.append(", isBackground=").append(bizIdItems[1]);
                builder.append(", hostStats=").append(hostStats);
                TBSdkLog.d(TAG, builder.toString());
            }
            try {
                // hostStats = [host0, host1, host2, host3, ...]
                for (Map.Entry<String, Long> hostEntry : hostStats.entrySet()) {
                    // A fresh dimension map is built per host, since each commit carries its own
                    // host value.
                    Map<String, String> demensions = new HashMap<String, String>();
                    demensions.put(DIMENSION_DATE, statsDO.getDataStr());
                    demensions.put(DIMENSION_BIZID, bizIdItems[0]);
                    demensions.put(DIMENSION_ISBACKGROUND, bizIdItems[1]);
                    demensions.put(DIMENSION_HOST, hostEntry.getKey());

                    DimensionValueSet dimensionValeus = DimensionValueSet.create();
                    dimensionValeus.setMap(demensions);
                    // The host's count is passed to commit as a double.
                    AppMonitor.Stat.commit(MODULE, MONITOR_POINT, dimensionValeus, hostEntry.getValue().doubleValue());
                }
            } catch (Throwable e) {
                TBSdkLog.w(TAG, "[upload]upload traffic Stats error." + e.toString());
            }
        }
    }

    /**
     * Convert the size map(hostStats = [host0, host1, host2, host3, ...]) mounted on the bizId($background)
     * bizIdDomains = [biz0$background0, biz0$background1, biz1$background0, ..., bizN$backgroundN]
     */
    private Map<String, Map<String, Long>> parseTrafficStats(TrafficStatistics.TrafficStatsDO statsDO) {
        // Keys split into bizId, isBackground and host; keys with fewer than three parts are
        // dropped. Example: biz0$1$a and biz0$1$b land in one group, keyed by the first two parts
        // combined through concatStr2LowerCase, whose inner map holds a and b with their counts.
        Map<String, Map<String, Long>> bizIdStats = new HashMap<String, Map<String, Long>>();
        for (Map.Entry<String, Long> entry : statsDO.bizIdDomainStats.entrySet()) {
            String[] keyItems = StringUtils.splitString(entry.getKey(), SEPERATOR_DOLLAR);
            if (keyItems == null || keyItems.length < 3) {
                continue;
            }
            String bizIdKey = StringUtils.concatStr2LowerCase(keyItems[0], keyItems[1]);
            Map<String, Long> hostsStats = bizIdStats.get(bizIdKey);
            if (hostsStats == null) {
                hostsStats = new HashMap<String, Long>();
            }
            hostsStats.put(keyItems[2], entry.getValue());
            // Putting the inner map back covers the case where it was just created; for an
            // existing group it replaces the entry with the same map.
            bizIdStats.put(bizIdKey, hostsStats);
        }
        return bizIdStats;
    }


    /**
     * register AppMonitor
     */
    private void registerAppMonitor() {
        try {
            DimensionSet dimensions = DimensionSet.create();
            dimensions.addDimension(DIMENSION_DATE).addDimension(DIMENSION_BIZID)
                    .addDimension(DIMENSION_ISBACKGROUND).addDimension(DIMENSION_HOST);

            MeasureSet measures = MeasureSet.create();
            measures.addMeasure(MEASURE_SIZE);

            // Runs once per instance from the constructor, ahead of any upload; a failure is only
            // logged, and later uploads still try to commit.
            AppMonitor.register(MODULE, MONITOR_POINT, measures, dimensions);
        } catch (Throwable e) {
            TBSdkLog.e(TAG, "[registerAppMonitor] register appmonitor error  ---" + e.toString());
        }
    }
}
