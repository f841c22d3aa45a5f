/*
 * The result of findNoPermissionDatasets: whether the user may view the dashboard, plus the
 * datasets listed under "dataSets". hasViewerAuth stays false when its key is absent.
 */
package com.alibaba.dt.cloudbi.page.biz.bo.dashboard;

import com.alibaba.dt.util.network.model.INetwork;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * DasboardPermissionBO
 */
public class DasboardPermissionBO implements INetwork {

    @JSONField(name = "hasViewerAuth")
    public boolean hasViewerAuth = false;

    @JSONField(name = "dataSets")
    public List<DataSetBO> dataSets;
}
