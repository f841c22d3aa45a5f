package com.alibaba.dt.opm.oneui.chart.data;

import com.github.mikephil.charting.data.Entry;

public class DTChartEntry extends Entry {

    /**
     * Constructor. Sets the provided y value and x-index for the Entry.
     *
     * @param val    the y value
     * @param xIndex the x-index
     */
    public DTChartEntry(float val, int xIndex) {
        super(val, xIndex);
    }

    /**
     * data is an arbitrary payload carried with the entry, alongside the value and x-index.
     */
    public DTChartEntry(float val, int xIndex, Object data) {
        super(val, xIndex, data);
    }
}
