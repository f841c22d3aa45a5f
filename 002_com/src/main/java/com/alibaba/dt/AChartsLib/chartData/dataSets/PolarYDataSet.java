/*
 * Builds a polar series in which each value becomes a PolarChartEntry whose sweep angle is 360
 * times the value's share of a full-circle value. initialize() is called from the superclass
 * constructor, so it runs before this class's constructor bodies assign colorArray or
 * mFullCircleValue. Min and max are tracked as in the base class, but the minimum is not lowered
 * to zero.
 */
package com.alibaba.dt.AChartsLib.chartData.dataSets;

import com.alibaba.dt.AChartsLib.chartData.entries.PolarChartEntry;

import java.util.List;

/**
 * Y轴数据集
 */
public class PolarYDataSet extends AxisYDataSet {

    protected Float mFullCircleValue;

    public PolarYDataSet(List yVals) {
        super(yVals);
    }

    private int[] colorArray;

    public PolarYDataSet(List yVals, int[] color) {
        super(yVals);
        this.colorArray = color;
    }

    public PolarYDataSet(List yVals, int[] color, float circleValue) {
        super(yVals);
        this.colorArray = color;
        this.mFullCircleValue = circleValue;
    }

    public int[] getColorArray() {
        return colorArray;
    }

    @Override
    protected void initialize() {
        float totalValue = 0;
        for (int i = 0; i < mOriginYVals.size(); i++) {
            // Unboxes each element, so a null element throws NullPointerException.
            float indexValue = (Float) mOriginYVals.get(i);
            totalValue += indexValue;
            if (yMin != null && yMax != null) {
                if (yMin != null && yMin > indexValue) {
                    yMin = (Float) mOriginYVals.get(i);
                }
                if (yMax != null && yMax < indexValue) {
                    yMax = (Float) mOriginYVals.get(i);
                }
            } else {
                yMin = indexValue;
                yMax = indexValue;
            }
        }

        // Without an explicit full-circle value the sum of all values makes the full circle
        if (mFullCircleValue == null) {
            mFullCircleValue = totalValue;
        }

        for (int j = 0; j < mOriginYVals.size(); j++) {
            float indexValue = (Float) mOriginYVals.get(j);
            // For values 1 and 3 the sum is 4, giving angles of 90 and 270. If the full-circle
            // value is 0, float division yields NaN or Infinity rather than an exception.
            float sweepAngle = 360 * (indexValue / mFullCircleValue);
            PolarChartEntry<Float> e = new PolarChartEntry<Float>(j, indexValue, sweepAngle);
            myVals.add(e);
        }


    }
}
