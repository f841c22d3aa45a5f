/*
 * Keeps a bounded, time-stamped list of failed lookups in one shared instance. Both record and
 * getRecords synchronise on it, and getRecords hands out a copy.
 */
package com.zenrelin.httpdns;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * httpdns 黑匣子: the latest failed lookups (at most {@link #MAX_RECORDS}), for diagnosis.
 */
public class HttpDnsBlockBox {

    static final int MAX_RECORDS = 20;
    private static final HttpDnsBlockBox instance = new HttpDnsBlockBox();

    private final List<String> records = new ArrayList<String>();
    private volatile Context context;

    public static HttpDnsBlockBox getInstance() {
        return instance;
    }

    public void setBlackContext(Context context) {
        this.context = context;
    }

    synchronized void record(String text) {
        // At the limit the oldest entry is dropped first, so the 21st failure evicts the first and
        // the list stays at 20.
        if (records.size() >= MAX_RECORDS) {
            records.remove(0);
        }
        records.add(HttpDnsTools.currentTimeMillis() + " " + text);
    }

    public synchronized List<String> getRecords() {
        return new ArrayList<String>(records);
    }
}
