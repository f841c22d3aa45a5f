/*
 * Turns a list of nullable floats into one colored BarDataSet with one bar per position. It keeps
 * the chosen color so that color can be read or changed later.
 */
package com.alibaba.dt.opm.oneui.chart.data;

import android.graphics.Color;

import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.ArrayList;
import java.util.List;

public class DTBarDataSet {
    //默认颜色
    private static final int DEFAULT_LINE_COLOR = Color.BLACK;
    //颜色说明
    private int mColor;
    //显示可变化数据
    private BarDataSet mBarDataSet = null;

    //带有颜色的初始化
    public DTBarDataSet(List<Float> yVals, int color) {
        init(yVals, color);
    }

    //不带颜色的的初始化
    public DTBarDataSet(List<Float> yVals) {
        this(yVals, DEFAULT_LINE_COLOR);
    }

    //进行内部初始化动作
    public void init(List<Float> yVals, int color) {
        mColor = color;
        ArrayList<BarEntry> dataYvals = new ArrayList<BarEntry>();

        for (int i = 0; i < yVals.size(); i++) {
            Float value = yVals.get(i);
            //如果值为null则赋值为0
            if (value == null) {
                value = 0f;
            }
            // Example: [3, null, 5] gives bars 3, 0 and 5 at indexes 0, 1 and 2.
            dataYvals.add(new BarEntry(value, i));
        }
        mBarDataSet = new BarDataSet(dataYvals, "");
        //设置柱形图上不显示节点的值
        mBarDataSet.setDrawValues(false);
        //设置柱型图条形之间的间距
        mBarDataSet.setBarSpacePercent(20f);
        mBarDataSet.setColor(mColor);
    }

    public BarDataSet transToMPChartDataSet() {
        return mBarDataSet;
    }

    public int getColor() {
        return mColor;
    }

    /**
     * Updates both the stored color and the live BarDataSet, so the bars change without rebuilding
     * the set.
     */
    public void setColor(int mColor) {
        this.mColor = mColor;
        mBarDataSet.setColor(mColor);
    }
}
