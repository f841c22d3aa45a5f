/*
 * Registers and reports the "amdc" monitor point of the "networkPrefer" module with the AppMonitor
 * library. register declares eight dimensions and no measures, and each commit call sends one
 * dimension map supplied by the caller.
 */
package anet.channel.appmonitor;

import anet.channel.util.ALog;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;

import java.util.Map;

public class AmdcMonitor {
    private static final String NET_STATS_MONITOR_POINT = "amdc";
    private static final String NET_STATS_MODULE = "networkPrefer";

    public static void register() {
        DimensionSet dimensions = DimensionSet.create();
        dimensions.addDimension("errorCode");
        dimensions.addDimension("errorMsg");
        dimensions.addDimension("host");
        dimensions.addDimension("url");
        dimensions.addDimension("retryTimes");
        dimensions.addDimension("netType");
        dimensions.addDimension("proxyType");
        dimensions.addDimension("ttid");
        AppMonitor.register(NET_STATS_MODULE, NET_STATS_MONITOR_POINT, null, dimensions);
    }

    public static void commit(Map<String, String> dimensionMap) {
        try {
            // A null or empty map sends nothing, and any error from the library is logged rather
            // than thrown to the caller.
            if (dimensionMap == null || dimensionMap.isEmpty()) {
                return;
            }
            DimensionValueSet dimensions = DimensionValueSet.create();
            dimensions.setMap(dimensionMap);
            AppMonitor.Stat.commit(NET_STATS_MODULE, NET_STATS_MONITOR_POINT, dimensions, null);
        } catch (Throwable e) {
            ALog.e("commit amdc appmonitor error", null, e);
        }
    }
}
