/*
 * Decorator tagged with the description entry of the default priority enum, keeping the base
 * priority.
 */
package com.alibaba.dt.AChartsLib.decorators;

import android.graphics.Canvas;

import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.enums.DefaultDecoratorPriority;

public class DescriptionDecorator extends ChartDecorator{
    private static final String DECORATOR_TAG = DefaultDecoratorPriority.DESCRIPTION_DECORATOR.getTag();


    public DescriptionDecorator(Chart chart){
        super(chart);
    }

    /**
     * Needed because the base getter reads its own private constant, which this class's field
     * cannot hide.
     */
    @Override
    public String getDecoratorTag(){
        return DECORATOR_TAG;
    }

    @Override
    public ChartDecorator draw(Canvas canvas){
        return null;
    }
}
