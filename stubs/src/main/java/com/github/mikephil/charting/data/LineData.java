/* Stand-in for MPAndroidChart 2.1 (not served): line data. */
package com.github.mikephil.charting.data;

import java.util.List;

public class LineData extends ChartData<LineDataSet> {
    public LineData(List<String> xVals) {
        super(xVals);
    }
}
