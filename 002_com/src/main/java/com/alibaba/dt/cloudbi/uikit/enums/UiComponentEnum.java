/*
 * Maps each component type string to a factory for its view component and a parser for its data
 * object. parseType finds the constant whose type equals a given string. newInstance builds the
 * matching view from a Context. parseData deserializes JSON with fastjson into the business object
 * class that view takes. Each constant supplies both methods in its own body, so the view and data
 * class for one type sit side by side.
 */
package com.alibaba.dt.cloudbi.uikit.enums;

import android.content.Context;
import android.support.annotation.NonNull;

import com.alibaba.dt.cloudbi.uikit.base.UiComponent;
import com.alibaba.dt.cloudbi.uikit.biz.bo.BaseUiComponentBO;
import com.alibaba.dt.cloudbi.uikit.biz.bo.card.UiIndexCardBO;
import com.alibaba.dt.cloudbi.uikit.biz.bo.chart.UiChartBO;
import com.alibaba.dt.cloudbi.uikit.biz.bo.filter.UiCheckboxListFilterBO;
import com.alibaba.dt.cloudbi.uikit.biz.bo.filter.UiDateFilterBO;
import com.alibaba.dt.cloudbi.uikit.biz.bo.filter.UiNumberFilterBO;
import com.alibaba.dt.cloudbi.uikit.biz.bo.filter.UiRatioListFilterBO;
import com.alibaba.dt.cloudbi.uikit.biz.bo.image.UiImageBO;
import com.alibaba.dt.cloudbi.uikit.biz.bo.kpi.UiKpiBO;
import com.alibaba.dt.cloudbi.uikit.biz.bo.line.UiLineBO;
import com.alibaba.dt.cloudbi.uikit.biz.bo.table.UiTableBO;
import com.alibaba.dt.cloudbi.uikit.biz.bo.text.UiTextBO;
import com.alibaba.dt.cloudbi.uikit.biz.bo.topFilter.UiTopFilterBO;
import com.alibaba.dt.cloudbi.uikit.card.UiIndexCard;
import com.alibaba.dt.cloudbi.uikit.chart.UiBarChart;
import com.alibaba.dt.cloudbi.uikit.chart.UiHoriBarChart;
import com.alibaba.dt.cloudbi.uikit.chart.UiLineChart;
import com.alibaba.dt.cloudbi.uikit.chart.UiPieChart;
import com.alibaba.dt.cloudbi.uikit.filter.UiCheckboxListFilter;
import com.alibaba.dt.cloudbi.uikit.filter.UiDateFilter;
import com.alibaba.dt.cloudbi.uikit.filter.UiNumberFilter;
import com.alibaba.dt.cloudbi.uikit.filter.UiRatioListFilter;
import com.alibaba.dt.cloudbi.uikit.image.UiImage;
import com.alibaba.dt.cloudbi.uikit.kpi.UiKpi;
import com.alibaba.dt.cloudbi.uikit.line.UiLine;
import com.alibaba.dt.cloudbi.uikit.table.UiTable;
import com.alibaba.dt.cloudbi.uikit.text.UiText;
import com.alibaba.dt.cloudbi.uikit.topFilter.TopFilter;
import com.alibaba.fastjson.JSON;

