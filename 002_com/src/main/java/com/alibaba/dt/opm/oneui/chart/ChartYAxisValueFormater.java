package com.alibaba.dt.opm.oneui.chart;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;

import java.text.DecimalFormat;

/**
 * Y轴刻度格式化: values from 10^4 are shown in 万, from 10^8 in 亿, with at most two decimals,
 * the units CalculateChartMinAndMax rounds the axis range to. 12400 gives "1.24万".
 */
public class ChartYAxisValueFormater implements YAxisValueFormatter {
    private static final float TEN_THOUSAND = 10000f;
    private static final float HUN_MILLION = 100000000f;

    private DecimalFormat mFormat = new DecimalFormat("0.##");

    @Override
    public String getFormattedValue(float value, YAxis yAxis) {
        float abs = Math.abs(value);
        if (abs >= HUN_MILLION) {
            return mFormat.format(value / HUN_MILLION) + "\u4ebf";
        }
        if (abs >= TEN_THOUSAND) {
            return mFormat.format(value / TEN_THOUSAND) + "\u4e07";
        }
        return mFormat.format(value);
    }
}
