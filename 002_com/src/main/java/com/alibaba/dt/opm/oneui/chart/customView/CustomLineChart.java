/*
 * Declares only the context constructor, so instances are made in code, not from layout XML.
 */
package com.alibaba.dt.opm.oneui.chart.customView;

import android.content.Context;

import com.github.mikephil.charting.charts.LineChart;

/**
 * DTLineChart的折线图
 */
public class CustomLineChart extends LineChart {

    public CustomLineChart(Context context) {
        super(context);
    }
}
