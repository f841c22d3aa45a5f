/*
 * Base for extras drawn over a chart: each holds its chart, a start and end point that give its
 * size, a paint, a priority and a tag, while subclasses supply draw and may override the touch and
 * reset hooks, which do nothing here.
 */
package com.alibaba.dt.AChartsLib.decorators;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.enums.DefaultDecoratorPriority;

public abstract class ChartDecorator {
    /**
     * Private and static, so getDecoratorTag keeps returning this value in subclasses unless they
     * override that method.
     */
    private static final String DECORATOR_TAG = DefaultDecoratorPriority.ORIGIN_DECORATOR.getTag();


    protected Chart mChart;

    protected Float mStartX = 0f;  //decorator绘制的起点x
    protected Float mStartY = 0f;
    /**
     * End coordinates are never set by this class; until a subclass sets them, width and height
     * are the negated start, e.g. start (10, 20) gives -10 and -20.
     */
    protected Float mEndX = 0f;  //decorator绘制的终点x
    protected Float mEndY = 0f;

    protected Paint mDecoratorPainter = new Paint();

    protected boolean isResponse2Touch = false; //属性标识，是否对touchEvent进行响应

    private int mPriority = DefaultDecoratorPriority.ORIGIN_DECORATOR.getPriority();


    public ChartDecorator(Chart chart){
        this.mChart = chart;
    }

    public ChartDecorator(Chart chart, Float startX, Float startY){
        this.mChart = chart;
        this.mStartX = startX;
        this.mStartY = startY;
    }

    public ChartDecorator(Chart chart, Float startX, Float startY, int priority){
        this.mChart = chart;
        this.mStartX = startX;
        this.mStartY = startY;
        this.mPriority = priority;
    }

    public void setPosition(float x, float y){
        this.mStartX = x;
        this.mStartY = y;
    }

    public ChartDecorator setPriority(int priority){
        this.mPriority = priority;
        return this;
    }

    public ChartDecorator setStartPosition(float x, float y){
        this.mStartX = x;
        this.mStartY = y;
        return this;
    }

    public int getDecoratorPrority(){
        return this.mPriority;
    }

    abstract public ChartDecorator draw(Canvas canvas);

    public String getDecoratorTag(){
        return DECORATOR_TAG;
    }

    public Paint getDecoratorPainter(){
        return mDecoratorPainter;
    }

    public float getDecoratorWidth(){
        // Unboxes both Floats, e.g. start 10 and end 60 give 50; a null start passed to a
        // constructor throws a NullPointerException here.
        return mEndX - mStartX;
    }

    public float getDecoratorHeight(){
        return mEndY - mStartY;
    }

    public void handleTouchEvent(View view, MotionEvent event){
        return;
    }

    public boolean isResponse2Touch(){
        return this.isResponse2Touch;
    }

    public ChartDecorator setIsResponse2Touch(boolean isResponse){
        this.isResponse2Touch = isResponse;
        return this;
    }

    public void resetDecorator(){
        return;
    }
}
