/*
 * Adds a chart subtype and the editorJson string to the base component fields.
 */
package com.alibaba.dt.cloudbi.uikit.biz.bo.chart;

import com.alibaba.dt.cloudbi.uikit.biz.bo.BaseUiComponentBO;
import com.alibaba.fastjson.annotation.JSONField;

/**
 * UIChartBO
 */
public class UiChartBO extends BaseUiComponentBO {

    /**
     * A nested object whose JSON keys are key and subIndex.
     */
    @JSONField(name = "subType")
    public UiChartType subType;

    @JSONField(name = "editorJson")
    public String editorJson;

}
