/*
 * Turns a chart editor JSON string into chart library settings: per-series type, axis index and
 * color, style flags chosen by a chart subtype, and a pie radius fraction. Each method parses its
 * own input with fastjson and no state is kept between calls, so they can be called in any order.
 * initChartStyleConfig changes the ChartConfig it is given rather than building a new one.
 */
package com.alibaba.dt.cloudbi.uikit.util;

import android.support.annotation.NonNull;

import com.alibaba.dt.AChartsLib.config.ChartConfig;
import com.alibaba.dt.AChartsLib.config.LineChartConfig;
import com.alibaba.dt.AChartsLib.config.PieChartConfig;
import com.alibaba.dt.AChartsLib.config.Series;
import com.alibaba.dt.AChartsLib.config.axis.XAxisConfig;
import com.alibaba.dt.AChartsLib.config.axis.YAxisConfig;
import com.alibaba.dt.cloudbi.uikit.biz.bo.chart.UiChartType;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 适配CloudBI项目的 图表配置util
 *
 */
public class CloudBIChartConfigUtil {

    /**
     * 公共样式部分
     */
    private static final String KEY_TYPE = "type";
    /**
     * These serve as case labels against UiChartType.baseType, so a base type matches only when
     * its text is exactly equal; bar and column share the same stacking rule.
     */
    private static final String CHART_LINE = "line";
    private static final String CHART_PIE = "pie";
    private static final String CHART_BAR = "bar";
    private static final String CHART_COL = "column";

    //series
    private static final String KEY_SERIES = "series";
    private static final String KEY_ITEM_STYLE = "itemStyle";
    private static final String KEY_SET_COLOR = "color";
    private static final String KEY_YAXIS_INDEX = "yAxisIndex";

    private static final String KEY_SET_TEXT_COLOR = "color";

    /**
     * pie
     */
    private static final String KEY_RADIUS = "radius";

    public static List<XAxisConfig> getXAxisConfigs(@NonNull String editorJson){
        return null;
    }

    public static List<YAxisConfig> getYAxisConfigs(@NonNull String editorJson) {
        return null;
    }


    /**
     * 获取每组数据的配置 如 类型+轴 配色等
     */
    public static List<Series> getDataSetSettings(@NonNull String editorJson){
        // An empty list, not null, comes back when the JSON has no series key or an empty series
        // array, so callers can iterate without a null check.
        List<Series> result = new ArrayList<>();
        JSONObject ob = JSON.parseObject(editorJson);
        if(ob == null || ob.get(KEY_SERIES) == null)
            return result;
        JSONArray array = JSON.parseArray(ob.getString(KEY_SERIES));
        if(array == null || array.size() == 0)
            return result;
        // Each element is cast to JSONObject, so the series array must hold objects; one Series is
        // added per element in array order, and keys absent from an element leave that Series
        // field at its default.
        for(Object temp : array){
            JSONObject seriesObject = (JSONObject) temp;
            Series indexSeries = new Series();
            if(seriesObject.getString(KEY_TYPE) !=null)
                indexSeries.dataSetType = seriesObject.getString(KEY_TYPE);
            if(seriesObject.get(KEY_YAXIS_INDEX)!= null)
                indexSeries.yAxisIndex = seriesObject.getInteger(KEY_YAXIS_INDEX);
            // The color is copied only when itemStyle, itemStyle.normal and the color inside it
            // are all present, each level being checked before descending.
            if(seriesObject.get(KEY_ITEM_STYLE)!= null &&
                    ((JSONObject)seriesObject.get(KEY_ITEM_STYLE)).get("normal") != null &&
                    ((JSONObject)((JSONObject)seriesObject.get(KEY_ITEM_STYLE)).get("normal")).get("color") != null)
                indexSeries.setColor = ((JSONObject)((JSONObject)seriesObject.get(KEY_ITEM_STYLE)).get("normal")).getString("color");
            result.add(indexSeries);
        }
        return result;
    }

    /**
     * 获取chart样式配置 如堆叠 阴影等
     */
    public static ChartConfig initChartStyleConfig(ChartConfig config, @NonNull UiChartType subType){
        // result is always the same object as config; the casts below change only its static type,
        // so the caller's config is modified in place.
        ChartConfig result = config;
        switch(subType.baseType){
            case CHART_BAR:
            case CHART_COL:
                // For bar and column charts, subIndex 1 or 3 turns on stacking; any other subIndex
                // leaves the config unchanged.
                switch(subType.subIndex){
                    case 1:
                    case 3:
                        result.isBarStacked = true;
                        break;
                    default:
                        break;
                }
                break;
            case CHART_LINE:
                // Line subtypes require config to be a LineChartConfig, otherwise the cast throws
                // ClassCastException; subIndex 1 adds shadow, 2 stacks lines, 3 draws cubic
                // curves.
                LineChartConfig lineConfig = (LineChartConfig)config;
                result = lineConfig;
                switch (subType.subIndex){
                    case 1:
                        lineConfig.isLineShadow = true;
                        break;
                    case 2:
                        lineConfig.isLineStacked = true;
                        break;
                    case 3:
                        lineConfig.isCubic = true;
                        break;
                    default:
                        break;
                }
                break;
            case CHART_PIE:
                // Pie subtypes require a PieChartConfig instance; no subIndex sets a flag here, so
                // only the cast takes effect.
                PieChartConfig pieConfig = (PieChartConfig) config;
                result = pieConfig;
                switch (subType.subIndex){
                    default:break;
                }
                break;
            default:
                break;
        }

        return result;
    }

    /**
     * pie chart 特殊配置的解析（如半径）
     */
    public static float initPieChartConfig(@NonNull String editorJson){
        JSONObject object = JSON.parseObject(editorJson);
        if(object.get(KEY_SERIES) != null){
            JSONArray array = object.getJSONArray(KEY_SERIES);
            // Only the first series entry is consulted; an empty array or a missing radius gives
            // 0.
            JSONObject target = array.isEmpty() ? null : array.getJSONObject(0);
            if(target == null || target.get(KEY_RADIUS) == null)
                return 0f;
            String value;
            // Radius may be a single string or an array; for an array only the first element is
            // used and it must be a string, e.g. ["40%","70%"] gives "40%".
            if(target.get(KEY_RADIUS) instanceof String)
                value =  target.getString(KEY_RADIUS);
            else{
                JSONArray radiusArray = target.getJSONArray(KEY_RADIUS);
                value = (String) radiusArray.get(0);
            }
            // The percent sign is stripped and the number multiplied by 0.01: "50%" gives 0.5,
            // while a bare "0.6" gives 0.006.
            return Float.parseFloat(value.replace("%", ""))*0.01f;
        }
        return 0f;
    }

}
