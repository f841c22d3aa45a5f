package com.alibaba.appmonitor.sample;

import com.alibaba.analytics.core.db.annotation.Column;

import java.util.HashMap;
import java.util.Map;

/**
 * A sampling config of AppMonitor: its own sampling rate, out of 10000, and the configs of its
 * dimensions (module, then monitor point) below it. A seed from 0 to 9999 is sampled when it is
 * below the rate, so 10000 (the default) samples everything and 0 nothing.
 */
public class AMConifg {

    public static final int SAMPLING_ALL = 10000;

    @Column(value = "sampling")
    public int sampling = SAMPLING_ALL;

    private final Map<String, AMConifg> next = new HashMap<String, AMConifg>();

    public void setSampling(int sampling) {
        this.sampling = sampling;
    }

    public boolean checkSelfSampling(int samplingSeed) {
        return samplingSeed < sampling;
    }

    /** Whether this config has a config of its own for the dimension. */
    public boolean isContains(String dimen) {
        return dimen != null && next.containsKey(dimen);
    }

    public AMConifg getNext(String dimen) {
        return next.get(dimen);
    }

    public void add(String dimen, AMConifg config) {
        next.put(dimen, config);
    }
}
