/*
 * Holds one commit's measure values by name, in order.
 */
package com.alibaba.mtl.appmonitor.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for AppMonitor's measure values of one commit.
 */
public class MeasureValueSet {

    private final Map<String, Double> values = new LinkedHashMap<String, Double>();

    public static MeasureValueSet create() {
        return new MeasureValueSet();
    }

    public MeasureValueSet setValue(String name, double value) {
        values.put(name, value);
        return this;
    }

    public Map<String, Double> getMap() {
        return values;
    }
}
