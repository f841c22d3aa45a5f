/*
 * Draws grid lines for axis charts: horizontal lines at value positions from MathUtil and vertical
 * lines at each X entry of the first X data set. Each direction is built as one Path in data
 * units, mapped to pixels, rotated for horizontal bar charts, drawn, then cached in mBuffer. Later
 * draws reuse the cached paths until the chart's graphic buffer reports that an update is needed,
 * so the chart must be a BaseAxisChart.
 */
package com.alibaba.dt.AChartsLib.decorators.blockDeocators;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.alibaba.dt.AChartsLib.buffers.AxisChartGraphicBuffer;
import com.alibaba.dt.AChartsLib.chartData.ChartData;
import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisXDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisYDataSet;
import com.alibaba.dt.AChartsLib.chartData.entries.ChartEntry;
import com.alibaba.dt.AChartsLib.chartStrategys.BarChartStrategy;
import com.alibaba.dt.AChartsLib.chartStrategys.BlockChartStrategy;
import com.alibaba.dt.AChartsLib.charts.AxisChart.BaseAxisChart;
import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.decorators.ChartDecorator;
import com.alibaba.dt.AChartsLib.utils.MathUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe：网格线修饰器
 */
public class GridDecorator extends BlockDecorator {

    /**
     * Passed to MathUtil as the requested number of horizontal lines.
     */
    private int defaultLineCount = 5 ;
    /**
     * Cache of the pixel paths from the last rebuild, one list per direction.
     */
    private AxisChartGraphicBuffer.GridPathBuffer mBuffer = new AxisChartGraphicBuffer.GridPathBuffer();


    public GridDecorator(Chart mChart) {
        super(mChart);
    }

    public GridDecorator(Chart mChart, Float mStartX, Float mStartY) {
        super(mChart, mStartX, mStartY);
    }

    public GridDecorator(Chart mChart, Float mStartX, Float mStartY, int priority) {
        super(mChart, mStartX, mStartY, priority);
    }

    /**
     * 初始化网格线画笔
     */
    @Override
    protected void init() {
        // Does not call super.init, which is empty in BlockDecorator; alpha 120 of 255 makes the
        // lines partly see-through.
        mDecoratorPainter.setColor(Color.parseColor("#e3e3e3"));
        mDecoratorPainter.setAlpha(120);
        mDecoratorPainter.setStrokeWidth(1);
        mDecoratorPainter.setAntiAlias(true);
        mDecoratorPainter.setStyle(Paint.Style.STROKE);
    }

    @Override
    public ChartDecorator draw(Canvas c) {

        // Nothing is drawn, and the cache is left as it was, while the chart has no data.
        if (mChart.getChartData() != null) {
            c.save();
            drawXGridLine(c);
            drawYGridLine(c);
            c.restore();
        }
        return this;
    }

    /**
     * 绘制横向线
     *
     * @param c 画布
     */
    protected void drawXGridLine(Canvas c) {

        //非数据更新
        if(!((BaseAxisChart)mChart).getmChartGraphicBuffer().isNeedUpdate() && !mBuffer.getxGridLines().isEmpty()){
            // On a cache hit the stored paths are already in pixels, so they are drawn without any
            // transform.
            for(Path path : mBuffer.getxGridLines()){
                c.drawPath(path,mDecoratorPainter);
            }
        }else {
            ChartData data = mChart.getChartData();
            AxisYDataSet set = (AxisYDataSet) data.getYVals().get(0);
            // The positions are Y values in data units; each one becomes a segment from the
            // smallest to the largest X value.
            float[] result = MathUtil.caculateLinePosition(data, defaultLineCount);
            List<Path> mNewBufferPath = new ArrayList<>();
            Path path = new Path();
            for (int i = 0; i < result.length; i++) {
                path.moveTo(data.getMinX(), result[i]);
                path.lineTo(data.getMaxX(), result[i]);
            }
            // Transforming after all segments are added maps the whole grid in one call.
            mChart.getTransformUtil().transValueToPx(path);
            if (((BlockChartStrategy) mChart.getChartStrategy()).getBarChartOriention() == BarChartStrategy.BarChartDirection.HORIZONTAL) {
                mChart.getTransformUtil().orientionChangeAndScale(path);
            }
            c.drawPath(path, mDecoratorPainter);
            // The cache holds a single path that contains every line.
            mNewBufferPath.add(path);
            mBuffer.setxGridLines(mNewBufferPath);
        }
    }

    /**
     * 绘制竖向线
     *
     * @param c 画布
     */
    protected void drawYGridLine(Canvas c) {

        //非数据更新
        if(!((BaseAxisChart)mChart).getmChartGraphicBuffer().isNeedUpdate()&& !mBuffer.getyGridLines().isEmpty()){
            // Same cache rule as for horizontal lines, checked separately for this direction.
            for(Path path : mBuffer.getyGridLines()){
                c.drawPath(path,mDecoratorPainter);
            }
        }else {

            ChartData data = mChart.getChartData();
            List<Path> newBufferPath = new ArrayList<>();


            List<AxisXDataSet> xVals = data.getXVals();

            Path path = new Path();
            // One vertical line per entry of the first X data set, at its index, spanning the full
            // Y range of the data.
            for (int i = 0; i < xVals.get(0).getXVals().size(); i++) {
                ChartEntry<String> chartEntry = (ChartEntry) xVals.get(0).getXVals().get(i);
                path.moveTo(chartEntry.getIndex(), data.getMinY());
                path.lineTo(chartEntry.getIndex(), data.getMaxY());
            }

            mChart.getTransformUtil().transValueToPx(path);
            // For horizontal bars the swap turns these into horizontal lines, so the grid stays
            // aligned with the rotated bars.
            if (((BlockChartStrategy) mChart.getChartStrategy()).getBarChartOriention() == BarChartStrategy.BarChartDirection.HORIZONTAL) {
                mChart.getTransformUtil().orientionChangeAndScale(path);
            }

            c.drawPath(path, mDecoratorPainter);
            newBufferPath.add(path);
            mBuffer.setyGridLines(newBufferPath);
        }
    }
}
