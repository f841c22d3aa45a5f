/*
 * Shows the x-axis label of the highlighted chart point in a marker view. The offsets shift the
 * marker left by half its width and up by its full height, so its bottom centre sits on the
 * touched point.
 */
package com.alibaba.dt.opm.oneui.chart.customView;

import android.content.Context;
import android.widget.TextView;

import com.alibaba.dt.opm.oneui.R;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * 用来显示自定义markerView
 */
public class ChartMarkerView extends MarkerView {

    private TextView tvContent;
    private Chart mChart;

    public ChartMarkerView(Context context, int layoutResource, Chart chart) {
        super(context, layoutResource);

        // The layout passed in must contain a TextView with this id, since refreshContent writes
        // into it on every highlight.
        tvContent = (TextView) findViewById(R.id.xvals_des);
        mChart = chart;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {

        // The label is looked up by the highlight's x index in the chart's x values; the entry
        // itself is not read.
        String xValue = mChart.getXValue(highlight.getXIndex());
        tvContent.setText(xValue);
    }

    @Override
    public int getXOffset() {
        return -(getWidth() / 2);
    }

    @Override
    public int getYOffset() {
        return -getHeight();
    }
}
