/*
 * Draws a grey stroked line for the touched category, spanning the chart's whole value range, each
 * time NodeDecorator.draw passes it a point. The line is built in data units from min Y to max Y.
 * The chart's transform utility then maps it to pixels, and for horizontal bar charts it also
 * rotates and scales it. A null point draws nothing, so nothing shows until a touch has been
 * snapped.
 */
package com.alibaba.dt.AChartsLib.decorators.blockDeocators.nodeDecorators;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.alibaba.dt.AChartsLib.chartStrategys.BarChartStrategy;
import com.alibaba.dt.AChartsLib.chartStrategys.BlockChartStrategy;
import com.alibaba.dt.AChartsLib.charts.Chart;

public class HighlightDecorator extends NodeDecorator{

    private String DECORATOR_TAG = "HighlightDecorator";

    protected Float HighlightXIndex;
    protected Float  HighlightDataSetIndex;

    public HighlightDecorator(Chart mChart) {
        super(mChart);
    }

    @Override
    protected void init() {
        super.init();
        // Runs after the base init so the shared painter exists. Stroke style is what makes the
        // path visible, since a filled path along a single line encloses no area.
        mDecoratorPainter.setAntiAlias(true);
        mDecoratorPainter.setColor(Color.parseColor("#696969"));
        mDecoratorPainter.setStyle(Paint.Style.STROKE);
        mDecoratorPainter.setStrokeWidth(2.0f);
    }

    @Override
    protected void drawOnNode(Canvas canvas, float[] pointAxis) {
        if (pointAxis == null){
            canvas.save();
            canvas.restore();
        } else {
            canvas.save();
            Path tempPath = new Path();
            // In horizontal mode, pointAxis[1] holds the snapped category index that
            // calculateSinglePoint writes into the second slot. The line is placed there, then
            // rotated into the horizontal layout after mapping to pixels.
            if (((BlockChartStrategy) mChart.getChartStrategy()).getBarChartOriention() == BarChartStrategy.BarChartDirection.HORIZONTAL){
                for (int i = 0;i < pointAxis.length ; i +=2 ){
                    tempPath.moveTo(pointAxis[1],mChart.getChartData().getMinY());
                    tempPath.lineTo(pointAxis[1],mChart.getChartData().getMaxY());
                }
                mChart.getTransformUtil().transValueToPx(tempPath);
                mChart.getTransformUtil().orientionChangeAndScale(tempPath);
            }else {
                // The vertical branch takes its position from mLastTouchPoint[0], the snapped
                // index, rather than from pointAxis.
                for (int i = 0;i < pointAxis.length;i+=2){
                    tempPath.moveTo(mLastTouchPoint[0],mChart.getChartData().getMinY());
                    tempPath.lineTo(mLastTouchPoint[0],mChart.getChartData().getMaxY());
                }
                mChart.getTransformUtil().transValueToPx(tempPath);
            }
            // The painter keeps the grey two-pixel stroke from init, since nothing here changes
            // it.
            canvas.drawPath(tempPath,mDecoratorPainter);

            canvas.restore();
        }
    }

    @Override
    public String getDecoratorTag() {
        return DECORATOR_TAG;
    }


}
