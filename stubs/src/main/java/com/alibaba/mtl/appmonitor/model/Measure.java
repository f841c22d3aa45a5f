package com.alibaba.mtl.appmonitor.model;

/**
 * Stand-in for AppMonitor's measure: a name, a default value and an optional valid range.
 */
public class Measure {

    private final String name;
    private final Double min;
    private final Double max;

    public Measure(String name) {
        this(name, null, null, null);
    }

    public Measure(String name, Double defaultValue, Double min, Double max) {
        this.name = name;
        this.min = min;
        this.max = max;
    }

    public String getName() {
        return name;
    }

    /** A value outside [min, max] is not committed. */
    public boolean valid(Double value) {
        if (value == null) {
            return false;
        }
        return (min == null || value >= min) && (max == null || value <= max);
    }
}
