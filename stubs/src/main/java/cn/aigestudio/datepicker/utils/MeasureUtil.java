// Stand-in for the date-picker library cn.aigestudio.datepicker (not served): MeasureUtil. Only
// the member the app calls.
package cn.aigestudio.datepicker.utils;

import android.content.Context;

public final class MeasureUtil {
    private MeasureUtil() {
    }

    /** dp to px, rounded. */
    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
