/*
 * Names a chart type by a string key and a numeric subIndex.
 */
package com.alibaba.dt.cloudbi.uikit.biz.bo.chart;

import com.alibaba.dt.util.network.model.INetwork;
import com.alibaba.fastjson.annotation.JSONField;

/**
 * UIChartType
 */
public class UiChartType implements INetwork {

    /**
     * Read and written under the JSON key key, not baseType.
     */
    @JSONField(name = "key")
    public String baseType;

    /**
     * As a primitive int, a missing subIndex stays 0.
     */
    @JSONField(name = "subIndex")
    public int subIndex;
}
