/*
 * Extends the base chart with an axis graphic buffer whose update flag is raised when new chart
 * data arrives and lowered at the end of each draw that finds it raised.
 */
package com.alibaba.dt.AChartsLib.charts.AxisChart;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.alibaba.dt.AChartsLib.buffers.AxisChartGraphicBuffer;
import com.alibaba.dt.AChartsLib.chartData.ChartData;
import com.alibaba.dt.AChartsLib.charts.Chart;

/**
 * 坐标轴图表基类
 */

public class BaseAxisChart extends Chart{
    public BaseAxisChart(Context context) {
        super(context);
    }

    public BaseAxisChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseAxisChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected AxisChartGraphicBuffer mChartGraphicBuffer;

    public AxisChartGraphicBuffer getmChartGraphicBuffer() {
        return mChartGraphicBuffer;
    }

    @Override
    protected void initialize(Context context, AttributeSet attrs) {
        super.initialize(context, attrs);
        // Created here rather than at the field, so setChartData and onDraw, which dereference it,
        // depend on initialize having run first.
        mChartGraphicBuffer = new AxisChartGraphicBuffer();
    }

    @Override
    public Chart setChartData(ChartData newData){
        // super.setChartData runs before the flag is raised, and the chart itself is returned so
        // calls can be chained.
        super.setChartData(newData);
        mChartGraphicBuffer.setIsNeedUpdate(true); // 更新Buffer内容
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas){
        super.onDraw(canvas);
        if(mChartGraphicBuffer.isNeedUpdate()){
            mChartGraphicBuffer.setIsNeedUpdate(false); // Buffer内容已刷新
        }
    }
}
