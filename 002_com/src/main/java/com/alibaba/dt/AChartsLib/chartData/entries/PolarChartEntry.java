/*
 * A chart entry that also carries the sweep angle that PolarYDataSet computes from the value's
 * share of the full circle.
 */
package com.alibaba.dt.AChartsLib.chartData.entries;

public class PolarChartEntry<T> extends ChartEntry {
    private float mSweepAngle;

    public PolarChartEntry(float index, T value, float sweepAngle) {
        super(index, value);
        this.mSweepAngle = sweepAngle;
    }

    public float getSweepAngle() {
        return mSweepAngle;
    }


}
