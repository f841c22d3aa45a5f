/*
 * Derives a y-axis range for line and bar chart data. Both public methods scan every entry for the
 * largest value and for the smallest value of at least 0.000001. They widen these to 80% and 120%,
 * then round them in units of ten thousand or a hundred million when large. Last, they make sure
 * the top sits a small step above the bottom. The result is a two-element list with the minimum
 * first.
 */
package com.alibaba.dt.opm.oneui.chart.util;

import com.alibaba.dt.opm.oneui.chart.data.DTBarData;
import com.alibaba.dt.opm.oneui.chart.data.DTLineData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.List;

public class CalculateChartMinAndMax {
    private static float TEN_THOUSAND = (float) Math.pow(10, 4);
    private static float HUN_MILLION = (float) Math.pow(10, 8);
    private static int ONE_HUN = 100;

    /**
     * 折线图求解出最小值和最大值
     *
     * @param newData
     * @return
     */
    public static List<Float> calculateLineChartMinAndMax(DTLineData newData) {
        List<Float> result = new ArrayList<Float>();
        // yMax starts at 0, so data with no positive value yields 0 as the maximum. yMin stays
        // null until a value of at least 0.000001 appears.
        Float yMax = 0f;
        Float yMin = null;

        List<LineDataSet> yVals = newData.getDataSets();
        for (DataSet<? extends Entry> set : yVals) {
            for (Entry e : set.getYVals()) {
                if (yMax < e.getVal()) {
                    yMax = e.getVal();
                }
                //==0时一般为空，需排除
                if (!(e.getVal() < 0.000001f) && (yMin == null || yMin > e.getVal())) {
                    yMin = e.getVal();
                }
            }
        }

        // If no such value was found (empty, all zero or all negative data), the minimum falls
        // back to 0.
        if (yMin == null) {
            yMin = 0f;
        }
        // Example: values 20000 and 50000 give a yMin of 16000 and a yMax of 60000 before
        // rounding.
        yMin *= 0.8f;
        yMax *= 1.2f;

        // The minimum is rounded up and the maximum to the nearest step, so the range does not cut
        // below the widened minimum.
        result.add(calculateCeilValue(yMin));
        result.add(calculateRoundValue(yMax));
        calculateSpecialMax(result);

        return result;
    }

    /**
     * 针对条形图计算出最值
     *
     * @param newData
     * @return
     */
    public static List<Float> calculateBarChartMinAndMax(DTBarData newData) {
        List<Float> result = new ArrayList<Float>();
        Float yMax = 0f;
        Float yMin = null;

        // Same scan and rounding as the line version, applied over the BarDataSet entries.
        List<BarDataSet> yVals = newData.getDataSets();
        for (DataSet<? extends Entry> set : yVals) {
            for (Entry e : set.getYVals()) {
                if (yMax < e.getVal()) {
                    yMax = e.getVal();
                }
                //==0时一般为0，需排除
                if (!(e.getVal() < 0.000001f) && (yMin == null || yMin > e.getVal())) {
                    yMin = e.getVal();
                }
            }
        }

        if (yMin == null) {
            yMin = 0f;
        }
        yMin *= 0.8f;
        yMax *= 1.2f;

        result.add(calculateCeilValue(yMin));
        result.add(calculateRoundValue(yMax));

        calculateSpecialMax(result);

        return result;
    }

    /**
     * 按单位保留两位小数向上取整
     *
     * @param in
     * @return
     */
    private static float calculateCeilValue(float in) {
        float denominator = calculateDenominator(in);
        // 单位为0时不进行处理
        if (!(denominator < 0.000001)) {
            // Rounds up to two decimals of the unit: 12345.6 with a unit of 10000 gives
            // ceil(123.456) / 100 × 10000 = 12400.
            float out = (float) Math.ceil(in / denominator * ONE_HUN) / ONE_HUN * denominator;
            in = out;
        }
        return in;
    }

    private static float calculateRoundValue(float in) {
        float denominator = calculateDenominator(in);
        //若精度为0则使用该数
        if (!(denominator < 0.000001)) {
            // Same scaling with Math.round: 123456789 with a unit of 1e8 gives round(123.456789) /
            // 100 × 1e8 = 123000000.
            float out = (float) Math.round(in / denominator * ONE_HUN) / ONE_HUN * denominator;
            in = out;
        }

        return in;
    }

    private static float calculateDenominator(float in) {
        // The unit is a hundred million from 1e8 up, ten thousand from 1e4 up, and 0 below that,
        // including negatives. The callers treat a unit of 0 as leaving the value unrounded.
        return in >= HUN_MILLION ? HUN_MILLION : (in >= TEN_THOUSAND ? TEN_THOUSAND : 0f);
    }

    /**
     * 计算获取最大值
     *
     * @param in
     */
    private static void calculateSpecialMax(List<Float> in) {
        // The unit is picked from the minimum, so both ends are compared in the minimum's unit.
        float denominator = calculateDenominator(in.get(0));
        if (denominator < 0.000001) {
            // For small values, a range under 0.04 lifts the maximum to min + 0.04; for example
            // min 0 and max 0 give max 0.04.
            if (in.get(1) - in.get(0) < 0.04) {
                in.set(1, in.get(0) + 0.04f);
            }
            return;
        }
        // Both ends are floored to two decimals of the unit. If they nearly match, max becomes min
        // plus 0.04 units: for 20000 and 20050 both floor to 2.00, so max becomes 2.04 × 10000 =
        // 20400.
        float min = (float) (Math.floor(in.get(0) / denominator * ONE_HUN) / ONE_HUN);
        float max = (float) (Math.floor(in.get(1) / denominator * ONE_HUN) / ONE_HUN);
        if (max - min < 0.01) {
            in.set(1, (min + 0.04f) * denominator);
        }
    }


}
