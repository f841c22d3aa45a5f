/*
 * Draws block-laid-out charts by running the parent ChartStrategy draw first. It then draws every
 * decorator straight onto the canvas in list order, computing each block decorator's viewport
 * region just before it draws. The viewport handler's block states are saved before that loop and
 * restored after it. The class also holds bar direction and cubic and shadow flags, each with a
 * getter and a setter.
 */
package com.alibaba.dt.AChartsLib.chartStrategys;

import android.graphics.Canvas;

import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.decorators.ChartDecorator;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.BlockDecorator;
import com.alibaba.dt.AChartsLib.utils.ViewportHandler;

public class BlockChartStrategy extends ChartStrategy {
    protected BarChartStrategy.BarChartDirection mBarChartType = BarChartStrategy.BarChartDirection.VERTICAL;

    public BarChartStrategy.BarChartDirection getBarChartOriention() {
        return mBarChartType;
    }

    public void setBarChartOriention(BarChartStrategy.BarChartDirection mBarChartType) {
        this.mBarChartType = mBarChartType;
    }

    private boolean isCubic = false;
    private boolean isNeedShadow = false;

    public BlockChartStrategy(Chart chart) {
        super(chart);
    }


    @Override
    public ChartStrategy draw(Canvas canvas) {
        if (mChart.getChartData() != null) {
            super.draw(canvas);
            ViewportHandler viewportHandler = mChart.getViewportHandler();
            // calculateViewportBlock changes the handler's block states per decorator, so they are
            // restored after the loop to leave the next frame starting from the same layout.
            viewportHandler.saveBlockStates();
            for (ChartDecorator d : mDecoratorList) {
                if (d instanceof BlockDecorator) {
                    BlockDecorator temp = (BlockDecorator) d;
                    // The region must be set before d.draw, because the decorator draws into
                    // whatever block the handler holds at that moment.
                    calculateViewportBlock(temp);

                }
                d.draw(canvas);
            }
            viewportHandler.restoreBlockStates();
        }
        return this;
    }

    public boolean isCubic() {
        return isCubic;
    }

    public void setCubic(boolean cubic) {
        isCubic = cubic;
    }

    public boolean isNeedShadow() {
        return isNeedShadow;
    }

    public void setNeedShadow(boolean needShadow) {
        isNeedShadow = needShadow;
    }
}
