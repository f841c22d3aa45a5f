/* Stand-in for MPAndroidChart 2.1 (not served): a y axis, its range and labels. */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.YAxisValueFormatter;

public class YAxis extends AxisBase {

    public enum AxisDependency {
        LEFT, RIGHT
    }

    public enum YAxisLabelPosition {
        OUTSIDE_CHART, INSIDE_CHART
    }

    private int mLabelCount = 6;
    private float mSpaceTop = 10f;
    private float mSpaceBottom = 10f;
    private boolean mStartAtZero = true;
    private Float mCustomMin;
    private Float mCustomMax;
    private YAxisLabelPosition mPosition = YAxisLabelPosition.OUTSIDE_CHART;
    private YAxisValueFormatter mFormatter;

    /**
     * Labels are always spread evenly from the axis minimum to its maximum.
     */
    public void setLabelCount(int count, boolean force) {
        mLabelCount = Math.max(2, count);
    }

    public int getLabelCount() {
        return mLabelCount;
    }

    /**
     * Percent of the data range added above the maximum when no maximum is set.
     */
    public void setSpaceTop(float percent) {
        mSpaceTop = percent;
    }

    public void setSpaceBottom(float percent) {
        mSpaceBottom = percent;
    }

    public void setStartAtZero(boolean startAtZero) {
        mStartAtZero = startAtZero;
    }

    public void setAxisMinValue(float min) {
        mCustomMin = min;
    }

    public void setAxisMaxValue(float max) {
        mCustomMax = max;
    }

    public void setPosition(YAxisLabelPosition position) {
        mPosition = position;
    }

    public void setValueFormatter(YAxisValueFormatter formatter) {
        mFormatter = formatter;
    }

    /**
     * {min, max} of the axis for data from dataMin to dataMax: the values set on the axis win;
     * otherwise the data range, from zero when starting at zero, widened by the spaces.
     */
    public float[] calculateRange(float dataMin, float dataMax) {
        float min = mStartAtZero ? Math.min(0, dataMin) : dataMin;
        float max = mStartAtZero ? Math.max(0, dataMax) : dataMax;
        float range = Math.abs(max - min);
        if (range == 0) {
            range = 1;
        }
        if (mCustomMin == null && !(mStartAtZero && min == 0)) {
            min -= range * mSpaceBottom / 100f;
        }
        if (mCustomMax == null) {
            max += range * mSpaceTop / 100f;
        }
        return new float[]{mCustomMin != null ? mCustomMin : min, mCustomMax != null ? mCustomMax : max};
    }

    public String getFormattedLabel(float value) {
        if (mFormatter != null) {
            return mFormatter.getFormattedValue(value, this);
        }
        return String.valueOf(Math.round(value * 100) / 100f);
    }
}
