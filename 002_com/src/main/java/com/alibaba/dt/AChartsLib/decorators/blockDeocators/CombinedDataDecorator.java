/*
 * Draws a chart that mixes several data kinds by handing each part to a child decorator. init
 * creates line, bar and stacked bar decorators and switches off their default data, so each draws
 * only the data handed to it through setChartData. draw clips to the block area and walks the
 * CombinedChartData array in order, so later entries are painted over earlier ones.
 */
package com.alibaba.dt.AChartsLib.decorators.blockDeocators;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.alibaba.dt.AChartsLib.chartData.BarChartData;
import com.alibaba.dt.AChartsLib.chartData.ChartData;
import com.alibaba.dt.AChartsLib.chartData.CombinedChartData;
import com.alibaba.dt.AChartsLib.chartData.LineChartData;
import com.alibaba.dt.AChartsLib.chartData.StackedBarChartData;
import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.decorators.ChartDecorator;

/**
 * describe:组合数据装饰器
 */

public class CombinedDataDecorator extends BlockDecorator {
    private Paint mLinePaint;
    private StackedDataDecorator stackedDataDecorator;
    private LineDataDecorator lineDecorator;
    private BarDataDecorator barDecorator;

    public CombinedDataDecorator(Chart Chart) {
        super(Chart);
    }

    @Override
    protected void init() {
        super.init();
        isResponse2Touch = true;
        mDecoratorPainter.setAntiAlias(true);
        mDecoratorPainter.setStyle(Paint.Style.FILL_AND_STROKE);

        mLinePaint = new Paint();
        mLinePaint.setAntiAlias(true);
        mLinePaint.setStyle(Paint.Style.STROKE);

        // Children are built once here and reused for every entry of the same kind, with their
        // data replaced before each draw.
        lineDecorator = new LineDataDecorator(mChart);
        barDecorator = new BarDataDecorator(mChart);
        stackedDataDecorator = new StackedDataDecorator(mChart);

        lineDecorator.setIsDefaultData(false);
        barDecorator.setIsDefaultData(false);
        stackedDataDecorator.setIsDefaultData(false);
    }

    @Override
    public ChartDecorator draw(Canvas c) {
        c.save();
        c.clipRect(mChart.getViewportHandler().getBlockStartLeft(),mChart.getViewportHandler().getBlockStartTop(),
                mChart.getContentWidth()-mChart.getViewportHandler().getBlockStartRight(),
                mChart.getContentHeight()-mChart.getViewportHandler().getBlockStartBottom());

        drawData(c);
        c.restore();
        return this;
    }


    /**
     * 绘制数据
     *
     * @param c 画布
     */
    private void drawData(Canvas c) {
        // The chart's data must be a CombinedChartData.
        CombinedChartData data = (CombinedChartData) mChart.getChartData();
        for (ChartData mData : data.getDataArray()) {
            if (mData instanceof LineChartData) {
                lineDecorator.setChartData((LineChartData) mData);
                lineDecorator.draw(c);
            } else if (mData instanceof StackedBarChartData) {
                stackedDataDecorator.setChartData((StackedBarChartData) mData);
                stackedDataDecorator.draw(c);
            } else if (mData instanceof BarChartData) {
                barDecorator.setChartData((BarChartData) mData);
                // The bar child clips again with the same rectangle before drawing.
                barDecorator.draw(c);
            }
        }
    }

}
