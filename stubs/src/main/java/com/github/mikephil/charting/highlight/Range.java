/* Stand-in for MPAndroidChart 2.1 (not served): the value range of a stacked segment. */
package com.github.mikephil.charting.highlight;

public class Range {
    public float from;
    public float to;

    public Range(float from, float to) {
        this.from = from;
        this.to = to;
    }
}
