/*
 * One node of a dashboard tree. Each item may hold child items in subModules, along with a canvas,
 * a group id and an attention flag.
 */
package com.alibaba.dt.cloudbi.page.biz.bo.dashboard;

import com.alibaba.dt.util.network.model.INetwork;

import java.util.List;

/**
 * DashboardListItemBO
 */
public class DashboardListItemBO implements INetwork {
    public String id;

    public String name;

    public DashboardListItemCanvasBO canvas;

    public List<DashboardListItemBO> subModules;

    public String groupId;

    public Boolean isAttention;

    public DashboardListItemBO() {

    }

    /**
     * This is a shallow copy: canvas and subModules are shared with obj, not duplicated. A null
     * obj yields an item whose fields are all null.
     */
    public DashboardListItemBO(DashboardListItemBO obj) {
        if (obj == null) {
            return;
        }
        this.id = obj.id;
        this.name = obj.name;
        this.canvas = obj.canvas;
        this.subModules = obj.subModules;
        this.groupId = obj.groupId;
        this.isAttention = obj.isAttention;
    }
}
