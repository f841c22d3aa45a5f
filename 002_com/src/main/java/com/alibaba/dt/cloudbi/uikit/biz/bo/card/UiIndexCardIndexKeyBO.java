/*
 * Identifies one indicator value by date fields, a single measure and a list of dimension
 * key/value pairs.
 */
package com.alibaba.dt.cloudbi.uikit.biz.bo.card;

import com.alibaba.dt.util.network.model.INetwork;

import java.util.List;

/**
 * 为指标卡拉数而设置的数据对象
 */
public class UiIndexCardIndexKeyBO implements INetwork {
    public String datetime;
    public String date;

    public UiIndexCardKeyValueBO measure;
    public List<UiIndexCardKeyValueBO> dims;
}
