/*
 * Keeps each registered point's measures and dimensions in a static map keyed "module/point", and
 * locks that map on each access. A stat commit looks up its point and keeps only the dimensions
 * the point declares and the declared measures whose values are in range. It then writes the
 * result with Log.d. Counters and alarms are logged as given, without checks.
 */
package com.alibaba.mtl.appmonitor;

import android.util.Log;

import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.Measure;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the AppMonitor analytics SDK (com.alibaba.mtl.appmonitor; its back end can't be
 * reached). It keeps the registered monitor points, checks each committed stat against its
 * point (unknown dimensions dropped, measures outside their range dropped) and writes the events
 * to the log, where the real SDK would upload them.
 */
public class AppMonitor {

    private static final String TAG = "AppMonitor";

    private static final Map<String, Point> POINTS = new HashMap<String, Point>();

    private static class Point {
        MeasureSet measures;
        DimensionSet dimensions;
    }

    public static void register(String module, String monitorPoint, MeasureSet measures, DimensionSet dimensions) {
        register(module, monitorPoint, measures, dimensions, false);
    }

    public static void register(String module, String monitorPoint, MeasureSet measures, DimensionSet dimensions,
                                boolean commitDetail) {
        Point point = new Point();
        point.measures = measures;
        point.dimensions = dimensions;
        synchronized (POINTS) {
            POINTS.put(module + "/" + monitorPoint, point);
        }
    }

    static void record(String type, String module, String monitorPoint, Object values) {
        String event = type + " " + module + "/" + monitorPoint + " " + values;
        Log.d(TAG, event);
    }

    /** Performance statistics of a registered point: dimension values and measure values. */
    public static class Stat {

        public static void commit(String module, String monitorPoint, DimensionValueSet dimensionValues,
                                  MeasureValueSet measureValues) {
            Point point;
            synchronized (POINTS) {
                point = POINTS.get(module + "/" + monitorPoint);
            }
            if (point == null) {
                Log.w(TAG, "commit to unregistered point " + module + "/" + monitorPoint);
                return;
            }
            Map<String, Object> values = new LinkedHashMap<String, Object>();
            if (dimensionValues != null) {
                for (Map.Entry<String, String> e : dimensionValues.getMap().entrySet()) {
                    if (point.dimensions != null && point.dimensions.contains(e.getKey())) {
                        values.put(e.getKey(), e.getValue());
                    }
                }
            }
            if (measureValues != null) {
                for (Map.Entry<String, Double> e : measureValues.getMap().entrySet()) {
                    Measure measure = point.measures == null ? null : point.measures.getMeasure(e.getKey());
                    if (measure != null && measure.valid(e.getValue())) {
                        values.put(e.getKey(), e.getValue());
                    }
                }
            }
            record("stat", module, monitorPoint, values);
        }

        /** A point with one measure: the value goes to its first measure. */
        public static void commit(String module, String monitorPoint, DimensionValueSet dimensionValues, double value) {
            Point point;
            synchronized (POINTS) {
                point = POINTS.get(module + "/" + monitorPoint);
            }
            MeasureValueSet measureValues = MeasureValueSet.create();
            if (point != null && point.measures != null && !point.measures.getMeasures().isEmpty()) {
                measureValues.setValue(point.measures.getMeasures().get(0).getName(), value);
            }
            commit(module, monitorPoint, dimensionValues, measureValues);
        }
    }

    /** Counters: a value added up per module, point and argument. */
    public static class Counter {

        public static void commit(String module, String monitorPoint, String arg, double value) {
            record("counter", module, monitorPoint, arg + "=" + value);
        }
    }

    /** Success and failure rates. */
    public static class Alarm {

        public static void commitSuccess(String module, String monitorPoint) {
            commitSuccess(module, monitorPoint, null);
        }

        public static void commitSuccess(String module, String monitorPoint, String arg) {
            record("success", module, monitorPoint, arg);
        }

        public static void commitFail(String module, String monitorPoint, String errorCode, String errorMsg) {
            commitFail(module, monitorPoint, null, errorCode, errorMsg);
        }

        public static void commitFail(String module, String monitorPoint, String arg, String errorCode, String errorMsg) {
            record("fail", module, monitorPoint, arg + " " + errorCode + " " + errorMsg);
        }
    }
}
