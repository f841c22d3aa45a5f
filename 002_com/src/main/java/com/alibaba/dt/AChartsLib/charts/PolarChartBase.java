/*
 * Polar chart view: initialize wires a block strategy holding a title decorator followed by the
 * polar strategy and sets a pie config, and onDraw re-slots the legend on every draw before the
 * base drawing runs.
 */
package com.alibaba.dt.AChartsLib.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.alibaba.dt.AChartsLib.chartStrategys.BlockChartStrategy;
import com.alibaba.dt.AChartsLib.chartStrategys.PolarChartStrategy;
import com.alibaba.dt.AChartsLib.config.PieChartConfig;
import com.alibaba.dt.AChartsLib.decorators.ChartDecorator;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.LegendDecorator;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.TitleDecorator;

import java.util.List;

public class PolarChartBase extends Chart {

    private PolarChartStrategy polarChartStrategy;
    private TitleDecorator titleDecorator;
    private LegendDecorator legendDecorator;

    public PolarChartBase(Context context) {
        super(context);
    }

    public PolarChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PolarChartBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initialize(Context context,AttributeSet atts) {
        super.initialize(context,atts);

        mChartStrategy = new BlockChartStrategy(this);
        polarChartStrategy = new PolarChartStrategy(this);
        titleDecorator = new TitleDecorator(this);
        legendDecorator = new LegendDecorator(this);

        mChartStrategy.addDecorator(titleDecorator);
        // The polar strategy is registered as a decorator of the block strategy, so it sits right
        // after the title in the list.
        mChartStrategy.addDecorator(polarChartStrategy);

        mChartConfig = new PieChartConfig();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The legend takes part only while the config asks for one, between the title and the pie.
        List<ChartDecorator> decorators = mChartStrategy.getDecoratorList();
        // Removing first keeps the legend from being inserted twice across redraws and drops it
        // when showLegend turns false; removing an entry that is absent leaves the list unchanged.
        decorators.remove(legendDecorator);
        if (mChartConfig.showLegend) {
            // If the title is missing from the list, indexOf gives -1 and the legend goes to index
            // 0.
            decorators.add(decorators.indexOf(titleDecorator) + 1, legendDecorator);
        }
        super.onDraw(canvas);
    }

    public PolarChartStrategy getPolarChartStrategy() {
        return polarChartStrategy;
    }

    public void setPolarChartStrategy(PolarChartStrategy polarChartStrategy) {
        // Only the field changes; the decorator list still holds the strategy added in initialize.
        this.polarChartStrategy = polarChartStrategy;
    }

    public TitleDecorator getTitleDecorator() {
        return titleDecorator;
    }

    public void setTitleDecorator(TitleDecorator titleDecorator) {
        this.titleDecorator = titleDecorator;
    }
}
