package com.alibaba.dt.AChartsLib.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.alibaba.dt.AChartsLib.chartData.ChartData;
import com.alibaba.dt.AChartsLib.chartStrategys.ChartStrategy;
import com.alibaba.dt.AChartsLib.config.ChartConfig;
import com.alibaba.dt.AChartsLib.utils.ChartPalette;
import com.alibaba.dt.AChartsLib.utils.TransformUtil;
import com.alibaba.dt.AChartsLib.utils.ViewportHandler;

/**
 * 图表基类: a ViewGroup (so decorators can keep a gesture from its parents) that holds the data, the config and a strategy; the strategy and its
 * decorators do the drawing and the touch handling. Subclasses set mChartStrategy (and their
 * config) in initialize, after calling super.
 */
public class Chart extends ViewGroup {

    protected ChartStrategy mChartStrategy;
    protected ChartConfig mChartConfig;

    private ChartData mChartData;
    private ViewportHandler mViewportHandler;
    private TransformUtil mTransformUtil;
    private ChartPalette mChartPalette;

    public Chart(Context context) {
        super(context);
        initialize(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    public Chart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs);
    }

    protected void initialize(Context context, AttributeSet attrs) {
        setWillNotDraw(false);
        mViewportHandler = new ViewportHandler();
        mTransformUtil = new TransformUtil(this);
        mChartPalette = new ChartPalette(context);
        mChartConfig = new ChartConfig();
    }

    public ChartData getChartData() {
        return mChartData;
    }

    /**
     * New data resets the decorators' state (touch point, cached bitmap) and redraws.
     */
    public Chart setChartData(ChartData newData) {
        mChartData = newData;
        if (mChartStrategy != null) {
            mChartStrategy.resetDecorator();
        }
        postInvalidate();
        return this;
    }

    public ChartConfig getChartConfig() {
        return mChartConfig;
    }

    public void setChartConfig(ChartConfig chartConfig) {
        mChartConfig = chartConfig;
        postInvalidate();
    }

    public ChartStrategy getChartStrategy() {
        return mChartStrategy;
    }

    public ViewportHandler getViewportHandler() {
        return mViewportHandler;
    }

    public TransformUtil getTransformUtil() {
        return mTransformUtil;
    }

    public ChartPalette getChartPalette() {
        return mChartPalette;
    }

    /**
     * The drawing area is the whole view; block decorators take their margins out of it.
     */
    public float getContentWidth() {
        return getWidth();
    }

    public float getContentHeight() {
        return getHeight();
    }

    /**
     * A chart has no child views.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing to lay out before the view has a size.
        if (mChartStrategy != null && getWidth() > 0 && getHeight() > 0) {
            mChartStrategy.draw(canvas);
        }
    }

    /**
     * Touches go to the strategy's decorators. The chart keeps the gesture only while its config
     * intercepts parent touches; otherwise it answers touches as a plain view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mChartStrategy != null && mChartData != null) {
            // Blocks a decorator reports while handling the touch must not stay in the layout.
            mViewportHandler.saveBlockStates();
            mChartStrategy.handleTouchEvent(this, event);
            mViewportHandler.restoreBlockStates();
        }
        if (mChartConfig.isInterceptParentTouch) {
            return true;
        }
        return super.onTouchEvent(event);
    }
}
