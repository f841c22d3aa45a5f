/*
 * Bar series that adds nothing to RectAxisChartDataSet beyond its constructor.
 */
package com.alibaba.dt.AChartsLib.chartData.dataSets;

import java.util.List;

/**
 * Y轴数据集,用于纯数据保存使用
 */
public class BarDataSet extends RectAxisChartDataSet {

    public BarDataSet(List<Float> yVals) {
        super(yVals);
    }

}
