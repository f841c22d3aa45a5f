/*
 * Adds line switches for stacking, curves and shading to the shared chart options.
 */
package com.alibaba.dt.AChartsLib.config;

public class LineChartConfig extends ChartConfig{

    public boolean isLineStacked = false; //是否是折线堆叠
    public boolean isCubic = false;  //是否是曲线
    public boolean isLineShadow = false; //是否是折线阴影

}
