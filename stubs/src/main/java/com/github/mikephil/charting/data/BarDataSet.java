/* Stand-in for MPAndroidChart 2.1 (not served): bars with the space left between them. */
package com.github.mikephil.charting.data;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> {
    private float mBarSpace = 0.15f;
    private int mHighLightAlpha = 120;

    public BarDataSet(List<BarEntry> yVals, String label) {
        super(yVals, label);
    }

    /**
     * Percent of the bar's slot left empty.
     */
    public void setBarSpacePercent(float percent) {
        mBarSpace = percent / 100f;
    }

    public float getBarSpace() {
        return mBarSpace;
    }

    public int getHighLightAlpha() {
        return mHighLightAlpha;
    }
}
