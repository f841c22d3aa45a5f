package com.alibaba.dt.cloudbi.uikit.biz.bo.filter;

/**
 * UiRatioFilterConfigBO
 *
 */
public class UiRatioFilterConfigBO extends UiFilterConfigBO {

    // 配置：当前filter选中的维度编码
    public String id;

    // 配置:当前过滤器的pcode
    public String pcode;

    // 配置：当前过滤器的pid
    public String pid;

    // 配置:过滤器的值
    public String v;
}
