/*
 * Carries a chart component's cellset as a raw fastjson JSONArray instead of the typed CellsetBO
 * lists.
 */
package com.alibaba.dt.cloudbi.uikit.biz.bo.chart;

import com.alibaba.dt.cloudbi.uikit.biz.bo.BaseUiComponentBO;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.annotation.JSONField;

/**
 * UiChartDataBO
 */
public class UiChartDataBO extends BaseUiComponentBO {

    @JSONField(name = "cellset")
    public JSONArray cellset;

}
