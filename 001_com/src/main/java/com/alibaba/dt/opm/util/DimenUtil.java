/*
 * Converts dp to pixels with the display density: at density 1.5, 3 dp gives 4.5, which rounds to
 * 5.
 */
package com.alibaba.dt.opm.util;

import android.content.Context;

public class DimenUtil {

    private DimenUtil() {

    }

    /**
     * dp 转 px, 四舍五入
     */
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
