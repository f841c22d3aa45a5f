/*
 * Builds one smoothed line set from a list of nullable floats, drawn in one line color with
 * transparent circle markers. The color is kept in a field so setColor can change the line after
 * construction. transToMPChartDataSet returns the configured set.
 */
package com.alibaba.dt.opm.oneui.chart.data;

import android.graphics.Color;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.List;

public class DTLineDataSet {
    //默认数据
    private static final int DEFAULT_LINE_COLOR = Color.BLACK;
    //常驻颜色
    private int mColor;
    private LineDataSet mlineDataSet = null;

    /**
     * 带颜色选择的初始化
     *
     * @param yVals
     * @param color
     */
    public DTLineDataSet(List<Float> yVals, int color) {
        initData(yVals, color);
    }

    /**
     * @param yVals
     */
    public DTLineDataSet(List<Float> yVals) {
        this(yVals, DEFAULT_LINE_COLOR);
    }

    /**
     * @param yVals:数据
     * @param color:颜色
     */
    private void initData(List<Float> yVals, int color) {
        ArrayList<Entry> dataYValues = new ArrayList<Entry>();
        mColor = color;
        // Holds one circle color per point; the loop below fills every slot with transparent, so
        // the markers take no visible fill color.
        int[] mColorArray = new int[yVals.size()];
        for (int i = 0; i < yVals.size(); i++) {
            Float val = yVals.get(i);
            // 如果为null则赋值为0
            if (val == null) {
                val = 0f;
            }
            // Null becomes 0, so a gap is drawn as a zero point rather than skipped; for example
            // [2, null] yields entries with value 2 at index 0 and value 0 at index 1.
            dataYValues.add(new Entry(val, i));
            mColorArray[i] = Color.TRANSPARENT;
        }
        mlineDataSet = new LineDataSet(dataYValues, "");
        //曲线的颜色
        mlineDataSet.setColor(mColor);
        //折线图圆滑度
        mlineDataSet.setDrawCubic(true);
        //设置曲线的宽度大小
        mlineDataSet.setLineWidth(1f);
        //曲线上节点字体大小为0
        mlineDataSet.setValueTextSize(0f);
        //设置折线图圆球是否空心点
        mlineDataSet.setDrawCircleHole(true);
        //点的大小
        mlineDataSet.setCircleSize(6f);
        //点的颜色 默认为0
        mlineDataSet.setCircleColors(mColorArray);
        //设置十字线水平线不显示
        mlineDataSet.setDrawHorizontalHighlightIndicator(false);
        //设置十字线水平线大小
        mlineDataSet.setHighlightLineWidth(2f);
    }

    public LineDataSet transToMPChartDataSet() {
        return mlineDataSet;
    }

    public int getColor() {
        return mColor;
    }

    /**
     * Changes only the line color; the circle colors set in initData stay transparent.
     */
    public void setColor(int mColor) {
        this.mColor = mColor;
        mlineDataSet.setColor(this.mColor);
    }
}
