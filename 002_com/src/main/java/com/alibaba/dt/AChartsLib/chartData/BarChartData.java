package com.alibaba.dt.AChartsLib.chartData;

import java.util.List;

/**
 * Data container for the BarChart.
 *
 */
public class BarChartData extends RectangularAxisChartData {

    /**
     * Leaves every range field at 0, so getDataOffsetX is 0 until a constructor with data runs.
     */
    public BarChartData() {

    }

    public BarChartData(List xVals, List dataSets) {
        super(xVals, dataSets);
    }


    public BarChartData(List dataArray) {
        super(dataArray);
    }


    @Override
    public float getMinX() {

        // Widens the range by half a step so the bars at both ends sit inside it. For example,
        // step 1 and indices 0..3 give -0.5..3.5.
        return mMinX - getDataOffsetX();
    }

    @Override
    public float getMaxX() {
        return mMaxX + getDataOffsetX();
    }


    /**
     * Gets the offset the data has on the x-axis: half of the x index step.
     *
     * @return the offset x value
     */
    public float getDataOffsetX() {
        return mXIndexStep / 2f;
    }

    public float getXIndexStep() {
        return mXIndexStep;
    }
}
