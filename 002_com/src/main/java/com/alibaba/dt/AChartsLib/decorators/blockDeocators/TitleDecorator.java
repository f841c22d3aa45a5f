/*
 * Draws a one-line chart title and reserves space for it in the chart layout. Setting the text
 * triggers a redraw; on each draw an empty title shrinks the reserved block to zero, while a
 * non-empty one sets a block size based on the title height and has the chart strategy recompute
 * the viewport before the text is drawn. The same layout step also runs on touch events.
 */
package com.alibaba.dt.AChartsLib.decorators.blockDeocators;

import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.dt.AChartsLib.chartStrategys.ChartStrategy;
import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.decorators.ChartDecorator;
import com.alibaba.dt.AChartsLib.utils.DpToPixelUtil;

public class TitleDecorator extends BlockDecorator {

    /**
     * Height in dp reserved for the title block; multiplied by the screen density when the block
     * size is set.
     */
    private float defaultTitleHeight;
    private float density;

    private String mTitleText;

    public TitleDecorator(Chart mChart) {
        super(mChart);

    }

    public TitleDecorator(Chart mChart, Float mStartX, Float mStartY) {
        super(mChart, mStartX, mStartY);
    }

    public TitleDecorator(Chart mChart, Float mStartX, Float mStartY, int priority) {
        super(mChart, mStartX, mStartY, priority);
    }

    public String getTitleText() {
        return mTitleText;
    }

    public void setTitleText(String mTitleText) {
        this.mTitleText = mTitleText;
        // postInvalidate schedules a redraw, and it may be called from any thread, so the new
        // title appears on the next draw.
        mChart.postInvalidate();
    }

    @Override
    protected void init() {
        isResponse2Touch = true;

        defaultTitleHeight = 10;
        // All title sizes below are dp values multiplied by this density to get pixels.
        density = DpToPixelUtil.getScreenDisplayMetrics(mChart.getContext()).density;

        /**
         * 绘制的startX,startY在Decorator基类中
         */
        mStartX = 30f * density;
        // mStartY is the text baseline for drawText, so the glyphs sit above it.
        mStartY = 30f * density;

        // An empty string starts the title out hidden with a zero block until text is set.
        mTitleText = "";

        mDecoratorPainter.setTextSize(20f * density);
        mDecoratorPainter.setColor(Color.BLACK);
        mDecoratorPainter.setAntiAlias(true);
    }

    @Override
    public void handleTouchEvent(View view, MotionEvent event) {
        preDrawDataSolution();
    }

    // block的大小需要先进行计算
    @Override
    protected void preDrawDataSolution() {
        // isBlock is true only while the strategy recalculates the viewport with this decorator,
        // and is cleared right after.
        isBlock = true;
        setBlockSize(0, defaultTitleHeight * density, 0, 0);

        ChartStrategy strategy = mChart.getChartStrategy().getStrategyDrawing();
        strategy.calculateTouchViewportBlock(this);
        isBlock = false;
    }

    @Override
    public ChartDecorator draw(Canvas canvas) {
        // An empty title gives up its layout space, so other blocks can use the whole area.
        if (mTitleText.isEmpty()) {
            setBlockSize(0, 0, 0, 0);
        } else {
            // The block is measured and the viewport recomputed on every draw, before the text is
            // painted.
            preDrawDataSolution();
            canvas.drawText(mTitleText, mStartX, mStartY, mDecoratorPainter);
        }
        return this;
    }
}
