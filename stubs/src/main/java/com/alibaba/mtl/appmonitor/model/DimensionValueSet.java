/*
 * Holds one commit's dimension values by name, in insertion order.
 */
package com.alibaba.mtl.appmonitor.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for AppMonitor's dimension values of one commit.
 */
public class DimensionValueSet {

    private final Map<String, String> values = new LinkedHashMap<String, String>();

    public static DimensionValueSet create() {
        return new DimensionValueSet();
    }

    public DimensionValueSet setValue(String name, String value) {
        values.put(name, value);
        return this;
    }

    public DimensionValueSet setMap(Map<String, String> map) {
        if (map != null) {
            values.putAll(map);
        }
        return this;
    }

    public Map<String, String> getMap() {
        return values;
    }
}
