package com.alibaba.dt.cloudbi.uikit.biz.bo.card;

import com.alibaba.dt.util.network.model.INetwork;

/**
 * 为指标卡拉数而设置的数据对象
 */
public class UiIndexCardKeyValueBO implements INetwork {
    /**
     * 例如1995
     */
    public String key;
    /**
     * 例如日历日
     */
    public String value;
}
