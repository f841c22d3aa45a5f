/* Stand-in for MPAndroidChart 2.1 (not served): the x labels and the data sets, with the minimum,
 * maximum and sum over all sets. */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class ChartData<T extends DataSet<? extends Entry>> {
    protected List<String> mXVals;
    protected List<T> mDataSets = new ArrayList<>();
    private float mYMin;
    private float mYMax;
    private float mYValueSum;

    public ChartData(List<String> xVals) {
        mXVals = xVals == null ? new ArrayList<String>() : xVals;
        notifyDataChanged();
    }

    /**
     * Recomputes the minimum, maximum and sum from the current sets.
     */
    public void notifyDataChanged() {
        mYMin = Float.MAX_VALUE;
        mYMax = -Float.MAX_VALUE;
        mYValueSum = 0;
        boolean any = false;
        for (T set : mDataSets) {
            if (set.getEntryCount() == 0) {
                continue;
            }
            any = true;
            mYMin = Math.min(mYMin, set.getYMin());
            mYMax = Math.max(mYMax, set.getYMax());
            mYValueSum += set.getYValueSum();
        }
        if (!any) {
            mYMin = 0;
            mYMax = 0;
        }
    }

    public List<String> getXVals() {
        return mXVals;
    }

    public int getXValCount() {
        return mXVals.size();
    }

    public List<T> getDataSets() {
        return mDataSets;
    }

    public int getDataSetCount() {
        return mDataSets == null ? 0 : mDataSets.size();
    }

    public T getDataSetByIndex(int index) {
        if (mDataSets == null || index < 0 || index >= mDataSets.size()) {
            return null;
        }
        return mDataSets.get(index);
    }

    public void setDrawValues(boolean enabled) {
        for (T set : mDataSets) {
            set.setDrawValues(enabled);
        }
    }

    public float getYMin() {
        return mYMin;
    }

    public float getYMax() {
        return mYMax;
    }

    public float getYValueSum() {
        return mYValueSum;
    }
}
