/*
 * Bar chart data that converts each DTBarDataSet to its BarDataSet and installs them under the x
 * labels. It also carries a font size and a step value for drawing code to read through the
 * getters. Value labels on bars are switched off for the whole data.
 */
package com.alibaba.dt.opm.oneui.chart.data;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;

import java.util.ArrayList;
import java.util.List;

public class DTBarData extends BarData {
    //xy的文字字体大小
    private float mFontSize = 10;
    //根据具体的情况,进行跳跃选择xy轴数据
    private int mOverStep = 0;

    /**
     * @param xVal:x的数据
     * @param yVallist:y的数据
     * @param fontSize:字体大小
     * @param stepOver:跳跃数据
     */
    public DTBarData(List<String> xVal, List<DTBarDataSet> yVallist, float fontSize, int stepOver) {
        super(xVal);
        // 当前条形上的数据是否选择显示
        setDrawValues(false);
        List<BarDataSet> result = new ArrayList<BarDataSet>();
        for (int i = 0; i < yVallist.size(); i++) {
            result.add(yVallist.get(i).transToMPChartDataSet());
        }
        // mDataSets is replaced after the super call, so notifyDataChanged must come last to
        // recompute derived values for these sets.
        mDataSets = result;
        mFontSize = fontSize;
        mOverStep = stepOver;
        notifyDataChanged();
    }

    public float getFontSize() {
        return mFontSize;
    }

    public void setFontSize(float mFontSize) {
        this.mFontSize = mFontSize;
    }

    public int getOverStep() {
        return mOverStep;
    }

    public void setOverStep(int mOverStep) {
        this.mOverStep = mOverStep;
    }

}
