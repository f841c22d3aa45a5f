/*
 * Builds palettes of Android color ints from six fixed theme hex colors, one palette per chart
 * kind. Every getter parses the hex strings and allocates a new array on each call, so a caller
 * may change the returned array without affecting other callers.
 */
package com.alibaba.dt.cloudbi.uikit.util;

import android.graphics.Color;

/**
 * 为CLoudBI项目的需求设计的color tool类
 *
 */
public class CloudBIColorUtil {

    /**
     * 定义color
     */
    private static final String THEME_COLOR_ONE = "#00C576";
    private static final String THEME_COLOR_TWO = "#00BCFD";
    private static final String THEME_COLOR_THREE = "#00DBCB";
    private static final String THEME_COLOR_FOUR = "#FFDC4A";
    private static final String THEME_COLOR_FIVE = "#FFA537";
    private static final String THEME_COLOR_SIX = "#FF3F0F";

    public static int[] getBarChartColorArray(){
        return new int[]{
                Color.parseColor(THEME_COLOR_ONE),
                Color.parseColor(THEME_COLOR_TWO),
                Color.parseColor(THEME_COLOR_THREE),
                Color.parseColor(THEME_COLOR_FOUR),
                Color.parseColor(THEME_COLOR_FIVE),
                Color.parseColor(THEME_COLOR_SIX),
        };
    }

    /**
     * Only the first two theme colors, used for shadowed charts.
     */
    public static int[] getShadowChartColorArray(){
        return new int[]{
                Color.parseColor(THEME_COLOR_ONE),
                Color.parseColor(THEME_COLOR_TWO),
        };
    }

    /**
     * The pie palette skips the third theme color, giving ONE, TWO, then FOUR.
     */
    public static int[] getPieChartColorArray(){
        return new int[]{
                Color.parseColor(THEME_COLOR_ONE),
                Color.parseColor(THEME_COLOR_TWO),
                Color.parseColor(THEME_COLOR_FOUR),
        };
    }

    /**
     * The first four theme colors, in declaration order.
     */
    public static int[] getLineChartColorArray(){
        return new int[]{
                Color.parseColor(THEME_COLOR_ONE),
                Color.parseColor(THEME_COLOR_TWO),
                Color.parseColor(THEME_COLOR_THREE),
                Color.parseColor(THEME_COLOR_FOUR),
        };
    }

    /**
     * The same six colors in the same order as the bar palette.
     */
    public static int[] getDefaultColorArray(){
        return new int[]{
                Color.parseColor(THEME_COLOR_ONE),
                Color.parseColor(THEME_COLOR_TWO),
                Color.parseColor(THEME_COLOR_THREE),
                Color.parseColor(THEME_COLOR_FOUR),
                Color.parseColor(THEME_COLOR_FIVE),
                Color.parseColor(THEME_COLOR_SIX),
        };
    }
}
