/*
 * Draws grouped bar charts, where each X entry gets one bar per matching Y data set, laid side by
 * side inside a group as wide as the gap between neighbouring X indices. draw clips the canvas to
 * the block area and calls drawData. drawData picks the data and reads the bar direction from the
 * chart strategy. The data is the chart's own unless setIsDefaultData(false) was called, in which
 * case the data given to setChartData is used. drawBars builds each bar as a rectangle in data
 * units, maps it to pixels with the Y range of the set's own axis, and rotates it for horizontal
 * bars.
 */
package com.alibaba.dt.AChartsLib.decorators.blockDeocators;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.alibaba.dt.AChartsLib.chartData.BarChartData;
import com.alibaba.dt.AChartsLib.chartData.ChartData;
import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisXDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisYDataSet;
import com.alibaba.dt.AChartsLib.chartData.entries.ChartEntry;
import com.alibaba.dt.AChartsLib.chartStrategys.BarChartStrategy;
import com.alibaba.dt.AChartsLib.chartStrategys.BlockChartStrategy;
import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.decorators.ChartDecorator;
import com.alibaba.dt.AChartsLib.utils.MathUtil;

import java.util.List;

/**
 * Describe：BarChart装饰器
 */
public class BarDataDecorator extends BlockDecorator {

    protected BarChartStrategy.BarChartDirection mBarChartType;                 // 柱状图方向
    protected float mHorizontalOffset = 0.0f;
    protected BarChartData mChartData;
    /**
     * When true, drawData replaces mChartData with the chart's data on every draw, so a value
     * passed to setChartData does not survive; CombinedDataDecorator turns it off.
     */
    private boolean isDefaultData =true;

    /**
     * Both gaps are recomputed by drawBars on every draw, in data units, from the bar width.
     */
    protected float innerBetweenWidth;
    protected float outerBetweenWidth;

    public BarDataDecorator(Chart Chart) {
        super(Chart);
    }

