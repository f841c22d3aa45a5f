/*
 * Writes each data set's value at the last snapped index mLastXIndex as text in that set's color.
 * The index and value are mapped to pixels against the chart's X range and the Y-axis range that
 * MathUtil computes for the set. Horizontal charts rotate the point afterwards. A null point draws
 * nothing, and sets too short for the index, or a negative index, are skipped.
 */
package com.alibaba.dt.AChartsLib.decorators.blockDeocators.nodeDecorators;

import android.graphics.Canvas;

import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisYDataSet;
import com.alibaba.dt.AChartsLib.chartData.entries.ChartEntry;
import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.utils.MathUtil;

import java.util.List;

public class NodeValueDecorator extends NodeDecorator{

    public NodeValueDecorator(Chart mChart) {
        super(mChart);
    }

    @Override
    protected void init() {
        super.init();
        // Only the text size is fixed here, because the color is reset per data set in drawOnNode.
        mDecoratorPainter.setTextSize(30F);
    }

    @Override
    protected void drawOnNode(Canvas canvas, float[] pointAxis) {
        if (pointAxis == null){
            canvas.save();
            canvas.restore();
        }else {
            canvas.save();
            List<AxisYDataSet> yLabels = mChart.getChartData().getYVals();
            for (AxisYDataSet gYentry : yLabels){
                if (mLastXIndex < gYentry.getYVals().size() && mLastXIndex >= 0 ){
                    ChartEntry<Float> yEntry = (ChartEntry<Float>) gYentry.getYVals().get(mLastXIndex);
                    float [] point = new float[]{mLastXIndex,yEntry.getValue()};
                    Float[] tempMinAndMax = MathUtil.caculateAxisYDataMaxAndMin(mChart,gYentry.getAxisYIndex());
                    mChart.getTransformUtil().pointValuesToPixel(point,
                            mChart.getChartData().getMinX(),
                            mChart.getChartData().getMaxX(),
                            tempMinAndMax[0],
                            tempMinAndMax[1]);
                    if (isHorizontal()){
                        mChart.getTransformUtil().pointOrientionChangeAndScale(point);
                    }
                    mDecoratorPainter.setColor(gYentry.getDataSetColor());
                    // The text is drawn at the mapped node point. The Float is printed by
                    // String.valueOf, so a value of 3 shows as 3.0 and 12.5 as 12.5.
                    canvas.drawText(String.valueOf(yEntry.getValue()),point[0],point[1],mDecoratorPainter);
                }
            }
            canvas.restore();
        }

    }

}
