/*
 * The body of both apply calls in DashboardApi. The constructor starts objectIds as an empty list,
 * ready for ids.
 */
package com.alibaba.dt.cloudbi.page.biz.bo.dashboard;

import com.alibaba.dt.util.network.model.INetwork;

import java.util.ArrayList;

/**
 * DashboardPermissionRequestBO
 */
public class DashboardPermissionRequestBO implements INetwork {
    public ArrayList<String> objectIds;

    public DashboardPermissionRequestBO() {
        this.objectIds = new ArrayList<String>();
    }
}
