package com.alibaba.dt.cloudbi.uikit.util;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;

import com.alibaba.dt.cloudbi.R;

/**
 * 资源util，提取公共处理
 */
public class DtUiResourceUtil {

    /**
     * 默认动画时长，单位ms
     */
    public static final int DEFAULT_CHART_ANIM_DURATION_IN_MILLS = 1000;

    /**
     * 小数点后保留位数
     */
    public static final int DEFAULT_PERCENT_SCALE = 2;

    /**
     * 为空时显示的串
     */
    public static final String DEFAULT_EMPTY_STRING = "-";

    /**
     * 单列柱状图的柱子宽度
     */
    public static final int DEFAULT_BAR_CHART_WIDTH_ONE_COLUMN = 12;
    /**
     * 两列柱状图的柱子宽度
     */
    public static final int DEFAULT_BAR_CHART_WIDTH_TWO_COLUMN = 8;

    /**
     * top的颜色列表。
     */
    private static final int[] TOP_COLOR_LIST = new int[]{

            //设计设计的顺序
            Color.parseColor("#ff4400"),
            Color.parseColor("#ff7300"),
            Color.parseColor("#f5ba47"),
            Color.parseColor("#54cdde"),
            Color.parseColor("#3a9ee0"),
            Color.parseColor("#2cca81"),
            Color.parseColor("#427bbb"),
            Color.parseColor("#ae6df7"),
    };

    /**
     * Three-colour palette used for targets and for short top lists.
     */
    private static final int[] TARGET_COLOR_LIST = new int[]{
            //设计设计的顺序
            Color.parseColor("#ff4400"),
            Color.parseColor("#54cdde"),
            Color.parseColor("#f5ba47"),
    };

    /**
     * The five theme lists below share one index order: 0 white, 1 orange, 2 red, 3 blue, 4 green.
     * Each must keep exactly five entries, because convertThemeIdToIndex reduces the theme modulo
     * 5.
     */
    private static final int[] BACKGROUND_COLOR_LIST = new int[]{
            //white theme
            Color.parseColor("#ffffff"),
            //orange theme
            Color.parseColor("#ff7300"),
            //red theme
            Color.parseColor("#ff4400"),
            //blue theme
            Color.parseColor("#3a9ee0"),
            //green theme
            Color.parseColor("#54cdde"),
    };

    private static final int[] ITEM_CLICK_BACKGROUND_COLOR_LIST = new int[]{
            //white theme
            Color.parseColor("#f3f3f3"),
            //orange theme
            Color.parseColor("#e16d0e"),
            //red theme
            Color.parseColor("#d7440e"),
            //blue theme
            Color.parseColor("#3695d3"),
            //green theme
            Color.parseColor("#51c0cf"),
    };

    /**
     * Eight-digit entries carry an alpha byte before the RGB part, as Color.parseColor reads
     * #AARRGGBB.
     */
    private static final int[] TARGET_NAME_COLOR_LIST = new int[]{
            //white theme
            Color.parseColor("#999999"),
            //orange theme
            Color.parseColor("#b3ffffff"),
            //red theme
            Color.parseColor("#ffffff"),
            //blue theme
            Color.parseColor("#b3ffffff"),
            //green theme
            Color.parseColor("#b3ffffff"),
    };

    private static final int[] TARGET_VALUE_COLOR_LIST = new int[]{
            //white theme
            Color.parseColor("#333333"),

            //orange theme
            Color.parseColor("#ffffff"),
            //red theme
            Color.parseColor("#ffffff"),
            //blue theme
            Color.parseColor("#ffffff"),
            //green theme
            Color.parseColor("#ffffff"),
    };

    private static final int[] GO_LINK_COLOR_LIST = new int[]{
            //white theme
            Color.parseColor("#dadada"),
            //orange theme
            Color.parseColor("#80dadada"),
            //red theme
            Color.parseColor("#66ffffff"),
            //blue theme
            Color.parseColor("#66ffffff"),
            //green theme
            Color.parseColor("#66ffffff"),
    };

    private DtUiResourceUtil(){

    }

    /**
     * 获取阿里巴巴字体
     * 上升箭头
     *
     * @param context -
     * @return String - 阿里巴巴字体 上升箭头
     */
    public static String getIconfontTrendUp(@NonNull Context context) {
        return context.getResources().getString(R.string.iconfont_trend_up);
    }

