/* Stand-in for MPAndroidChart 2.1 (not served): the x axis; labels are the data's x values. */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition {
        TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE
    }

    private int mSpaceBetweenLabels = 4;
    private int mLabelsToSkip = 0;

    public void setPosition(XAxisPosition position) {
    }

    public void setSpaceBetweenLabels(int characters) {
        mSpaceBetweenLabels = characters;
    }

    /**
     * Draws one label, then skips this many.
     */
    public void setLabelsToSkip(int count) {
        mLabelsToSkip = Math.max(0, count);
    }

    public int getLabelsToSkip() {
        return mLabelsToSkip;
    }
}
