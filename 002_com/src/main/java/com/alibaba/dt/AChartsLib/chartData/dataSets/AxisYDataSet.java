/*
 * Holds one series of float y values as indexed ChartEntry items, along with its axis location,
 * x-axis dependence, color, name, style tag and a new-data flag. Every constructor stores the list
 * and then calls initialize(), which builds the entries and the value range. The y-axis location
 * and color are assigned only after initialize() returns, so initialize() cannot rely on them.
 * Subclasses such as PolarYDataSet override initialize() to build other entry types, and the
 * shared yMin, yMax and myVals fields are what the getters expose.
 */
package com.alibaba.dt.AChartsLib.chartData.dataSets;

import android.graphics.Color;

import com.alibaba.dt.AChartsLib.chartData.entries.ChartEntry;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.AxisDecorator;

import java.util.ArrayList;
import java.util.List;

/**
 * Y axis data set.
 */
public class AxisYDataSet<T extends ChartEntry> {

    protected AxisDecorator.YAxisLocation AxisYIndex = AxisDecorator.YAxisLocation.LEFT;
    protected AxisDecorator.XAxisLocation AxisXDependence = AxisDecorator.XAxisLocation.BOTTOM;

    protected List<Float> mOriginYVals = new ArrayList<Float>();

    protected List<ChartEntry<Float>> myVals = new ArrayList<ChartEntry<Float>>();

    protected int dataColor = Color.BLUE;

    /**
     * Starts true; the flag is only stored and returned here, through setIsNewData and isNewData.
     */
    protected boolean isNewData = true;

    /**
     * Null means no value has been seen yet. The first element in initialize() seeds both bounds.
     */
    protected Float yMin = null;
    protected Float yMax = null;

    protected String styleType = "";

    /**
     * The list is kept by reference. An empty list leaves yMin and yMax null, and a null element
     * can make initialize() throw NullPointerException.
     */
    public AxisYDataSet(List<Float> yVals) {
        mOriginYVals = yVals;
        initialize();
    }

    /**
     * The location is assigned after initialize(), overriding the LEFT default.
     */
    public AxisYDataSet(List<Float> yVals, AxisDecorator.YAxisLocation yIndex) {
        mOriginYVals = yVals;
        initialize();
        this.AxisYIndex = yIndex;
    }

    /**
     * Same as the location constructor, and the color then replaces the BLUE default.
     */
    public AxisYDataSet(List<Float> yVals, AxisDecorator.YAxisLocation yIndex, int color) {
        mOriginYVals = yVals;
        initialize();
        this.AxisYIndex = yIndex;
        this.dataColor = color;
    }

    public String getStyleType() {
        return styleType;
    }

    public void setStyleType(String styleType) {
        this.styleType = styleType;
    }


    /**
     * Defaults to an empty name until setSetName is called.
     */
    private String mSetName = "";

    public String getSetName() {
        return mSetName;
    }

    public void setSetName(String mSetName) {
        this.mSetName = mSetName;
    }

    public AxisDecorator.XAxisLocation getAxisXDependence() {
        return AxisXDependence;
    }

    public void setAxisXDependence(AxisDecorator.XAxisLocation axisXDependence) {
        this.AxisXDependence = axisXDependence;
    }

    public boolean isNewData() {
        return isNewData;
    }

    public void setIsNewData(boolean isNewData) {
        this.isNewData = isNewData;
    }

    public int getDataSetColor() {
        return dataColor;
    }

    public void setDataColor(int dataColor) {
        this.dataColor = dataColor;
    }

    // Builds the entries from the values passed to the constructor and tracks the value range;
    // the minimum never rises above zero
    protected void initialize() {
        for (int i = 0; i < mOriginYVals.size(); i++) {
            ChartEntry<Float> e = new ChartEntry<Float>(i, mOriginYVals.get(i));
            // After the first element has seeded both bounds, each later value can only widen the
            // range. Entries are added in list order on both branches.
            if (yMin != null && yMax != null) {
                if (yMin != null && yMin > mOriginYVals.get(i)) {
                    yMin = mOriginYVals.get(i);
                }
                if (yMax != null && yMax < mOriginYVals.get(i)) {
                    yMax = mOriginYVals.get(i);
                }
                myVals.add(e);
            } else {
                yMin = mOriginYVals.get(i);
                yMax = mOriginYVals.get(i);
                myVals.add(e);
            }
        }
        // For values 3, 5 and 4, the range goes 3/3, then 3/5, and stays 3/5. Then yMin becomes 0,
        // giving 0..5. For -2, 5 the range is kept as -2..5.
        if (yMin != null && yMin > 0) {
            yMin = 0f;
        }
    }

    public List<ChartEntry<Float>> getYVals() {
        return myVals;
    }


    /**
     * Unboxes yMin, so it throws NullPointerException when the series had no values.
     */
    public float getMinY() {
        return yMin;
    }

    public float getMaxY() {
        return yMax;
    }


    public AxisDecorator.YAxisLocation getAxisYIndex() {
        return AxisYIndex;
    }

    public void setAxisYIndex(AxisDecorator.YAxisLocation axisYIndex) {
        this.AxisYIndex = axisYIndex;
    }


    /**
     * Returns the same list object that was passed to the constructor.
     */
    public List<Float> getOriginYVals() {
        return mOriginYVals;
    }


}
