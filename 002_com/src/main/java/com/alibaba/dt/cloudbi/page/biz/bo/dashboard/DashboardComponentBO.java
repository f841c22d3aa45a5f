/*
 * Pairs a dashboard's ids and its raw content string with a viewStyle.
 */
package com.alibaba.dt.cloudbi.page.biz.bo.dashboard;

import com.alibaba.dt.cloudbi.uikit.biz.bo.BaseUiComponentBO;
import com.alibaba.fastjson.annotation.JSONField;

/**
 * DashboardComponentBO
 */
public class DashboardComponentBO {
    @JSONField(name = "projectId")
    public String projectId;

    @JSONField(name = "dashboardId")
    public String dashboardId;

    @JSONField(name = "content")
    public String content;

    /**
     * viewStyle has no JSON annotation, so it binds by its field name.
     */
    public BaseUiComponentBO viewStyle;
}
