/*
 * Holds chart options as public fields, with axis and series lists that the copy constructor
 * carries over from another config by reference.
 */
package com.alibaba.dt.AChartsLib.config;

import com.alibaba.dt.AChartsLib.config.axis.XAxisConfig;
import com.alibaba.dt.AChartsLib.config.axis.YAxisConfig;

import java.util.ArrayList;
import java.util.List;

public class ChartConfig {
    public String title;  //图表主标题
    public String titleColor;  //图表主标题颜色
    public String titleSize;  //图表主标题字体大小
    public boolean showLegend; //是否显示图例(legend)
    public String legendPosition;  //图例显示的位置
    public List<XAxisConfig> xAxis = new ArrayList<XAxisConfig>();
    public List<YAxisConfig> yAxis = new ArrayList<YAxisConfig>();
    public int chartStyle;   //配置图表的展示形式

    public List<Series> series = new ArrayList<Series>();

    public boolean isXGridShow = true;  //X轴线是否展示
    public boolean isYGridShow = true;  //Y轴线是否展示

    public boolean isInterceptParentTouch = false; //是否让图表拦截手势事件

    public boolean isBarStacked = false;  //是否是堆叠处理

    /**
     * A new config gets three X and three Y axis configs with default values, so indexes 0 to 2
     * exist at once.
     */
    public ChartConfig(){
        //默认初始化3个x轴和3个y轴
        for(int i = 0; i < 3; ++i){
            xAxis.add(new XAxisConfig());
        }

        for(int i = 0; i < 3; ++i){
            yAxis.add(new YAxisConfig());
        }

        //默认不显示图例
        showLegend = false;
    }

    /**
     * Does not run the default constructor, so the lists start empty and end up holding the same
     * axis and series objects as the target; title, flags and style keep their field defaults,
     * such as both grids shown.
     */
    public ChartConfig(ChartConfig target){
        this.xAxis.clear();
        this.xAxis.addAll(target.xAxis);

        this.yAxis.clear();
        this.yAxis.addAll(target.yAxis);

        this.series.clear();
        this.series.addAll(target.series);
    }
}
