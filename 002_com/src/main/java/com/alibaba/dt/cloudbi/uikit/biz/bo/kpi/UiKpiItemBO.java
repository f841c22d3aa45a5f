/*
 * Holds one KPI indicator's settings for fastjson binding: display texts, a configured name, key
 * objects for the indicator and its target, a target type and value, and queryValue, which has no
 * @JSONField and so binds under its field name.
 */
package com.alibaba.dt.cloudbi.uikit.biz.bo.kpi;

import com.alibaba.dt.cloudbi.uikit.biz.bo.card.UiIndexCardIndexKeyBO;
import com.alibaba.fastjson.annotation.JSONField;

/**
 *
 * <p>指标</p>
 */

public class UiKpiItemBO {

    /**
     * 指标说明
     */
    @JSONField(name = "indicatorText")
    public String indicatorText;

    /**
     * 设置的指标名称
     */
    @JSONField(name = "indicatorKeyName")
    public String indicatorKeyName;

    /**
     * Key of the measured indicator, using the index-card key type.
     */
    @JSONField(name = "indicatorKey")
    public UiIndexCardIndexKeyBO indicatorKey;

    /**
     * 指标解释
     */
    @JSONField(name = "indicatorDescription")
    public String indicatorDescription;

    /**
     * 目标类型
     */
    @JSONField(name = "targetType")
    public String targetType;

    /**
     * 目标值
     */
    @JSONField(name = "targetValue")
    public String targetValue;

    /**
     * Key for the target, of the same type as indicatorKey.
     */
    @JSONField(name = "targetKey")
    public UiIndexCardIndexKeyBO targetKey;

    /**
     * 查询到的值
     */
    public String queryValue;

}
