/* Stand-in for MPAndroidChart 2.1 (com.github.PhilJay:MPAndroidChart, not served): the members
 * that the oneui charts call, keeping the data and drawing simply. */
package com.github.mikephil.charting.data;

/**
 * One value of a data set at an x index, with an optional payload.
 */
public class Entry {
    private float mVal;
    private int mXIndex;
    private Object mData;

    public Entry(float val, int xIndex) {
        this(val, xIndex, null);
    }

    public Entry(float val, int xIndex, Object data) {
        mVal = val;
        mXIndex = xIndex;
        mData = data;
    }

    public float getVal() {
        return mVal;
    }

    public int getXIndex() {
        return mXIndex;
    }

    public Object getData() {
        return mData;
    }
}
