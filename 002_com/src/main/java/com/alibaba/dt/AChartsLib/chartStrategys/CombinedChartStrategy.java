/*
 * Sets up the drawing strategy for a combined chart on top of the axis base, registering axis,
 * grid, combined data, highlight and marker view decorators, each built with the same chart.
 */
package com.alibaba.dt.AChartsLib.chartStrategys;

import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.AxisDecorator;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.CombinedDataDecorator;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.GridDecorator;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.nodeDecorators.HighlightDecorator;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.nodeDecorators.MarkerViewDecorator;

public class CombinedChartStrategy extends AxisStrategyBase {

    public CombinedChartStrategy(Chart chart){
        super(chart);
    }

    @Override
    protected void init() {
        super.init();
        // Assigned after super.init() so these values override anything the base setup put in
        // these flags.
        isBlock = false;
        isResponse2Touch = true;
        addDecorator(new AxisDecorator(mChart));
        addDecorator(new GridDecorator(mChart));
        addDecorator(new CombinedDataDecorator(mChart));
        addDecorator(new HighlightDecorator(mChart));
        addDecorator(new MarkerViewDecorator(mChart));
    }


}
