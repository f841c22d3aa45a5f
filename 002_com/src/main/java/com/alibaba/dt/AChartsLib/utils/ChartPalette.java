/*
 * Loads the eight theme colours from the library's colour resources and exposes them both as
 * static constants and, in the same order, through colorArray.
 */
package com.alibaba.dt.AChartsLib.utils;

import android.content.Context;

import com.alibaba.dt.dchartlib.R;

/**
 * 负责视图与图表颜色传递问题
 */
public class ChartPalette {

    /**
     * The eight theme colours in the order main, secondary, then third through eighth, so series
     * can pick a colour by index.
     */
    public int colorArray[];
    private Context mContext;
    /**
     * These statics stay 0 until a ChartPalette is constructed, and each construction overwrites
     * them with colours resolved through that Context.
     */
    public static int THEME_COLOR_MAIN;
    public static int THEME_COLOR_SECONDARY;
    public static int THEME_COLOR_THIRD;
    public static int THEME_COLOR_FOURTH;
    public static int THEME_COLOR_FIFTH;
    public static int THEME_COLOR_SIXTH;
    public static int THEME_COLOR_SEVENTH;
    public static int THEME_COLOR_EIGHTH;



    public ChartPalette(Context context){
        mContext = context;

        THEME_COLOR_MAIN = mContext.getResources().getColor(R.color.themeColorMain);
        THEME_COLOR_SECONDARY = mContext.getResources().getColor(R.color.themeColorSecondary);
        THEME_COLOR_THIRD = mContext.getResources().getColor(R.color.themeColorThird);
        THEME_COLOR_FOURTH = mContext.getResources().getColor(R.color.themeColorFourth);
        THEME_COLOR_FIFTH = mContext.getResources().getColor(R.color.themeColorFifth);
        THEME_COLOR_SIXTH = mContext.getResources().getColor(R.color.themeColorSixth);
        THEME_COLOR_SEVENTH = mContext.getResources().getColor(R.color.themeColorSeventh);
        THEME_COLOR_EIGHTH = mContext.getResources().getColor(R.color.themeColorEighth);

        colorArray = new int[]{
                THEME_COLOR_MAIN,THEME_COLOR_SECONDARY, THEME_COLOR_THIRD,THEME_COLOR_FOURTH,
                THEME_COLOR_FIFTH,THEME_COLOR_SIXTH,THEME_COLOR_SEVENTH,THEME_COLOR_EIGHTH
        };
    }


}