    /**
     * 获取阿里巴巴字体
     * 下降箭头
     *
     * @param context -
     * @return String - 阿里巴巴字体 下降箭头
     */
    public static String getIconfontTrendDown(@NonNull Context context) {
        return context.getResources().getString(R.string.iconfont_trend_down);
    }

    /**
     * 圆圈
     *
     * @param context -
     * @return String - 圆圈
     */
    public static String getIconfontCircle(@NonNull Context context) {
        return context.getResources().getString(R.string.iconfont_circle);
    }

    /**
     * 添加
     *
     * @param context -
     * @return String - 添加
     */
    public static String getIconfontEmptyAdd(@NonNull Context context) {
        return context.getResources().getString(R.string.iconfont_empty_add);
    }

    /**
     * 展开
     *
     * @param context -
     * @return String - 展开
     */
    public static String getIconfontExpand(@NonNull Context context) {
        return context.getResources().getString(R.string.iconfont_expand);
    }

    /**
     * 折叠，收缩
     *
     * @param context -
     * @return String - 折叠，收缩
     */
    public static String getIconfontShrink(@NonNull Context context) {
        return context.getResources().getString(R.string.iconfont_shrink);
    }

    /**
     * +号
     *
     * @param context -
     * @return String - +号
     */
    public static String getIconfontPlus(@NonNull Context context) {
        return context.getResources().getString(R.string.iconfont_plus);
    }

    /**
     * -号
     *
     * @param context -
     * @return String - -号
     */
    public static String getIconfontMinus(@NonNull Context context) {
        return context.getResources().getString(R.string.iconfont_minus);
    }

    /**
     * 获取top item的color
     * 依照列表顺序给颜色。
     */
    public static int getTopItemColor(@NonNull Context context, int index, int cnt) {
        // Delegates with no theme; the colour depends only on index and cnt.
        return getTopItemColor(context, index, cnt, null);
    }

    /**
     * 获取top item的color
     *
     * @param context -
     * @param index   - index
     * @param cnt     - cnt
     * @param theme   - editor theme
     * @return int - color
     */
    public static int getTopItemColor(@NonNull Context context, int index, int cnt, Integer theme) {

        //处理行数为总数不足三行的情况
        if(index > 2 || cnt > 3){
            // Lists longer than three, and rows past the third, use the eight-colour list, which
            // wraps: index 9 gets its second colour.
            return TOP_COLOR_LIST[index % 8];
        }else{
            // Here index is at most 2, so the modulo never leaves the three entries of
            // TARGET_COLOR_LIST.
            return TARGET_COLOR_LIST[index % 8];
        }
    }

    /**
     * 获取target的颜色
     */
    public static int getTargetColor(@NonNull Context context, int index) {
        return getTargetColor(context, index, null);
    }

    /**
     * 获取target的颜色
     *
     */
    public static int getTargetColor(@NonNull Context context, int index, Integer theme) {

        // Cycles through the three target colours: index 4 gets the second one.
        return TARGET_COLOR_LIST[index % 3];
    }

    public static int getStyleBackgroundColor(@NonNull Context context, Integer theme){
        // All theme getters go through convertThemeIdToIndex, so they agree on the theme order.
        return BACKGROUND_COLOR_LIST[convertThemeIdToIndex(theme)];
    }

    public static int getItemClickBackgroundColor(@NonNull Context context, Integer theme){
        return ITEM_CLICK_BACKGROUND_COLOR_LIST[convertThemeIdToIndex(theme)];
    }

    public static int getTargetNameColor(@NonNull Context context, Integer theme){
        return TARGET_NAME_COLOR_LIST[convertThemeIdToIndex(theme)];
    }

    public static int getTargetValueColor(@NonNull Context context, Integer theme){
        return TARGET_VALUE_COLOR_LIST[convertThemeIdToIndex(theme)];
    }

    public static int getGoLinkValueColor(@NonNull Context context, Integer theme){
        return GO_LINK_COLOR_LIST[convertThemeIdToIndex(theme)];
    }

    /**
     * 主题转到对应的资源index
     * @param theme 主题
     * @return 资源数据对应的index
     */
    private static int convertThemeIdToIndex(Integer theme){
        // A null theme falls back to the white theme. Larger ids wrap, so theme 7 maps to index 2.
        return theme == null ? 0 : theme % 5;
    }
}
