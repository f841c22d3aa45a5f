package com.alibaba.dt.AChartsLib.charts.AxisChart;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.dt.AChartsLib.chartStrategys.BarChartStrategy;
import com.alibaba.dt.AChartsLib.chartStrategys.CombinedChartStrategy;
import com.alibaba.dt.AChartsLib.config.LineChartConfig;

/**
 * 组合图表: bars, stacked bars and lines of a CombinedChartData on shared axes. Its config is a
 * LineChartConfig, so the line styles (shadow, stacked, cubic) can be set on it.
 */
public class CombinedChart extends BaseAxisChart {

    public CombinedChart(Context context) {
        super(context);
    }

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CombinedChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initialize(Context context, AttributeSet attrs) {
        super.initialize(context, attrs);
        mChartConfig = new LineChartConfig();
        mChartStrategy = new CombinedChartStrategy(this);
    }

    /**
     * HORIZONTAL turns the plot by 90 degrees: categories run down the left side.
     */
    public void setBarOriention(BarChartStrategy.BarChartDirection direction) {
        ((CombinedChartStrategy) mChartStrategy).setBarChartOriention(direction);
        // The axis blocks and the cached drawing depend on the direction: lay out again.
        if (getChartData() != null) {
            setChartData(getChartData());
        }
    }
}
