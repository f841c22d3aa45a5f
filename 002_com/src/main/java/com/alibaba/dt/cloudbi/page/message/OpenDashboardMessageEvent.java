package com.alibaba.dt.cloudbi.page.message;

import com.alibaba.dt.cloudbi.page.biz.bo.dashboard.DashboardBO;
import com.alibaba.dt.opm.util.prototype.MessageEvent;

/**
 * Asks to open a dashboard; content is the dashboard.
 */
public class OpenDashboardMessageEvent extends MessageEvent<DashboardBO> {

    public OpenDashboardMessageEvent(DashboardBO dashboard) {
        super(dashboard);
    }
}
