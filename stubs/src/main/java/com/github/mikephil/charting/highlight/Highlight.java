/* Stand-in for MPAndroidChart 2.1 (not served): a highlighted value: x index and data set. */
package com.github.mikephil.charting.highlight;

public class Highlight {
    private int mXIndex;
    private int mDataSetIndex;

    public Highlight(int xIndex, int dataSetIndex) {
        mXIndex = xIndex;
        mDataSetIndex = dataSetIndex;
    }

    public int getXIndex() {
        return mXIndex;
    }

    public int getDataSetIndex() {
        return mDataSetIndex;
    }

    /**
     * Stacked bars are not kept apart: always -1.
     */
    public int getStackIndex() {
        return -1;
    }

    /**
     * Range of a stacked bar's segment; null, as there are none.
     */
    public Range getRange() {
        return null;
    }
}
