package com.alibaba.dt.cloudbi.uikit.biz.bo.card;

import com.alibaba.dt.util.network.model.INetwork;

import java.util.List;

/**
 * 为指标卡拉数而设置的数据对象
 */
public class UiIndexCardRequestItemBO implements INetwork {
    /**
     * DATE
     * measure
     */
    public String indexType;

    /**
     * Both stay null unless set; no default period is assigned here.
     */
    public String selectedDate;
    public String selectedPeriodId;

    /**
     * indexType 为 measure 时，要有 measureId
     */
    public String measureId;

    /**
     * indexType 为 DIM 时， 要有下面两个参数
     */
    public List<String> dimElementsPIds;
    /**
     * No size check ties this list to dimElementsPIds.
     */
    public List<String> dimElements;
}
