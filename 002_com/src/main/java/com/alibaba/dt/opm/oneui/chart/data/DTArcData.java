/*
 * Wraps a list of DTArcDataSet objects as pie chart data: each one is converted to its underlying
 * PieDataSet and installed under the given x labels.
 */
package com.alibaba.dt.opm.oneui.chart.data;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

import java.util.ArrayList;
import java.util.List;

public class DTArcData extends PieData {

    /**
     * 初始化
     *
     * @param xVals：x
     * @param yVals：y
     */
    public DTArcData(List<String> xVals, List<DTArcDataSet> yVals) {
        super(xVals);
        List<PieDataSet> result = new ArrayList<PieDataSet>();
        for (int i = 0; i < yVals.size(); i++) {
            result.add(yVals.get(i).transToMPChartDataSet());
        }
        // The set list is swapped in after the super call, so notifyDataChanged must follow to
        // recalculate cached values for these sets.
        mDataSets = result;
        notifyDataChanged();
    }
}
