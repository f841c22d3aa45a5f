package com.alibaba.dt.cloudbi.uikit.biz.bo.filter;

import java.util.List;

/**
 * UiNumberFilterConfigBO
 *
 */
public class UiNumberFilterConfigBO extends UiFilterConfigBO {

    // 配置:数值，和下面的oper对应
    public List<String> v;

    // 配置:数值的比较符
    public String oper;
}
