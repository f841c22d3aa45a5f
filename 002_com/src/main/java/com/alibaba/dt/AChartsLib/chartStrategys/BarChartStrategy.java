/*
 * A bar chart strategy that keeps AxisStrategyBase's cached-bitmap drawing and registers its
 * decorators in init(). They are added as axis, grid, bar data, highlight and marker view. The
 * decorator list is walked in this order when drawing, so later decorators paint over earlier
 * ones.
 */
package com.alibaba.dt.AChartsLib.chartStrategys;

import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.AxisDecorator;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.BarDataDecorator;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.GridDecorator;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.nodeDecorators.HighlightDecorator;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.nodeDecorators.MarkerViewDecorator;

public class BarChartStrategy extends AxisStrategyBase {

    public BarChartStrategy(Chart chart) {
        super(chart);
    }

    @Override
    protected void init() {
        super.init();
        // Flags inherited from the base strategy are set before the decorators are added.
        isBlock = false;
        isResponse2Touch = true;
        addDecorator(new AxisDecorator(mChart));
        addDecorator(new GridDecorator(mChart));
        addDecorator(new BarDataDecorator(mChart));
        addDecorator(new HighlightDecorator(mChart));
        addDecorator(new MarkerViewDecorator(mChart));
    }

    /**
     * The bar direction held by BlockChartStrategy, which defaults to VERTICAL.
     */
    public enum BarChartDirection {
        VERTICAL, HORIZONTAL
    }

}
