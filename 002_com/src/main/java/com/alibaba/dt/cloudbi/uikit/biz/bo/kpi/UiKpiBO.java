package com.alibaba.dt.cloudbi.uikit.biz.bo.kpi;

import com.alibaba.dt.cloudbi.uikit.biz.bo.BaseUiComponentBO;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * <p>KPI</p>
 */

public class UiKpiBO extends BaseUiComponentBO {

    /**
     * 说明文字
     */
    public String title;

    /**
     * 布局类型
     */
    @JSONField(name = "progressType")
    public String progressType;

    /**
     * 指标
     */
    @JSONField(name = "progressGallery")
    public List<UiKpiItemBO> progressGallery;

}
