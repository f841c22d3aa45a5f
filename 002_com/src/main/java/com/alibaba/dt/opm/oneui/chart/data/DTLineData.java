/*
 * Line chart data built the same way as the bar version. Each DTLineDataSet is converted to its
 * LineDataSet and installed under the x labels. A font size and a step value are kept alongside
 * for the drawing code.
 */
package com.alibaba.dt.opm.oneui.chart.data;

import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.List;

public class DTLineData extends LineData {
    //默认的字体大小
    private float mFontSize = 10;
    //跳跃多少展示数据默认为3个
    private int mOverStep = 3;

    /**
     * 初始化数据
     *
     * @param xVal：x轴的数据
     * @param yValsList：y轴的数据
     */
    public DTLineData(List<String> xVal, List<DTLineDataSet> yValsList, float fontSize, int stepOver) {
        super(xVal);
        //设置是否显示曲线上的节点
        setDrawValues(false);
        List<LineDataSet> result = new ArrayList<LineDataSet>();
        for (int i = 0; i < yValsList.size(); i++) {
            result.add(yValsList.get(i).transToMPChartDataSet());
        }

        // The set list is swapped in directly, which is why the notifyDataChanged call below is
        // needed to rebuild derived values.
        mDataSets = result;
        mFontSize = fontSize;
        mOverStep = stepOver;

        //通知进行数据重建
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
