package com.alibaba.dt.AChartsLib.config.axis;

public class XAxisConfig {
    public String name; //坐标轴名称
    public int textSize = 12;  //坐标轴文字的字体大小
    public String textColor = "#999999"; //坐标轴文字颜色
    public boolean axisTick = false; //是否有坐标刻度
    /**
     * These are primitive floats, so unset bounds read as 0, never null.
     */
    public float min;  //坐标值的最小值
    public float max;  //坐标值的最大值
    public boolean axisLine = true;  //是否显示坐标线
    public boolean splitLine = true;  //是否显示平行刻度线
}
