/* Stand-in for MPAndroidChart 2.1 (not served): a list of entries with its colours and the sums
 * its callers read; the label is not kept. */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;

import java.util.ArrayList;
import java.util.List;

public class DataSet<T extends Entry> {
    protected List<T> mYVals;
    private List<Integer> mColors = new ArrayList<>();
    private float mValueTextSize = 17f;
    private int mHighLightColor = Color.rgb(255, 187, 115);

    public DataSet(List<T> yVals, String label) {
        mYVals = yVals == null ? new ArrayList<T>() : yVals;
        mColors.add(Color.rgb(140, 234, 255));
    }

    public List<T> getYVals() {
        return mYVals;
    }

    public int getEntryCount() {
        return mYVals.size();
    }

    /**
     * The entry at that x index, or null.
     */
    public T getEntryForXIndex(int xIndex) {
        for (T e : mYVals) {
            if (e.getXIndex() == xIndex) {
                return e;
            }
        }
        return null;
    }

    public float getYMin() {
        float min = Float.MAX_VALUE;
        for (T e : mYVals) {
            min = Math.min(min, e.getVal());
        }
        return min;
    }

    public float getYMax() {
        float max = -Float.MAX_VALUE;
        for (T e : mYVals) {
            max = Math.max(max, e.getVal());
        }
        return max;
    }

    public float getYValueSum() {
        float sum = 0;
        for (T e : mYVals) {
            sum += Math.abs(e.getVal());
        }
        return sum;
    }

    public void setColor(int color) {
        mColors.clear();
        mColors.add(color);
    }

    public void setColors(List<Integer> colors) {
        mColors = colors;
    }

    public int getColor() {
        return mColors.get(0);
    }

    /**
     * Colours repeat when there are fewer colours than entries.
     */
    public int getColor(int index) {
        return mColors.get(index % mColors.size());
    }

    /**
     * The flag is ignored in this stub, unlike MPAndroidChart, which stores it and draws the
     * values only when it is set.
     */
    public void setDrawValues(boolean enabled) {
    }

    public void setValueTextSize(float size) {
        mValueTextSize = size;
    }

    /**
     * Fixed at true here, while MPAndroidChart returns the flag set through setHighlightEnabled.
     */
    public boolean isHighlightEnabled() {
        return true;
    }

    public int getHighLightColor() {
        return mHighLightColor;
    }

    /**
     * Always LEFT here, while MPAndroidChart returns the dependency set through setAxisDependency,
     * which starts as LEFT.
     */
    public YAxis.AxisDependency getAxisDependency() {
        return YAxis.AxisDependency.LEFT;
    }
}
