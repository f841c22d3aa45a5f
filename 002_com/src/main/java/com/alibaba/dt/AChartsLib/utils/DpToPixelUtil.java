/*
 * Returns the display metrics of the context's resources; chart code multiplies dp sizes by their
 * density.
 */
package com.alibaba.dt.AChartsLib.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * dp与像素换算
 */
public class DpToPixelUtil {

    public static DisplayMetrics getScreenDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
