/*
 * Declares only the context constructor, so instances are made in code, not from layout XML.
 */
package com.alibaba.dt.opm.oneui.chart.customView;

import android.content.Context;

import com.github.mikephil.charting.charts.BarChart;

/**
 * DTBarChart的柱状图
 */
public class CustomBarChart extends BarChart {

    public CustomBarChart(Context context) {
        super(context);
    }
}
