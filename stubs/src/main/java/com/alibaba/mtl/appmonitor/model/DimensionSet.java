package com.alibaba.mtl.appmonitor.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AppMonitor's dimension set: the names of a monitor point's dimensions.
 */
public class DimensionSet {

    private final List<String> names = new ArrayList<String>();

    public static DimensionSet create() {
        return new DimensionSet();
    }

    public DimensionSet addDimension(String name) {
        if (name != null && !names.contains(name)) {
            names.add(name);
        }
        return this;
    }

    public boolean contains(String name) {
        return names.contains(name);
    }
}
