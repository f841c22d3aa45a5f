/*
 * Holds one menu entry's report reference; @JSONField binds the keys menuName and reportId to
 * dashboardName and dashboardId, while projectId and reportType keep their own names.
 */
package com.alibaba.dt.cloudbi.page.biz.bo.site;

import com.alibaba.dt.util.network.model.INetwork;
import com.alibaba.fastjson.annotation.JSONField;

public class SiteDetailItemBO implements INetwork {

    @JSONField(name = "menuName")
    String dashboardName;
    @JSONField(name = "reportId")
    String dashboardId;
    @JSONField(name = "projectId")
    String projectId;
    @JSONField(name = "reportType")
    String reportType;
}
