/*
 * fastjson maps a dashboard menu entry onto these fields. reportId is stored as dashboardId, and
 * FragmentFactory reads dashboardId, projectId and menuName from it.
 */
package com.alibaba.dt.cloudbi.site.biz.bo;

import com.alibaba.dt.util.network.model.INetwork;
import com.alibaba.fastjson.annotation.JSONField;

public class DashboardBriefBO implements INetwork {
    @JSONField(name = "menuId")
    public String menuId;
    @JSONField(name = "menuName")
    public String menuName;
    @JSONField(name = "reportType")
    public String reportType;
    @JSONField(name = "dataSetIds")
    public String dataSetIds;
    @JSONField(name = "reportId")
    public String dashboardId;
    @JSONField(name = "projectId")
    public String projectId;
}
