/* Stand-in for MPAndroidChart 2.1 (not served): bar data; each x index holds one bar per set, and
 * groups are groupSpace apart (in bar widths). */
package com.github.mikephil.charting.data;

import java.util.List;

public class BarData extends ChartData<BarDataSet> {
    private float mGroupSpace = 0.8f;

    public BarData(List<String> xVals) {
        super(xVals);
    }

    public float getGroupSpace() {
        return mDataSets.size() <= 1 ? 0f : mGroupSpace;
    }
}
