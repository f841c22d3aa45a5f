/*
 * A y series for rectangular-axis charts. It adds two Path buffers, one for the line and one for
 * the shadow, plus a stroke width. Renderers can fetch the paths and fill them, or swap them
 * through the setters.
 */
package com.alibaba.dt.AChartsLib.chartData.dataSets;

import android.graphics.Path;

import java.util.List;

/**
 * 直角坐标系图表使用的数据集
 */
public class RectAxisChartDataSet extends AxisYDataSet {

    public RectAxisChartDataSet(List<Float> yVals) {
        super(yVals);
    }

    private int shadowColor = 0xa3ff4400;

    public Path getBufferedShadowPath() {
        return mBufferedShadowPath;
    }

    public void setBufferedShadowPath(Path mBufferedShadowPath) {
        this.mBufferedShadowPath = mBufferedShadowPath;
    }

    private float strokeWidth = 2f;

    /**
     * Both paths start empty. The getters return the same instances, so drawing into a returned
     * path changes the path this series holds.
     */
    private Path mBufferedPath = new Path();
    private Path mBufferedShadowPath = new Path();

    public Path getmBufferedPath() {
        return mBufferedPath;
    }

    public void setBufferedPath(Path mBufferedPath) {
        this.mBufferedPath = mBufferedPath;
    }

    /**
     * Returns the series color dataColor, not the shadowColor field.
     */
    public int getShadowColor() {
        return this.dataColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }
}
