/*
 * Draws a filled circle of radius 10 on each data set's value at the last snapped index
 * mLastXIndex, coloured with that set's color. Each value is mapped to pixels against the chart's
 * X range and the Y range that MathUtil computes for the set's own Y axis. This lets sets bound to
 * different axes land at their own scale. Horizontal charts rotate the point afterwards. The
 * passed point only gates drawing: null draws nothing.
 */
package com.alibaba.dt.AChartsLib.decorators.blockDeocators.nodeDecorators;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisYDataSet;
import com.alibaba.dt.AChartsLib.chartData.entries.ChartEntry;
import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.utils.MathUtil;

import java.util.List;

public class NodeCircleDecorator extends NodeDecorator{

    public NodeCircleDecorator(Chart mChart) {
        super(mChart);
    }

    @Override
    protected void init() {
        super.init();
        mDecoratorPainter.setColor(Color.YELLOW);
        mDecoratorPainter.setStyle(Paint.Style.FILL_AND_STROKE);
        mDecoratorPainter.setStrokeWidth(10.0f);
    }

    @Override
    protected void drawOnNode(Canvas canvas, float[] pointAxis) {
        if (pointAxis == null){
            canvas.save();
            canvas.restore();
        }else {
            canvas.save();
            List<AxisYDataSet> yLabels = mChart.getChartData().getYVals();
            for (AxisYDataSet gYentry : yLabels) {
                // A negative index, or a set with no entry at mLastXIndex, is skipped rather than
                // read out of bounds. Each set therefore draws at most one circle.
                if (mLastXIndex < gYentry.getYVals().size() && mLastXIndex >= 0) {
                    ChartEntry<Float> yEntry = (ChartEntry<Float>) gYentry.getYVals().get(mLastXIndex);
                    Float[] tempMinAndMax = MathUtil.caculateAxisYDataMaxAndMin(mChart,gYentry.getAxisYIndex());
                    float[] point = {mLastXIndex, yEntry.getValue()};
                    mChart.getTransformUtil().pointValuesToPixel(point,
                            mChart.getChartData().getMinX(),
                            mChart.getChartData().getMaxX(),
                            tempMinAndMax[0],
                            tempMinAndMax[1]);
                    if (isHorizontal()){
                        mChart.getTransformUtil().pointOrientionChangeAndScale(point);
                    }
                    // The painter is shared, so its color is reset per set before each circle. The
                    // yellow set in init never shows once any set is drawn.
                    mDecoratorPainter.setColor(gYentry.getDataSetColor());
                    canvas.drawCircle(point[0],point[1],10,mDecoratorPainter);
                }
            }

            canvas.restore();
        }

    }
}
