package com.alibaba.dt.cloudbi.uikit.biz.bo.filter;

import java.util.List;

/**
 * UiDateFilterConfigBO
 *
 */
public class UiDateFilterConfigBO extends UiFilterConfigBO {

    // 配置:日期范围
    public List<String> values;

    // 配置:日期符合查询 (eg:in)
    public String operator;

    // 配置:时间类型
    public String type;

    // 时间label
    public String periodLabel;
}
