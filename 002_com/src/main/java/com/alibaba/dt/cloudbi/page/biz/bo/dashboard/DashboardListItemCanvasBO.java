/*
 * The canvas reference for a dashboard list item: id, project id and dashboard type, all strings.
 */
package com.alibaba.dt.cloudbi.page.biz.bo.dashboard;

import com.alibaba.dt.util.network.model.INetwork;

/**
 * DashboardListItemCanvasBO
 */
public class DashboardListItemCanvasBO implements INetwork {
    public String id;

    public String projectId;

    public String dashType;
}
