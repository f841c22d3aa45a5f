/* Stand-in for MPAndroidChart 2.1 (not served): a bar's value. */
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {
    public BarEntry(float val, int xIndex) {
        super(val, xIndex);
    }
}
