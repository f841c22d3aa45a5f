/*
 * Polar chart data that turns String x values into ChartEntry objects indexed by their position
 * and sets the x range from their count; other x value types add nothing beyond the base non-empty
 * check.
 */
package com.alibaba.dt.AChartsLib.chartData;

import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisXDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisYDataSet;
import com.alibaba.dt.AChartsLib.chartData.entries.ChartEntry;

import java.util.Iterator;
import java.util.List;

/**
 * 用于描述PolarChartData的数据结构
 *
 */
public class PolarChartData extends ChartData{



    public PolarChartData(List xVals, List dataSets) {
        super(xVals, dataSets);
    }


    @Override
    protected boolean initXVals() {
        boolean checkResult = super.initXVals();
        if(!checkResult){
            return false;
        }

        //如果是String类型的数据
        if(mOriginXVals.get(0) instanceof String){
            for(int x = 0;x<mOriginXVals.size();x++){
                ChartEntry tempEntry = new ChartEntry(x, mOriginXVals.get(x));
                mXVals.add(tempEntry);
            }
            // Three labels give entries 0, 1 and 2 and a range of 0 to 2; mXIndexStep is not set
            // here and stays 0.
            mMaxX = mOriginXVals.size() -1;
            mMinX = 0;
        }



        if(mOriginXVals.get(0) instanceof AxisXDataSet){

        }


        return true;
    }

    @Override
    protected void initYVals(List yVals) {
        super.initYVals(yVals);

        AxisYDataSet tempSet;
        Iterator iterator  = yVals.iterator();
        while(iterator.hasNext()){
            tempSet = (AxisYDataSet)iterator.next();
        }

    }


}
