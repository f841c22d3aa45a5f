/* Stand-in for MPAndroidChart 2.1 (not served): pie data. */
package com.github.mikephil.charting.data;

import java.util.List;

public class PieData extends ChartData<PieDataSet> {
    public PieData(List<String> xVals) {
        super(xVals);
    }
}
