/*
 * Adds an inner ring size and a label switch to the shared chart options.
 */
package com.alibaba.dt.AChartsLib.config;

public class PieChartConfig extends ChartConfig {
    public float innerRadiusPercent = 0;   //内环所占百分比

    public boolean showLabel = false;  //饼图标签默认不显示
}
