/* Stand-in for MPAndroidChart 2.1 (not served): the legend's settings; every caller turns the
 * legend off, so it is not drawn. */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {

    public enum LegendPosition {
        RIGHT_OF_CHART, BELOW_CHART_LEFT, BELOW_CHART_RIGHT, BELOW_CHART_CENTER
    }

    public enum LegendForm {
        SQUARE, CIRCLE, LINE
    }

    private LegendPosition mPosition = LegendPosition.BELOW_CHART_LEFT;
    private LegendForm mForm = LegendForm.SQUARE;
    private float mFormSize = 8f;
    private float mXEntrySpace = 6f;

    public void setPosition(LegendPosition position) {
        mPosition = position;
    }

    public void setForm(LegendForm form) {
        mForm = form;
    }

    public void setFormSize(float size) {
        mFormSize = size;
    }

    public void setXEntrySpace(float space) {
        mXEntrySpace = space;
    }
}
