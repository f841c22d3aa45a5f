/*
 * Holds the geometry settings for a polar chart and adds a pie data decorator on top of the block
 * strategy setup. Direction, start angle and ring spacing are plain settable fields, while the two
 * radii are derived from the chart's content size on first read unless a setter has supplied them
 * first.
 */
package com.alibaba.dt.AChartsLib.chartStrategys;

import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.PieDataDecorator;

/**
 * Class responsible for PolarChart style
 */
public class PolarChartStrategy extends BlockChartStrategy {

    public enum Direction{
        CLOCKWISE,
        COUNTER_CLOCKWISE
    }

    private Direction direction = Direction.CLOCKWISE;  // drawing direction for slices
    private Float innerRadius; // radius of the inner circle
    private Float outerRadius; // radius of the outer circle
    private float startAngle = 270f; // starting angle of the first slice
    private float circleBetween = 5f; // spacing between circles

    public PolarChartStrategy(Chart chart) {
        super(chart);
    }

    @Override
    protected void init() {
        super.init();

        addDecorator(new PieDataDecorator(mChart));
    }


    public Direction getDirection() {
        return direction;
    }

    public void setDirection(Direction direction) {
        this.direction = direction;
    }

    public float getStartAngle() {
        return startAngle;
    }

    public void setStartAngle(float startAngle) {
        this.startAngle = startAngle;
    }

    public float getInnerRadius() {
        if (innerRadius == null){
            // A first read with no value set caches 0.95 times the smaller half-dimension, e.g.
            // content 400 by 300 gives min(200, 150) = 150, times 0.95 = 142.5; later size changes
            // are not picked up once cached.
            innerRadius = Math.min(mChart.getContentWidth()/2,mChart.getContentHeight()/2) * 0.95f;
        }
        return innerRadius;
    }

    public void setInnerRadius(float innerRadius) {
        this.innerRadius = innerRadius;
    }

    public float getOuterRadius() {
        if (outerRadius == null){
            // Cached on first read as the smaller half-dimension, 150 for content 400 by 300, so
            // the inner radius defaults just inside it.
            outerRadius = Math.min(mChart.getContentWidth()/2,mChart.getContentHeight()/2);
        }
        return outerRadius;
    }

    public void setOuterRadius(float outerRadius) {
        this.outerRadius = outerRadius;
    }

    public float getCircleBetween() {
        return circleBetween;
    }

    public void setCircleBetween(float circleBetween) {
        this.circleBetween = circleBetween;
    }



}
