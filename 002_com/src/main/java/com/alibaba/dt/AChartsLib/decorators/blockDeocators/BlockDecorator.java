/*
 * Base class for decorators that draw inside the chart's data area and may reserve margin space
 * ("blocks") around it. It stores block sizes in pixels, either converted from dp by setBlockSize
 * or given directly by setBlockSizeWithPx, and lists which sides hold a non-zero block. Every
 * constructor calls init() after the ChartDecorator constructor, so subclasses set up paints and
 * state there. draw here paints nothing and returns null, leaving drawing to subclasses.
 */
package com.alibaba.dt.AChartsLib.decorators.blockDeocators;

import android.graphics.Canvas;

import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisYDataSet;
import com.alibaba.dt.AChartsLib.chartStrategys.BarChartStrategy;
import com.alibaba.dt.AChartsLib.chartStrategys.BlockChartStrategy;
import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.decorators.ChartDecorator;
import com.alibaba.dt.AChartsLib.enums.BlockPosition;
import com.alibaba.dt.AChartsLib.utils.DpToPixelUtil;

import java.util.ArrayList;
import java.util.List;

public class BlockDecorator extends ChartDecorator {
    /**
     * Tolerance at or below which a block size counts as zero when the side list is built.
     */
    private static final float E = 0.0000001f;
    /*区域修饰类，对数据内容区域进行划分
    *
    * 占位设定
    * */


    protected PlaceholderAttr mHolderAttr = PlaceholderAttr.FRAME;


    /**
     * Filled only by setBlockSize.
     */
    protected List<BlockPosition> mBlockPositon = new ArrayList<>();
    protected boolean isBlock =true;
    protected float blockLeft = 0f;
    protected float blockRight = 0f;
    protected float blockTop = 0f;
    protected float blockBottom = 0f;






    /**
     * init runs from this constructor before a subclass's own field initializers, so a subclass
     * field with an initializer overwrites whatever init assigned to it.
     */
    public BlockDecorator(Chart mChart) {
        super(mChart);

        init();
    }

    public BlockDecorator(Chart mChart, Float mStartX, Float mStartY) {
        super(mChart, mStartX, mStartY);
        init();
    }

    public BlockDecorator(Chart mChart, Float mStartX, Float mStartY, int priority) {
        super(mChart, mStartX, mStartY, priority);
        init();
    }

    /**
     * Returns true when at least one Y data set of the chart reports new data; every set is
     * checked.
     */
    protected boolean isNewData(){
        boolean isNewData = false;
        for (Object set : mChart.getChartData().getYVals()) {
            if (((AxisYDataSet) set).isNewData()){
                isNewData = true;
            }
        }
        return isNewData;
    }

    // 绘制数据前的处理，由子类按需实现
    protected void preDrawDataSolution(){

    }

    public ChartDecorator setBlockSize(float left, float top, float right, float bottom) {
        // Sizes arrive in dp; e.g. left 8 on a density 2 screen stores 16px.
        float density = DpToPixelUtil.getScreenDisplayMetrics(mChart.getContext()).density;
        this.blockLeft = left * density;
        this.blockTop = top * density;
        this.blockRight = right * density;
        this.blockBottom = bottom * density;

        // Each call appends the sides whose size is above E; entries already in the list are kept.
        if(blockLeft > E){
            mBlockPositon.add(BlockPosition.LEFT);
        }
        if(blockRight > E){
            mBlockPositon.add(BlockPosition.RIGHT);
        }
        if(blockTop > E){
            mBlockPositon.add(BlockPosition.TOP);
        }
        if(blockBottom > E){
            mBlockPositon.add(BlockPosition.BOTTOM);
        }
        return this;
    }
    /**
     * Takes pixels and leaves the side list untouched.
     */
    public void setBlockSizeWithPx(float left, float top, float right, float bottom){
        this.blockLeft =left;
        this.blockTop =top;
        this.blockRight =right;
        this.blockBottom =bottom;
    }

    public float getBlockLeft(){
        return blockLeft;
    }
    public float getBlockRight(){
        return blockRight;
    }
    public float getBlockTop(){
        return blockTop;
    }
    public float getBlockBottom(){
        return blockBottom;
    }


    protected void init() {
    }

    @Override
    public ChartDecorator draw(Canvas c) {


        return null;
    }

    /**
     * Content bounds come straight from the start and end fields held by ChartDecorator.
     */
    public float getContentLeft() {
        return mStartX;
    }


    public float getContentRight() {
        return mEndX;
    }


    public float getContentTop() {
        return mStartY;
    }


    public float getContentBottom() {
        return mEndY;
    }

    public boolean isBlock() {
        return isBlock;
    }

    public List<BlockPosition> getBlockPosition() {
        return mBlockPositon;
    }

    /**
     * True when the chart strategy reports horizontal bars; the strategy must be a
     * BlockChartStrategy.
     */
    protected boolean isHorizontal(){
        return ((BlockChartStrategy)mChart.getChartStrategy()).getBarChartOriention() == BarChartStrategy.BarChartDirection.HORIZONTAL;
    }

    public enum PlaceholderAttr {
        BLOCK_HORIZONTAL, // 水平填充
        BLOCK_VERTICAL, // 竖直填充
        FRAME // 框式区域填充，默认为框式
    }

}
