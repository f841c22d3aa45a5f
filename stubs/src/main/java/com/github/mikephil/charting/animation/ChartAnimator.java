/* Stand-in for MPAndroidChart 2.1 (not served): animation phases; charts draw without
 * animation, so both phases stay 1. */
package com.github.mikephil.charting.animation;

public class ChartAnimator {
    public float getPhaseX() {
        return 1f;
    }

    public float getPhaseY() {
        return 1f;
    }
}