public enum UiComponentEnum {
    /**
     * All four chart constants parse into UiChartBO; only newInstance decides which chart class
     * draws the data.
     */
    LINE_CHART("chart.line"){
        @Override
        public UiComponent<?> newInstance(@NonNull Context context) {
            return new UiLineChart(context);
        }

        @Override
        public UiChartBO parseData(String jsonData) {
            return JSON.parseObject(jsonData, UiChartBO.class);
        }
    },
    /**
     * Type "chart.bar" builds a UiHoriBarChart and "chart.column" builds a UiBarChart; go by the
     * type string, not the constant name, when changing this mapping.
     */
    BAR_CHART("chart.bar") {
        @Override
        public UiComponent<?> newInstance(@NonNull Context context) {
            return new UiHoriBarChart(context);
        }

        @Override
        public UiChartBO parseData(String jsonData) {
            return JSON.parseObject(jsonData, UiChartBO.class);
        }
    },
    PIE_CHART("chart.pie"){
        @Override
        public UiComponent<?> newInstance(@NonNull Context context) {
            return new UiPieChart(context);
        }

        @Override
        public UiChartBO parseData(String jsonData) {
            return JSON.parseObject(jsonData, UiChartBO.class);
        }
    },
    BAR_CHART_HORIZONTAL("chart.column"){
        @Override
        public UiComponent<?> newInstance(@NonNull Context context) {
            return new UiBarChart(context);
        }

        @Override
        public UiChartBO parseData(String jsonData) {
            return JSON.parseObject(jsonData, UiChartBO.class);
        }
    },
    TEXT("text"){
        @Override
        public UiComponent<?> newInstance(@NonNull Context context) {
            return new UiText(context);
        }

        @Override
        public UiTextBO parseData(String jsonData) {
            return JSON.parseObject(jsonData, UiTextBO.class);
        }
    },
    TABLE("table"){
        @Override
        public UiComponent<?> newInstance(@NonNull Context context) {
            return new UiTable(context);
        }

        @Override
        public UiTableBO parseData(String jsonData) {
            return JSON.parseObject(jsonData, UiTableBO.class);
        }
    },
    CHAR_RATIO_SELECTOR("select.dropdown") {
        @Override
        public UiComponent<?> newInstance(@NonNull Context context) {
            return new UiRatioListFilter(context);
        }

        @Override
        public UiRatioListFilterBO parseData(String jsonData) {
            return JSON.parseObject(jsonData, UiRatioListFilterBO.class);
        }
    },
    CHAR_CHECKBOX_SELECTOR("select.multidropdown"){
        @Override
        public UiComponent<?> newInstance(@NonNull Context context) {
            return new UiCheckboxListFilter(context);
        }

        @Override
        public UiCheckboxListFilterBO parseData(String jsonData) {
            return JSON.parseObject(jsonData, UiCheckboxListFilterBO.class);
        }
    },
    NUMBER_SELECTOR("select.inputs"){
        @Override
        public UiComponent<?> newInstance(@NonNull Context context) {
            return new UiNumberFilter(context);
        }

        @Override
        public UiNumberFilterBO parseData(String jsonData) {
            return JSON.parseObject(jsonData, UiNumberFilterBO.class);
        }
    },
    DATE_SELECTOR("select.date") {
        @Override
        public UiComponent<?> newInstance(@NonNull Context context) {
            return new UiDateFilter(context);
        }

        @Override
        public UiDateFilterBO parseData(String jsonData) {
            return JSON.parseObject(jsonData, UiDateFilterBO.class);
        }
    },
    /**
     * The narrower return types from here on change nothing for callers, because every constant's
     * static type is UiComponentEnum, so calls still return UiComponent<?>.
     */
    LINE("line"){
        @Override
        public UiLine newInstance(@NonNull Context context) {
            return new UiLine(context);
        }

        @Override
        public UiLineBO parseData(String jsonData) {
            return JSON.parseObject(jsonData, UiLineBO.class);
        }
    },
    /**
     * From here the type keys differ from the constant names: KPI uses "progress", IMAGE "img",
     * TOPFILTER "top.panel" and INDEX_CARD "card".
     */
    KPI("progress"){
        @Override
        public UiKpi newInstance(@NonNull Context context) {
            return new UiKpi(context);
        }

        @Override
        public UiKpiBO parseData(String jsonData) {
            return JSON.parseObject(jsonData, UiKpiBO.class);
        }
    },
    IMAGE("img"){
        @Override
        public UiImage newInstance(@NonNull Context context) {
            return new UiImage(context);
        }

        @Override
        public UiImageBO parseData(String jsonData) {
            return JSON.parseObject(jsonData, UiImageBO.class);
        }
    },
    TOPFILTER("top.panel"){
        @Override
        public TopFilter newInstance(@NonNull Context context) {
            return new TopFilter(context);
        }

        @Override
        public UiTopFilterBO parseData(String jsonData) {
            return JSON.parseObject(jsonData, UiTopFilterBO.class);
        }
    },
    INDEX_CARD("card"){
        @Override
        public UiIndexCard newInstance(@NonNull Context context) {
            return new UiIndexCard(context);
        }

        @Override
        public UiIndexCardBO parseData(String jsonData) {
            return JSON.parseObject(jsonData, UiIndexCardBO.class);
        }
    },
    /**
     * The lone semicolon closes the constant list; it is required because the enum declares a
     * constructor, abstract methods and a field after it.
     */
    ;

    UiComponentEnum(String componentType) {
        type = componentType;
    }

    /**
     * Each call returns a new view, with the Context passed straight to the component's
     * constructor.
     */
    public abstract UiComponent<?> newInstance(@NonNull Context context);

    /**
     * T is chosen by the caller, not by the constant. Assigning the result to a BO class other
     * than the one this constant parses compiles but throws ClassCastException at runtime; for
     * example, a UiTextBO variable fails for LINE_CHART.
     */
    public abstract <T extends BaseUiComponentBO> T parseData(String jsonData);


    /**
     * parseType matches this with equals, so keys are case-sensitive. If a key were duplicated,
     * the constant declared first would win.
     */
    public final String type;

    /**
     * Scans values() in declaration order and returns null for an unknown or null type, so callers
     * must check the result before calling newInstance or parseData.
     */
    public static UiComponentEnum parseType(String type) {
        for (UiComponentEnum uceType : UiComponentEnum.values()) {
            if (uceType.type.equals(type)) {
                return uceType;
            }
        }

        return null;
    }
}
