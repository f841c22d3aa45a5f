/*
 * Computes evenly spaced y values for axis grid lines, and the y range shared by the series bound
 * to one y axis. The three spacing methods differ only in where the minimum and maximum come from:
 * the whole chart data, one series, or the arguments.
 */
package com.alibaba.dt.AChartsLib.utils;

import com.alibaba.dt.AChartsLib.chartData.ChartData;
import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisYDataSet;
import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.AxisDecorator;

public class MathUtil {
    //计算分割线位置
    public static float[] caculateLinePosition(ChartData data, int defaultLineCount) {
        // Returns count + 1 values rising from the minimum in equal steps: min 0, max 100 and
        // count 4 give 0, 25, 50, 75, 100. A count of 0 divides by zero and yields a single NaN.
        float[] result = new float[defaultLineCount + 1];
        float yMax, yMin;
        yMax = data.getMaxY();
        yMin = data.getMinY();
        // Because of the absolute value, the values still climb upward from the minimum even when
        // the maximum is below it.
        float step = Math.abs(yMax - yMin) / defaultLineCount;
        for (int i = 0; i < result.length; i++) {
            result[i] = i * step + yMin;
        }
        return result;
    }

    //计算单个yDataSet中最大最小值之间的线条分布
    public static float[] caculateSetLinePosition(AxisYDataSet set, int defaultLineCount) {
        // Same spacing as above, but using only this series' own minimum and maximum.
        float[] result = new float[defaultLineCount + 1];
        float yMax, yMin;
        yMax = set.getMaxY();
        yMin = set.getMinY();
        float step = Math.abs(yMax - yMin) / defaultLineCount;
        for (int i = 0; i < result.length; i++) {
            result[i] = i * step + yMin;
        }
        return result;
    }

    public static float[] calculateStepMinAndMax(float min,float max,int stepNum){
        // Same spacing again, with the bounds passed in directly.
        float[] result = new float[stepNum + 1];
        float yMax, yMin;
        yMax = max;
        yMin = min;
        float step = Math.abs(yMax - yMin) / stepNum;
        for (int i = 0; i < result.length; i++) {
            result[i] = i * step + yMin;
        }
        return result;
    }

    /**
     * @Funciotn 计算y轴最大值和最小值
     * @param mChart
     * @param yAxisLocation
     * @return
     */
    public static Float[] caculateAxisYDataMaxAndMin(Chart mChart, AxisDecorator.YAxisLocation yAxisLocation) {
        // Returns [min, max] over the series whose axis index equals yAxisLocation. Both stay null
        // when no series matches, so callers must check them before unboxing.
        Float[] result = new Float[2];
        for (Object dataSet : mChart.getChartData().getYVals()) {
            AxisYDataSet yDataSet = (AxisYDataSet) dataSet;
            if (yDataSet.getAxisYIndex() == yAxisLocation) {
                if (result[0] == null) {
                    result[0] = yDataSet.getMinY();
                } else if (result[0] > yDataSet.getMinY()) {
                    result[0] = yDataSet.getMinY();
                }
                if (result[1] == null) {
                    result[1] = yDataSet.getMaxY();
                } else if (result[1] < yDataSet.getMaxY()) {
                    result[1] = yDataSet.getMaxY();
                }
            }
        }
        return result;
    }

}
