/*
 * Draws stacked bar charts, in which each x position gets a column of rectangles, one per y data
 * set, each sitting on top of the one before. When the stacked data holds no sub data sets, the
 * chart data itself is drawn as one column per x position; otherwise each sub data set is drawn as
 * its own stacked column, placed side by side around the x position with widths taken from the
 * shared group width. Every rectangle is built in value space, turned into pixels by the chart's
 * transform, and rotated when the bar direction is horizontal.
 */
package com.alibaba.dt.AChartsLib.decorators.blockDeocators;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.alibaba.dt.AChartsLib.chartData.BarChartData;
import com.alibaba.dt.AChartsLib.chartData.ChartData;
import com.alibaba.dt.AChartsLib.chartData.StackedBarChartData;
import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisXDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisYDataSet;
import com.alibaba.dt.AChartsLib.chartData.entries.ChartEntry;
import com.alibaba.dt.AChartsLib.chartStrategys.BarChartStrategy;
import com.alibaba.dt.AChartsLib.charts.Chart;

import java.util.List;

/**
 * 堆叠柱状图修饰器
 */
public class StackedDataDecorator extends BarDataDecorator {

    public StackedDataDecorator(Chart mChart) {
        super(mChart);
    }

    @Override
    protected void init() {
        super.init();
        isResponse2Touch = true;

        mDecoratorPainter.setAntiAlias(true);
        mDecoratorPainter.setStyle(Paint.Style.FILL_AND_STROKE);

        // The inherited bar direction is set to horizontal here, after the parent's init.
        mBarChartType = BarChartStrategy.BarChartDirection.HORIZONTAL;
    }

    // 对多簇的数据进行处理
    @Override
    protected void drawBars(Canvas canvas, BarChartStrategy.BarChartDirection direction) {
        // An empty data array means plain data with no clusters, drawn as one centered stack with
        // the default width.
        if(((StackedBarChartData) mChartData).getDataArray().size() == 0) {
            drawSingleBar(mChartData, canvas, direction, null, 0);
        } else {
            drawMutiBars(canvas, direction);
        }
    }

    private void drawSingleBar(ChartData chartData, Canvas canvas, BarChartStrategy.BarChartDirection direction,
                               Float targetBarWidth, float offsetStartPosition) {
        List<AxisXDataSet> xSets = chartData.getXVals();
        List<AxisYDataSet> ySets = chartData.getYVals();

        // The group width always comes from mChartData, not from the chartData passed in, so every
        // cluster is sized by the same whole chart.
        float singleGroupWidth = calculateGroupWidth(mChartData);
        float barWidth;
        if(targetBarWidth == null) {
            // With no width given, a bar takes a third of the group width.
            barWidth = singleGroupWidth / 3;
        } else {
            barWidth = targetBarWidth;
        }

        float[] rectPosition = new float[2];

        for(AxisXDataSet xSet : xSets) {
            for (int i = 0; i < xSet.getXVals().size(); i++) {
                // 给柱型的起始位置偏移
                float startPositionX = ((ChartEntry)xSet.getXVals().get(i)).getIndex() - (barWidth / 2) + offsetStartPosition;
                // Each x position's stack starts again from the chart data's minimum y.
                float startPositionY = chartData.getMinY();

                for(int j = 0; j < ySets.size(); j++) {
                    Path path = new Path();
                    AxisYDataSet ySet = ySets.get(j);
                    if(i < ySet.getYVals().size()) {
                        ChartEntry<Float> value = (ChartEntry<Float>) ySet.getYVals().get(i);
                        rectPosition[0] = startPositionX;
                        // The top of this segment is the running total; with minY 0 and values 3
                        // then 2, the first rectangle spans 0 to 3 and the second 3 to 5.
                        rectPosition[1] = value.getValue() + startPositionY;
                        startPositionY = rectPosition[1];
                        // Called with the top edge and the value, so drawRect reaches down from
                        // the top to the previous total.
                        drawRect(path, rectPosition, barWidth, value.getValue());

                        // Converts to pixels with the transform's own ranges, as no x or y range
                        // is passed.
                        mChart.getTransformUtil().transValueToPx(path);

                        if(direction == BarChartStrategy.BarChartDirection.HORIZONTAL) {
                            // The rotation runs after the pixel conversion, matching the order
                            // used for other paths.
                            mChart.getTransformUtil().orientionChangeAndScale(path);
                        }

                        mDecoratorPainter.setColor(ySet.getDataSetColor());
                        canvas.drawPath(path, mDecoratorPainter);
                    }
                }
            }
        }
    }

    private void drawMutiBars(Canvas canvas, BarChartStrategy.BarChartDirection direction) {
        List<BarChartData> barData = ((StackedBarChartData) mChartData).getDataArray();

        if(barData.size() == 0) {
            return;
        }

        float singleGroupWidth = calculateGroupWidth(mChartData);

        // 根据簇的多少来改变柱形的显示
        int length = barData.size();
        // Integer division: two clusters give 0 and three give 1, and the result is then widened
        // to float.
        float betweenBarGroupCount = (barData.size() - 1) / 2;
        float betweenOutBarCount = 3;
        // The group width holds the bars, three more bar widths of space and the extra gap count;
        // two clusters give bars one fifth of the group wide with gaps of half a bar.
        float barWidth = singleGroupWidth / (barData.size() + betweenOutBarCount + betweenBarGroupCount);
        innerBetweenWidth = barWidth / 2;
        float startPostionX;

        // The offset puts the first cluster so the set is centered on the x index. For two
        // clusters it is 0.75 bar widths, so the bars span -1.25 to -0.25 and 0.25 to 1.25 bar
        // widths. For three it is 1.5, so the middle bar is centered.
        if(barData.size() % 2 == 0) {
            startPostionX =
                (float) (length / 2 * barWidth
                    + Math.floor((length - 1) / 2) * innerBetweenWidth
                    - innerBetweenWidth / 2);
        } else {
            startPostionX = (float)(Math.floor(length / 2) * barWidth + barWidth / 2);
        }

        // A single cluster is drawn with no offset, centered like an unclustered bar.
        if(barData.size() == 1) {
            startPostionX = 0;
        }

        startPostionX = -startPostionX;
        for (BarChartData data : barData) {
            drawSingleBar(data, canvas, direction, barWidth, startPostionX);
            // Each next cluster moves one bar width plus one gap to the right.
            startPostionX += barWidth + innerBetweenWidth;
        }
    }

    // 以X轴数据集最多的子数据计算组宽
    @Override
    protected float calculateGroupWidth(ChartData data) {
        // Picks the sub data with the most x data sets; on a tie the earlier one is kept.
        ChartData groupWidthMaxData = null;
        List<BarChartData> barArray = ((StackedBarChartData) data).getDataArray();
        for(ChartData constructData : barArray) {
            if(groupWidthMaxData == null) {
                groupWidthMaxData = constructData;
            } else {
                List<AxisXDataSet> xDataSets = constructData.getXVals();
                if(xDataSets.size() > groupWidthMaxData.getXVals().size()) {
                    groupWidthMaxData = constructData;
                }
            }
        }

        return super.calculateGroupWidth(groupWidthMaxData);
    }

    /**
     * Adds a clockwise rectangle from startPosition to barWidth wide, reaching from the given y
     * down by targetHeight, so a stacked segment runs from its top down to the previous total.
     */
    protected void drawRect(Path path, float[] startPosition, float barWidth, float targetHeight) {
        path.addRect(startPosition[0],
                     startPosition[1],
                     startPosition[0] + barWidth,
                     startPosition[1] - targetHeight,
                     Path.Direction.CW);
    }

}
