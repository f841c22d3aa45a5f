/*
 * The dashboard definition returned by getDashboardById.
 */
package com.alibaba.dt.cloudbi.page.biz.bo.dashboard;

import com.alibaba.dt.util.network.model.INetwork;
import com.alibaba.fastjson.annotation.JSONField;

/**
 * DashboardBO.
 */
public class DashboardBO implements INetwork {

    @JSONField(name = "projectId")
    public String projectId;

    @JSONField(name = "dashboardId")
    public String dashboardId;

    @JSONField(name = "name")
    public String name;

    /**
     * content is filled from the JSON key "components", not "content". description has no
     * annotation, so it binds by its field name.
     */
    @JSONField(name = "components")
    public String content;

    public String description;

}
