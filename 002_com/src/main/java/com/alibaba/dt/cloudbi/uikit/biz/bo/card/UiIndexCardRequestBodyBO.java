/*
 * Wraps an index card fetch request as the olapQueryer string and the list of query items.
 */
package com.alibaba.dt.cloudbi.uikit.biz.bo.card;

import com.alibaba.dt.util.network.model.INetwork;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 指标卡拉数的的参数外层
 */
public class UiIndexCardRequestBodyBO implements INetwork {
    /**
     * Read and written under the JSON key olapQueryer, the same as the field name.
     */
    @JSONField(name = "olapQueryer")
    public String olapQueryer;
    public List<UiIndexCardRequestItemBO> queryIndexList;
}
