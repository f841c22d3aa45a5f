/*
 * Stacked bar chart data that keeps each stacked group as a BarChartData in mDataArray besides the
 * merged data sets held by the base class. The y maximum is the largest per-position sum in any
 * group, so the axis fits the tallest stack, and the minimum is the lowest clamped group minimum.
 */
package com.alibaba.dt.AChartsLib.chartData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Data container for the StackedBar chart.
 *
 */
public class StackedBarChartData extends BarChartData {
    //存储BarChartDataSets系列的数据，而不是AxisYDataSet系列的数据
    private List<BarChartData> mDataArray = new ArrayList<BarChartData>();


    public StackedBarChartData(List<BarChartData> dataArray){
        // The base constructor runs first and the field initializer then sets an empty list, so
        // the loop adds to a fresh list and skips null groups.
        super(dataArray);
        for(BarChartData tempChartData:dataArray){
            if(mDataArray==null){
                mDataArray = new ArrayList<BarChartData>();
            }
            if(tempChartData!=null){
                mDataArray.add(tempChartData);
            }
        }
    }

    public StackedBarChartData(List xVals,List dataSets){
        super(xVals,dataSets);
        // Wraps the same inputs in a single group so the y range methods have one group to scan.
        this.mDataArray.add(new BarChartData(xVals,dataSets));
    }


    public List<BarChartData> getDataArray(){
        return mDataArray;
    }


    @Override
    public float getMinY() {
        BarChartData tempChartData;
        Float result = null;

        Iterator iterator = mDataArray.iterator();
        while(iterator.hasNext()){
            tempChartData = (BarChartData)iterator.next();
            //忽略没有数据内容的数据系列
            if(tempChartData.isDataEmpty()){continue;}

            if(result==null){
                result = tempChartData.getMinY();
                continue;
            }

            if(result > tempChartData.getMinY()){
                result = tempChartData.getMinY();
            }
        }
        if(result==null){
            result = new Float(0);
        }
        return result;
    }


    @Override
    public float getMaxY() {
        //取各个堆叠系列中每个位置汇总值的最大值
        BarChartData tempChartData;
        Float result = null;

        Iterator iterator = mDataArray.iterator();
        while(iterator.hasNext()){
            tempChartData = (BarChartData)iterator.next();
            //忽略没有数据内容的数据系列
            if(tempChartData.isDataEmpty()){continue;}

            if(result==null){
                // Two series [2, 3] and [4, 1] in one group sum to 6 and 4, so that group
                // contributes 6; with no non-empty groups the result is 0.
                result = tempChartData.getMaxXSum();
                continue;
            }

            if(result < tempChartData.getMaxXSum()){
                result = tempChartData.getMaxXSum();
            }
        }
        if(result==null){
            result = new Float(0);
        }
        return result;
    }

    @Override
    public float getMaxXSum() {
        return super.getMaxXSum();
    }
}
