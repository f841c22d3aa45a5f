/*
 * Converts size strings from the desktop editor into phone pixels by scaling against a 320-unit
 * baseline width. The screen width in pixels and the resulting scale factor are read once from the
 * display metrics and cached in static fields, where 0 means not yet computed; getSizeScale
 * triggers that read on first use.
 */
package com.alibaba.dt.cloudbi.uikit.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;

import com.alibaba.dt.opm.util.LogUtil;

public class DtUiDimenUtil {

    static final String DIMEN_SUFFIX_PERCENT = "%";
    static final String DIMEN_SUFFIX_PX = "px";

    /**
     * 以320dp为基准；
     */
    public static final int BASELINE_SCREEN_WIDTH = 320;

    private static volatile int screenWidth = 0;
    private static volatile float sizeScale = 0;

    private DtUiDimenUtil(){

    }

    /**
     * 获取手机屏幕的宽 px
     *
     * @param context -
     * @return int - 屏幕宽 px
     */
    public static int getScreenWidth(@NonNull Context context) {
        int sWidth = screenWidth;
        if (sWidth <= 0) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            sWidth = dm.widthPixels;
            screenWidth = sWidth;
            // For example, widthPixels 1080 gives a scale of 1080 / 320 = 3.375.
            sizeScale = (float) screenWidth / BASELINE_SCREEN_WIDTH;
        }

        return sWidth;
    }

    public static float getSizeScale(@NonNull Context context){
        //当前屏幕宽度 / 基准屏幕宽度 (320dp)
        if(DtUiDimenUtil.screenWidth <= 0) {
            getScreenWidth(context);
        }
        return sizeScale;
    }

    public static int convertPcSizeToPhonePx(@NonNull Context context, String size){
        // pc端尺寸支持 px、% 后缀或纯数字，按当前屏幕宽度与基准宽度的比例换算为手机端px
        int result = 0;
        if(size != null){
            if(size.endsWith(DIMEN_SUFFIX_PX)){
                // With scale 3.375, "12px" becomes 40.5 and the int cast truncates it to 40.
                float valuePx = parseStringToFloat(size, DIMEN_SUFFIX_PX.length()) * getSizeScale(context);
                result = (int)(valuePx);
            } else if(size.endsWith(DIMEN_SUFFIX_PERCENT)){
                float valuePercent = parseStringToFloat(size, DIMEN_SUFFIX_PERCENT.length());
                // A percentage is taken of 320 times the scale, which is the screen width, so
                // "50%" on a 1080-pixel screen gives 540.
                result = (int)(valuePercent / 100f * BASELINE_SCREEN_WIDTH * getSizeScale(context));
            } else {
                // Plain numbers are scaled like px; unparsable text yields 0 from
                // parseStringToFloat, and a null size also returns 0.
                float value = parseStringToFloat(size, 0);
                result = (int)(value * getSizeScale(context));
            }
        }

        return result;
    }

    /**
     * 将 dp/px/% 等字符串尺寸转到成number
     * @param value 尺寸字符串
     * @param removeSuffixLen 需要移除多长的后缀，0为不需要移除后缀
     * @return 字符转换的浮点结果
     */
    private static float parseStringToFloat(String value, int removeSuffixLen){
        float result = 0f;
        try {
            String valueStr = removeSuffixLen <= 0 ? value : value.substring(0, value.length() - removeSuffixLen);
            result = Float.parseFloat(valueStr);
        } catch (Exception e){
            // Failures are logged and 0 is returned instead of throwing.
            LogUtil.e("parse String to Float error. value=" + value);
        }
        return result;
    }

}
