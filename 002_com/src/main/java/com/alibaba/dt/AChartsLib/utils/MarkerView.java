/*
 * Base for chart markers: stores the chart and its Context, and lets subclasses build mMarkerView
 * in initView and refresh it in updateMarker, both of which do nothing here.
 */
package com.alibaba.dt.AChartsLib.utils;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.dt.AChartsLib.charts.Chart;

public class MarkerView {
    protected Context mContext;
    protected ViewGroup mMarkerView;
    protected Chart mChart;

    public MarkerView(Chart chart) {
        mChart = chart;
        mContext = chart.getContext();
        // Runs before subclass field initializers, which then overwrite any field initView has
        // set.
        initView();
    }

    public void updateMarker(float[] pointAxis) {

    }

    public void initView() {

    }

    public ViewGroup getMarkerView() {
        return this.mMarkerView;
    }

    public void setMarkerView(ViewGroup markerView) {
        this.mMarkerView = markerView;
    }


}
