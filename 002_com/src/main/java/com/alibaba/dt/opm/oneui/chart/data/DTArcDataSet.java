/*
 * Builds one pie slice set from a list of float values and a color list. The colors are either
 * passed in or taken from the eight-entry default palette. All the work happens in init during
 * construction. transToMPChartDataSet then returns the configured PieDataSet it holds.
 */
package com.alibaba.dt.opm.oneui.chart.data;

import android.graphics.Color;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieDataSet;

import java.util.ArrayList;
import java.util.List;

public class DTArcDataSet {
    // 默认颜色
    private static final int DEFAULT_LINE_COLOR = Color.BLACK;
    //默认的多种颜色
    private static final List<Integer> DEFAULT_COLOR_ARRAY = new ArrayList<Integer>() {
        {
            add(Color.parseColor("#ff4400"));
            add(Color.parseColor("#ff7300"));
            add(Color.parseColor("#f5ba47"));
            add(Color.parseColor("#54cdde"));
            add(Color.parseColor("#3a9ee0"));
            add(Color.parseColor("#2cca81"));
            add(Color.parseColor("#427bbb"));
            add(Color.parseColor("#ae6df7"));
        }
    };
    //数据表示图形(饼图只支持单条曲线)
    private PieDataSet mDataSet = null;
    // 颜色
    private List<Integer> mColor = new ArrayList<Integer>();

    /**
     * 初始化
     *
     * @param yVals:数据
     * @param color:颜色
     */
    public DTArcDataSet(List<Float> yVals, List<Integer> color) {
        init(yVals, color);
    }

    /**
     * 使用默认的多种颜色进行初始化
     *
     * @param yVals:数据
     */
    public DTArcDataSet(List<Float> yVals) {
        this(yVals, DEFAULT_COLOR_ARRAY);
    }

    /**
     * @param yVals:y的数据
     * @param color:颜色
     */
    private void init(List<Float> yVals, List<Integer> color) {
        ArrayList<Entry> result = new ArrayList<Entry>();
        mColor = color;
        // Each value becomes an Entry at x-index i, so slices follow list order. Elements are
        // unboxed as they are, so every element must be non-null. An empty list gives a set with
        // no entries.
        for (int i = 0; i < yVals.size(); i++) {
            // 为每一个节点进行设点
            result.add(new Entry(yVals.get(i), i));
        }
        mDataSet = new PieDataSet(result, "");
        // 图之间的间距
        mDataSet.setSliceSpace(0f);
        // 处于高亮状态的图与最近的图之间的间距
        mDataSet.setSelectionShift(0f);
        // 不显示饼状图的分值
        mDataSet.setDrawValues(false);
        // 设置饼状图的颜色
        mDataSet.setColors(mColor);
    }

    /**
     * Returns the set built in init, not a new one, so changes made to it show in every chart data
     * that holds it.
     */
    public PieDataSet transToMPChartDataSet() {
        return mDataSet;
    }
}
