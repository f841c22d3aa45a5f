/*
 * Wraps the x values given to the constructor into indexed ChartEntry objects and records which x
 * axis they belong to. The constructor calls initialize() at once. It only sets the x range when
 * it meets a String value, so non-string lists leave xMin and xMax at 0.
 */
package com.alibaba.dt.AChartsLib.chartData.dataSets;

import com.alibaba.dt.AChartsLib.chartData.entries.ChartEntry;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.AxisDecorator;

import java.util.ArrayList;
import java.util.List;

/**
 * X axis data set.
 */
public class AxisXDataSet<T> {


    protected AxisDecorator.XAxisLocation AxisXIndex = AxisDecorator.XAxisLocation.BOTTOM;
    protected List<T> mOriginXVals = new ArrayList<T>();

    protected List<ChartEntry<T>> mXVals = new ArrayList<ChartEntry<T>>();

    protected float xMin;
    protected float xMax;

    protected float mXIndexStep;

    /**
     * Keeps the given list by reference, and initialize() runs before the axis location is set. A
     * null list makes initialize() throw NullPointerException.
     */
    public AxisXDataSet(List xVals) {
        mOriginXVals = xVals;
        initialize();
    }


    public AxisXDataSet(List xVals, AxisDecorator.XAxisLocation xIndex) {
        this(xVals);
        this.AxisXIndex = xIndex;
    }


    public float getMinX() {
        return xMin;
    }

    public float getMaxX() {
        return xMax;
    }

    // Wraps the values passed to the constructor into indexed entries; string labels span 0..size-1
    protected void initialize() {

        // Each entry's index is its list position. For three labels "a", "b", "c", this gives
        // entries 0..2, xMin 0 and xMax 2.
        for (int i = 0; i < mOriginXVals.size(); i++) {
            T value = mOriginXVals.get(i);
            ChartEntry<T> e = new ChartEntry<T>(i, mOriginXVals.get(i));
            mXVals.add(e);
            if (value instanceof String) {
                xMax = (float) (mOriginXVals.size() - 1);
                xMin = 0f;
            }
        }
    }

    public List<ChartEntry<T>> getXVals() {
        return mXVals;
    }

    public AxisDecorator.XAxisLocation getAxisXIndex() {
        return AxisXIndex;
    }

    public void setAxisXIndex(AxisDecorator.XAxisLocation axisXIndex) {
        this.AxisXIndex = axisXIndex;
    }
}
