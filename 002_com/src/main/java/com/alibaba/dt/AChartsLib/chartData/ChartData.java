/*
 * Holds the x values and y data sets of a chart and derives the axis ranges from them.
 * Constructors copy x values into mOriginXVals, then call initXVals, which subclasses override to
 * build mXVals and the x range and step, then initYVals, which keeps the data set list. The list
 * constructor merges several ChartData objects: x values come from the first one and y data sets
 * from every non-empty one. getMinY, getMaxY and getMaxXSum scan the data sets on each call and
 * need mDataSets to be set and non-empty.
 */
package com.alibaba.dt.AChartsLib.chartData;

import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisXDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisYDataSet;
import com.alibaba.dt.AChartsLib.chartData.entries.ChartEntry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The base data class containing an array of DataSet objects.
 *
 */

public class ChartData<T,K extends AxisYDataSet> {
    /**
     * Y轴的最大值和最小值
     **/
    protected float mMinY, mMaxY;

    /**
     * X轴的最大值和最小值
     **/
    protected float mMinX, mMaxX;

    /**
     * x轴和y轴上相邻数据之间的索引步长
     */
    protected float mXIndexStep, mYIndexStep;

    /**
     * the average y-value across all DataSets
     */
    private float mAverageY;
    /**
     * all the x-values the chart represents
     */
    protected List<T> mOriginXVals = new ArrayList<T>();
    /**
     * Derived x values that getXVals returns; the base class leaves it empty, and subclass
     * initXVals fills or replaces it.
     */
    protected List<T> mXVals = new ArrayList<T>();


    /**
     * Stays null when initYVals gets a null or empty list, which isDataEmpty then reports.
     */
    protected List<K> mDataSets;


    public ChartData() {
    }

    public ChartData(List<ChartData> datalist) {

        List<K> mYValSets = new ArrayList<>();
        T tempModel;
        // Reads the derived mXVals of the first element, not its raw inputs; an empty list or a
        // null first element fails here.
        Iterator  datalistIterator = datalist.get(0).getXVals().iterator();
        while (datalistIterator.hasNext()){
            tempModel = (T)datalistIterator.next();
            mOriginXVals.add(tempModel);
        }
        initXVals();

        datalistIterator = datalist.iterator();
        while(datalistIterator.hasNext()){
            ChartData tempChartData = (ChartData)datalistIterator.next();
            // Null or empty parts are skipped, since an empty part may return a null list from
            // getYVals, which addAll would reject.
            if(tempChartData==null || tempChartData.isDataEmpty()){
                continue;
            }
            mYValSets.addAll((List<K>)tempChartData.getYVals());
        }


        initYVals(mYValSets);
    }


    /**
     * Constructor, takes an array of x-values and a DataSet array as
     * parameters.
     *
     * @param xVals
     * @param dataSets
     */
    public ChartData(List<T> xVals, List<K> dataSets) {
        for (T t : xVals) {
            this.mOriginXVals.add(t);
        }

        initXVals();
        initYVals(dataSets);

    }


    /**
     * 从传入的参数获取内容来进行初始化操作
     *
     * @return
     */
    protected boolean initXVals() {
        return isDataCheckedThough();
    }


    /**
     * 用于进行数据的预检测,保证输入的参数不是错误的
     *
     * @return
     */
    public boolean isDataCheckedThough() {
        return mOriginXVals != null && mOriginXVals.size() != 0;
    }


    protected void initYVals(List<K> yVals) {
        if (yVals == null || yVals.size() == 0) {
            return;
        }
        mDataSets = yVals;
    }


    /**
     * 获取x轴上面各个点的数据
     *
     * @return x values
     */
    public List<T> getXVals() {
        return mXVals;
    }


    /**
     * Ignores the index and returns the one shared x list.
     */
    public List<T> getXVals(int indexOfDataSet) {
        return mXVals;
    }


    /**
     * Returns the array of y-values that this ChartData object represents.
     *
     * @return
     */
    public List<K> getYVals() {
        return mDataSets;
    }


    public float getMinY() {
        K tempDataSet;
        Float tempResult = null;

        Iterator yValsIterator = mDataSets.iterator();
        while (yValsIterator.hasNext()) {

            tempDataSet = (K)yValsIterator.next();

            // The first data set seeds the minimum; with no data sets tempResult stays null and
            // unboxing it throws.
            if (tempResult == null) {
                tempResult = tempDataSet.getMinY();
                continue;
            }

            if (tempResult > tempDataSet.getMinY()) {
                tempResult = tempDataSet.getMinY();
            }
        }
        // mMinY keeps the true minimum while the returned value is clamped to at most 0, so the
        // axis includes zero: minima 3 and 5 give mMinY 3 and return 0, while -2 and 4 return -2.
        mMinY = tempResult.floatValue();

        if(mMinY > 0){
            return 0;
        }else{
            return tempResult.floatValue();
        }

    }

    public float getMaxY() {
        K tempDataSet;
        Float  tempResult = null;

        Iterator yValsIterator = mDataSets.iterator();
        while (yValsIterator.hasNext()) {

            tempDataSet = (K)yValsIterator.next();

            if (tempResult == null) {
                tempResult = tempDataSet.getMaxY();
                continue;
            }

            if (tempResult < tempDataSet.getMaxY()) {
                tempResult = tempDataSet.getMaxY();
            }

        }

        mMaxY = tempResult.floatValue();
        return mMaxY;
    }


    public float getMinX() {
        return mMinX;
    }


    public float getMaxX() {
        return mMaxX;
    }


    /**
     * 获取一个数据系列中，在x轴上面某个数据,其在每个数据序列之和最大的大小，比如
     * 负数如果在当前数据系列里面跟正数在一起的话，会导致axis的位置偏移
     *
     * @return
     */
    public float getMaxXSum() {

        Float result = null;
        K tempDataSetModel;

        // For each value position, sums that position's y value across all data sets and keeps the
        // largest sum; each x list element is cast to AxisXDataSet. With data sets [1, 2] and [3,
        // -1] the sums are 4 and 1, giving 4. Every data set needs at least as many y values as
        // the x set has entries.
        for(int xindex=0;xindex<mOriginXVals.size();xindex++){
            for(int valuesIndex=0;valuesIndex<((AxisXDataSet)mOriginXVals.get(xindex)).getXVals().size();valuesIndex++){
                float tempSum = 0;

                Iterator iterator = mDataSets.iterator();
                while (iterator.hasNext()){
                    tempDataSetModel = (K)iterator.next();
                    tempSum =tempSum + (Float)((ChartEntry)tempDataSetModel.getYVals().get(valuesIndex)).getValue();
                }


                if(result == null){
                    result = tempSum;
                }else if(result< tempSum){
                    result = tempSum;
                }
            }
        }
        return result;
    }




    public boolean isDataEmpty() {
        return mOriginXVals.size() == 0 || mDataSets == null || mDataSets.size() == 0;
    }

}
