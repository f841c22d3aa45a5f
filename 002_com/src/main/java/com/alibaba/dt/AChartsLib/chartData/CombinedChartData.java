/*
 * Combines several chart data objects into one chart: the list constructor merges their x values
 * and y data sets through ChartData and also keeps each non-null part in mDataArray. The y range
 * is then taken across the parts, skipping empty ones, while the x range is widened by half an
 * index step on each side.
 */
package com.alibaba.dt.AChartsLib.chartData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Data container for the CombinedChart class.
 *
 */
public class CombinedChartData extends BarChartData {
    /**
     * Only the list constructor fills this; after the two-argument constructor it stays null, so
     * getMinY and getMaxY need the list form.
     */
    private List<ChartData> mDataArray;

    public CombinedChartData(List xVals, List dataSets) {
        super(xVals, dataSets);
    }

    public CombinedChartData(List<ChartData> dataArray) {
        super(dataArray);

        for(ChartData tempChartData:dataArray){
            if(mDataArray==null){
                mDataArray = new ArrayList<ChartData>();
            }
            if(tempChartData!=null){
                mDataArray.add(tempChartData);
            }
        }
    }


    public List<ChartData> getDataArray(){
        return mDataArray;
    }

    /**
     * With mMinX 0, mMaxX 4 and a step of 1 the range becomes -0.5 to 4.5, leaving room for bars
     * at both ends.
     */
    @Override
    public float getMinX() {
        return mMinX - getDataOffsetX();
    }

    @Override
    public float getMaxX() {
        return mMaxX + getDataOffsetX();
    }

    @Override
    public float getMinY() {

        ChartData tempChartData;
        Float result = null;

        Iterator iterator = mDataArray.iterator();
        while(iterator.hasNext()){
            tempChartData = (ChartData)iterator.next();
            //忽略没有数据内容的数据系列
            if(tempChartData.isDataEmpty()){continue;}
            if(result==null){
                // Each part's getMinY is already clamped to at most 0, so parts with minima -3 and
                // 2 yield -3; if every part is empty the result is 0.
                result = tempChartData.getMinY();
                continue;
            }

            if(result>tempChartData.getMinY()){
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
        ChartData tempChartData;
        Float result = null;

        Iterator iterator = mDataArray.iterator();
        while(iterator.hasNext()){
            tempChartData = (ChartData)iterator.next();
            //忽略没有数据内容的数据系列
            if(tempChartData.isDataEmpty()){continue;}

            if(result==null){
                result = tempChartData.getMaxY();
                continue;
            }

            if(result < tempChartData.getMaxY()){
                result = tempChartData.getMaxY();
            }
        }
        if(result==null){
            result = new Float(0);
        }
        return result;
    }
}
