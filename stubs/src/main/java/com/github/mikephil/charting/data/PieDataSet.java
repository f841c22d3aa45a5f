/* Stand-in for MPAndroidChart 2.1 (not served): slices. */
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet extends DataSet<Entry> {
    private float mSliceSpace = 0f;
    private float mSelectionShift = 18f;

    public PieDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
    }

    /**
     * Degrees left empty between slices.
     */
    public void setSliceSpace(float degrees) {
        // Not clamped here, while MPAndroidChart limits it to 0 to 45 degrees.
        mSliceSpace = degrees;
    }

    public float getSliceSpace() {
        return mSliceSpace;
    }

    public void setSelectionShift(float shift) {
        mSelectionShift = shift;
    }
}