    @Override
    protected void init() {
        super.init();
        isResponse2Touch = true;
        mDecoratorPainter.setAntiAlias(true);
        mDecoratorPainter.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    @Override
    public ChartDecorator draw(Canvas c) {
        // save/restore keeps the clip limited to this decorator; the clip rectangle is the content
        // area minus the block margins on each side, so bars past it are cut off.
        c.save();
        c.clipRect(mChart.getViewportHandler().getBlockStartLeft(),mChart.getViewportHandler().getBlockStartTop(),
                mChart.getContentWidth()-mChart.getViewportHandler().getBlockStartRight(),
                mChart.getContentHeight()-mChart.getViewportHandler().getBlockStartBottom());
        drawData(c);
        c.restore();
        return this;
    }

    public void setIsDefaultData(boolean newState) {
        this.isDefaultData =newState;
    }

    public void setChartData(BarChartData data) {
        this.mChartData =data;
    }

    /**
     * 绘制数据
     *
     * @param c 画布
     */
    public void drawData(Canvas c) {

        if(isDefaultData){
            mChartData = (BarChartData) mChart.getChartData();
        }

        if (mChartData != null) {
            mBarChartType = ((BlockChartStrategy) mChart.getChartStrategy()).getBarChartOriention();
            drawBars(c,mBarChartType);
        }


    }

    /**
     * Returns the spacing between the first two entries of the first X data set, e.g. indices 2
     * and 3 give 1; with a single entry, or with both lists null, the width is 1.
     */
    protected float calculateGroupWidth(ChartData data){
        float groupWidth;
        List<AxisXDataSet> xVals = data.getXVals();
        List<AxisYDataSet> yVals = data.getYVals();
        if (xVals == null && yVals == null) {
            groupWidth = 1;
        }else {
            AxisXDataSet baseXDataSet = xVals.get(0);
            groupWidth = (baseXDataSet.getXVals().size() > 1) ? (((ChartEntry) baseXDataSet.getXVals().get(1)).getIndex() -((ChartEntry) baseXDataSet.getXVals().get(0)).getIndex()) : 1;
        }
        return groupWidth;
    }

    protected void drawBars(Canvas c,BarChartStrategy.BarChartDirection oriention) {
        List<AxisXDataSet> xVals = mChartData.getXVals();
        List<AxisYDataSet> yVals = mChartData.getYVals();
        if (xVals == null && yVals == null) {
            return;
        }
        float groupWidth = calculateGroupWidth(mChartData);

        /*
        * 组与组之间空白宽度为outerBetweenWidth（3个bar宽）
        * 组内块之间空白宽度为innerBetweenWidth（半个bar宽）
        *
        * bar宽度 = 组宽度 /（bar个数 + (bar个数 - 1) / 2 + 3）
        * */
        float pinBetweenCount = (yVals.size() - 1) / 2;
        float outerBetweenCount = 3;
        // With groupWidth 1 and three Y sets, pinBetweenCount is 1 (integer division), so
        // perBarWidth is 1/(3+1+3) = 1/7, innerBetweenWidth 1/14 and outerBetweenWidth 3/7; with
        // two sets the division gives 0, so no inner gaps enter the width.
        float perBarWidth =groupWidth/(yVals.size() + pinBetweenCount + outerBetweenCount);

        innerBetweenWidth = perBarWidth/2;
        outerBetweenWidth = outerBetweenCount * perBarWidth;



        // Reused for every bar: slot 0 holds the bar's left edge and slot 1 its value, both in
        // data units.
        float[] rectPosition = new float[2];
        for (AxisXDataSet xSet : xVals) {
            for (int i = 0 ; i < xSet.getXVals().size(); i++){
                float startPosition;
                // Groups start half a group left of the entry index; with an even count of sets
                // the start moves a further half inner gap to the left.
                if(yVals.size()%2==0){
                    startPosition = ((ChartEntry) xSet.getXVals().get(i)).getIndex() - groupWidth/2 - innerBetweenWidth/2;
                }else {
                    startPosition = ((ChartEntry) xSet.getXVals().get(i)).getIndex() - groupWidth/2;
                }
                for (int j = 0; j < yVals.size(); j++) {
                    // A Y set only draws against the X axis it depends on.
                    if (yVals.get(j).getAxisXDependence() != xSet.getAxisXIndex()) {
                        continue;
                    }
                    Float[] tempMinAndMax = MathUtil.caculateAxisYDataMaxAndMin(mChart, yVals.get(j).getAxisYIndex());
                    Path path = new Path();
                    AxisYDataSet set = yVals.get(j);
                    // Shorter Y sets draw no bar for positions past their last value.
                    if(i<set.getYVals().size()){
                        //  指定数据集的数据，动态配色，设置颜色
                        ChartEntry<Float> entry = (ChartEntry) set.getYVals().get(i);
                        // Example with index 5, groupWidth 1 and three sets: start is 4.5, so bar
                        // 0 begins at 4.5 + 3/14 ≈ 4.714 and bar 2 at 4.714 + 2·(1/7 + 1/14) ≈
                        // 5.143, ending near 5.286, which centres the three bars on 5.
                        rectPosition[0] = outerBetweenWidth/2 + startPosition + j * perBarWidth + j*innerBetweenWidth;
                        rectPosition[1] = entry.getValue();
                        drawRect(path,rectPosition,perBarWidth);
                        // X uses the data's overall min and max, while Y uses the range of this
                        // set's own Y axis, so sets on different Y axes scale independently.
                        mChart.getTransformUtil().transValueToPx(path,mChartData.getMinX(),mChartData.getMaxX(), tempMinAndMax[0], tempMinAndMax[1]);
                        if (oriention == BarChartStrategy.BarChartDirection.HORIZONTAL) {
                            mChart.getTransformUtil().orientionChangeAndScale(path);
                        }
                        mDecoratorPainter.setColor(set.getDataSetColor());
                        c.drawPath(path, mDecoratorPainter);
                    }
                }
            }
        }
    }

    /**
     * The rectangle spans from the value to zero, so once transformed each bar grows from the zero
     * line.
     */
    protected void drawRect(Path path , float[] drawPoint, float perWidth){
        path.addRect(drawPoint[0],drawPoint[1],drawPoint[0] + perWidth,
                0,Path.Direction.CW);
    }
}
