package com.alibaba.dt.AChartsLib.config.axis;

public class YAxisConfig {
    public int textSize = 12;  //坐标轴字体大小
    public String textColor = "#999999"; //坐标轴字体颜色
    public boolean axisTick = false; //是否有坐标刻度标识
    public boolean splitLine = true;   //是否显示平行刻度线
    public boolean axislLine = false;  //是否显示坐标线
    public boolean show = true;  //是否显示坐标轴
    public boolean inSide = false;   //是否在内侧
    public float rotate = 0; //默认左右平放
    /**
     * Boxed so an unset bound stays null; unboxing a null throws NullPointerException.
     */
    public Float min;  //坐标值的最小值
    public Float max;   //坐标值得最大值
    public float margin = 0;   //默认0
}
