package com.alibaba.dt.AChartsLib.config;

/**
 * Style of one data set, as the editor's series entry gives it.
 */
public class Series {
    public String dataSetType;  //数据集类型: line, bar, column, pie
    public int yAxisIndex = 0;  //所依附的y轴: 0 左, 1 右, 2 右外侧
    public String setColor;  //数据集颜色, 如 #00C576
}
