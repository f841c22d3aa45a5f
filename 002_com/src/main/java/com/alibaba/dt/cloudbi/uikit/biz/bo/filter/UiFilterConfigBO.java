package com.alibaba.dt.cloudbi.uikit.biz.bo.filter;

import com.alibaba.dt.util.network.model.INetwork;

/**
 * UiFilterConfigBO
 *
 */
public class UiFilterConfigBO implements INetwork {

    // 标识:当前过滤器的项目信息
    public String projectId;

    // 标识:当前过滤器的tag
    public String t;
}
