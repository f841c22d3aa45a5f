package com.alibaba.dt.AChartsLib.chartStrategys;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.decorators.ChartDecorator;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.BlockDecorator;

import java.util.ArrayList;
import java.util.List;

/**
 * 图表绘制策略: holds the decorators a chart draws, in order, and lays out the blocks they take.
 * A strategy is itself a block decorator, so one strategy can hold another.
 */
public class ChartStrategy extends BlockDecorator {

    /**
     * Created in init(), which the BlockDecorator constructor runs before this class's field
     * initializers, so neither field has an initializer.
     */
    protected List<ChartDecorator> mDecoratorList;

    /**
     * The strategy that is drawing at the moment; block decorators report their size to it.
     */
    protected ChartStrategy mDrawingStrategy;

    public ChartStrategy(Chart chart) {
        super(chart);
    }

    @Override
    protected void init() {
        super.init();
        mDecoratorList = new ArrayList<>();
        mDrawingStrategy = this;
    }

    /**
     * Keeps the list ordered by priority; a decorator goes after those of equal priority, so with
     * the default priorities the order added is the drawing order.
     */
    public ChartStrategy addDecorator(ChartDecorator decorator) {
        int index = mDecoratorList.size();
        while (index > 0 && mDecoratorList.get(index - 1).getDecoratorPrority() > decorator.getDecoratorPrority()) {
            index--;
        }
        mDecoratorList.add(index, decorator);
        return this;
    }

    public List<ChartDecorator> getDecoratorList() {
        return mDecoratorList;
    }

    /**
     * Takes the block's size off the chart's viewport, when the decorator is a block.
     */
    public void calculateViewportBlock(BlockDecorator decorator) {
        if (decorator.isBlock()) {
            mChart.getViewportHandler().addBlock(decorator.getBlockLeft(), decorator.getBlockTop(),
                    decorator.getBlockRight(), decorator.getBlockBottom());
        }
    }

    /**
     * For a block whose size is only known while it draws (title, axis): it turns isBlock on for
     * the call and reports here.
     */
    public void calculateTouchViewportBlock(BlockDecorator decorator) {
        calculateViewportBlock(decorator);
    }

    public ChartStrategy getStrategyDrawing() {
        return mDrawingStrategy;
    }

    public void handleTouchEvent(View v, MotionEvent event) {
        for (ChartDecorator d : mDecoratorList) {
            if (d.isResponse2Touch()) {
                d.handleTouchEvent(v, event);
            }
        }
    }

    /**
     * Marks this strategy as the drawing one; subclasses draw the decorators.
     */
    @Override
    public ChartStrategy draw(Canvas canvas) {
        mDrawingStrategy = this;
        return this;
    }

    @Override
    public void resetDecorator() {
        for (ChartDecorator d : mDecoratorList) {
            d.resetDecorator();
        }
    }
}
