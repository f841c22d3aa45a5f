/*
 * Rectangular axis chart data that derives the x values, x range and index step from one of two
 * inputs: a list of AxisXDataSet objects or a list of String labels. Both branches set mMinX to 0,
 * and the private checks report whether the data sets use more than one x or y axis location.
 */
package com.alibaba.dt.AChartsLib.chartData;

import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisXDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisYDataSet;
import com.alibaba.dt.AChartsLib.chartData.entries.ChartEntry;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.AxisDecorator;

import java.util.Iterator;
import java.util.List;

/**
 * 用于描述矩形坐标系的数据
 */

public class RectangularAxisChartData extends ChartData{


    public RectangularAxisChartData(){

    }

    public RectangularAxisChartData(List xVals, List dataSets) {
        super(xVals, dataSets);
    }


    public RectangularAxisChartData(List dataArray) {
        super(dataArray);
    }


    /**
     * 从传入的参数获取内容来进行初始化操作
     *
     * @return
     */
    protected boolean initXVals(){
        boolean checkResult = super.initXVals();
        if(!checkResult){
            return false;
        }

        Object tempModel;

        //如果是AxixDataSet类型
        if(mOriginXVals.get(0) instanceof AxisXDataSet){
            // The derived list is the same object as the raw list, not a copy.
            mXVals = mOriginXVals;
            //获取最大值
            mMaxX = 0;
            Iterator xValIterator = mOriginXVals.iterator();
            while(xValIterator.hasNext()){
                tempModel = xValIterator.next();
                if(mMaxX < ((AxisXDataSet)tempModel).getMaxX()){
                    mMaxX = ((AxisXDataSet)tempModel).getMaxX();
                }
            }
            //获取最小值
            mMinX = 0;
            //获取在正方向单位长度
            if(((AxisXDataSet)mXVals.get(0) ).getXVals().size()>1){
                mXIndexStep = ((ChartEntry)((AxisXDataSet)mXVals.get(0) ).getXVals().get(1)).getIndex() - ((ChartEntry)((AxisXDataSet)mXVals.get(0) ).getXVals().get(0)).getIndex();
            }else{
                mXIndexStep = 1;
            }

        }

        //如果是String类型的数据
        if(mOriginXVals.get(0) instanceof String){
            // Each label becomes an entry whose index is its position, appended to mXVals, so the
            // step comes out as 1 whenever there are two or more labels; Mon, Tue, Wed give a
            // range of 0 to 2.
            for(int x = 0;x<mOriginXVals.size();x++){
                ChartEntry tempEntry = new ChartEntry(x, mOriginXVals.get(x));
                mXVals.add(tempEntry);
            }
            mMaxX = mOriginXVals.size() -1;
            mMinX = 0;

            if(mXVals.size()>1){
                mXIndexStep = ((ChartEntry)mXVals.get(1)).getIndex() - ((ChartEntry)mXVals.get(0)).getIndex();
            }else {
                mXIndexStep = 1;
            }
        }
        // Any other element type passes the check but leaves mXVals empty and the range at 0.
        return true;
    }


    @Override
    public float getMinX() {
        return super.getMinX();
    }

    @Override
    public float getMaxX() {
        return super.getMaxX();
    }

    @Override
    public float getMaxXSum() {
        return super.getMaxXSum();
    }

    /**
     * 判断是否是AxisX轴或者AxisY多轴型的数据描述
     **/
    private boolean isMutiAxisData(){
        return isXMutiAxis() || isYMutiAxis();
    }


    /**
     * 判断是否是多个X轴
     * @return
     */
    private boolean isXMutiAxis(){
        List axisXDataSetList = this.getXVals();



        // The loop runs only when the x list itself is an AxisXDataSet; otherwise the result is
        // false.
        if(axisXDataSetList instanceof AxisXDataSet){

            AxisXDataSet dataSet;
            AxisDecorator.XAxisLocation dataSetAxisLocation = null;
            for(int index = 0;index<axisXDataSetList.size();index++){
                dataSet = (AxisXDataSet)axisXDataSetList.get(index);
                if(index == 0){
                    dataSetAxisLocation = dataSet.getAxisXIndex();
                    continue;
                }

                if(dataSetAxisLocation != dataSet.getAxisXIndex()){
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * 判断是否是Y轴大于两个
     * @return
     */
    private boolean isYMutiAxis(){
        List axisYDataSetList = this.getYVals();
        AxisYDataSet dataSet;
        AxisDecorator.YAxisLocation dataSetAxisIndex = null;

        // Compares each data set's axis location with the first one's by reference; locations a,
        // a, b return true at the third set, while one set or identical locations return false.
        for(int index = 0;index<axisYDataSetList.size();index++){
            dataSet = (AxisYDataSet)axisYDataSetList.get(index);
            if(index == 0){
                dataSetAxisIndex = dataSet.getAxisYIndex();
                continue;
            }
            if(dataSetAxisIndex != dataSet.getAxisYIndex()){
                return true;
            }
        }
        return false;
    }

}
