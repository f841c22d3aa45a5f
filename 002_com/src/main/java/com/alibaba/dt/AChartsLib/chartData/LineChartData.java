/*
 * Line chart data that widens the x range by half the index step on each side, so with step 1
 * points at 0 and 4 span -0.5 to 4.5.
 */
package com.alibaba.dt.AChartsLib.chartData;

import java.util.List;

/**
 * Data container for the LineChart.
 *
 */
public class LineChartData extends RectangularAxisChartData {

    public LineChartData(List xVals, List dataSets) {
        super(xVals, dataSets);
    }


    @Override
    public float getMinX() {

        return mMinX - getDataOffsetX();
    }

    @Override
    public float getMaxX() {
        return mMaxX + getDataOffsetX();
    }

    public float getDataOffsetX(){
        return mXIndexStep / 2;
    }

}
