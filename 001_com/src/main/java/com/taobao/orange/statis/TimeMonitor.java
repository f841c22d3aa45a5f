/*
 * Measures how many seconds an index or a config took to take effect and reports that number once
 * through AppMonitor. register() declares two points under the "OrangeConfig" module: the index
 * point has no dimension, and the config point is keyed by config_name. An instance holds
 * config_name and the computed effective_time. commit chooses the point from isIndex to match
 * those registrations.
 */
package com.taobao.orange.statis;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.Measure;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.taobao.orange.util.OLog;
import com.taobao.verify.Verifier;

public class TimeMonitor {
    private static final String TAG = "TimeMonitor";
    public static final String APP_MONITOR_POINT_INDEX_TIME = "index_effective_time";
    public static final String APP_MONITOR_POINT_CONFIG_TIME = "config_effective_time";
    // 防止重复上报
    private boolean isCommitted = false;

    /**
     * Only sent as the dimension for config commits; set it before calling commit.
     */
    public String config_name = "";
    /**
     * Filled in by commit in whole seconds.
     */
    public long effective_time = 0;

    public TimeMonitor() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    /**
     * 注册预埋metric
     */
    public static void register() {
        DimensionSet dimensions = DimensionSet.create();
        dimensions.addDimension("config_name");

        MeasureSet measures1 = MeasureSet.create();
        // The upper bound is 30*24*60*60 = 2592000 seconds.
        measures1.addMeasure(new Measure("effective_time", 0d, 0d, 30 * 24 * 60 * 60d)); // 最大1个月
        MeasureSet measures2 = MeasureSet.create();
        measures2.addMeasure(new Measure("effective_time", 0d, 0d, 30 * 24 * 60 * 60d)); // 最大1个月

        AppMonitor.register("OrangeConfig", APP_MONITOR_POINT_INDEX_TIME, measures1, null, true);
        AppMonitor.register("OrangeConfig", APP_MONITOR_POINT_CONFIG_TIME, measures2, dimensions, true);
    }

    public void commit(boolean isIndex, long startCurrentTime) {
        if (!isCommitted) {
            // This case leaves isCommitted false, so a later call with a valid start can still
            // report.
            if (startCurrentTime <= 0) {
                OLog.e(TAG, "commit fail createTime is 0");
            } else {
                // The flag is set before the try, so a commit that throws is not sent again.
                isCommitted = true;

                try {
                    // Integer division truncates, e.g. 2500 ms elapsed gives 2.
                    effective_time = (System.currentTimeMillis() - startCurrentTime) / 1000;

                    MeasureValueSet measureValueSet = MeasureValueSet.create();
                    measureValueSet.setValue("effective_time", effective_time);
                    if (isIndex) {
                        AppMonitor.Stat.commit("OrangeConfig", APP_MONITOR_POINT_INDEX_TIME, null, measureValueSet);
                    } else {
                        DimensionValueSet dimensionValuess = DimensionValueSet.create();
                        dimensionValuess.setValue("config_name", config_name);
                        AppMonitor.Stat.commit("OrangeConfig", APP_MONITOR_POINT_CONFIG_TIME, dimensionValuess, measureValueSet);
                    }
                    OLog.d(TAG, "commit", "isIndex", isIndex, "effective_time", effective_time, "config_name", config_name);
                } catch (Throwable e) {
                    OLog.e(TAG, "commit", e);
                }
            }
        }
    }
}
