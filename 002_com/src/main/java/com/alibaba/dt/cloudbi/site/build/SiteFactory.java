/*
 * Builds a site's structure from the JSON in SiteBO.siteContent. Both public methods parse its
 * "native" node into a SiteContentBO. getSiteConfig turns the modules into a SiteConfig for
 * MainActivity. parseDashboardListFromSiteContent collects every dashboard reachable from
 * NAVIGATOR modules into one flat list. currentSiteId is static state read by MainActivity and
 * FragmentFactory.
 */
package com.alibaba.dt.cloudbi.site.build;

import com.alibaba.dt.cloudbi.page.biz.bo.dashboard.DashboardBO;
import com.alibaba.dt.cloudbi.page.biz.bo.dashboard.DashboardListItemBO;
import com.alibaba.dt.cloudbi.site.biz.bo.SiteBO;
import com.alibaba.dt.cloudbi.site.biz.bo.SiteContentBO;
import com.alibaba.dt.cloudbi.site.biz.bo.SiteModuleBO;
import com.alibaba.dt.cloudbi.site.enums.ModuleTypeEnum;
import com.alibaba.dt.op.lang.util.StringUtil;
import com.alibaba.dt.opm.util.LogUtil;
import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * 站点工厂类
 */
public class SiteFactory {

    private SiteFactory() {

    }

    /**
     * 当前正在查看的站点Id
     */
    public static volatile String currentSiteId;

    /**
     * The result never has a null site; a null argument throws IllegalArgumentException instead.
     */
    public static SiteConfig getSiteConfig(SiteBO site) {
        if (site == null) {
            throw new IllegalArgumentException("site can not be null.");
        }

        SiteConfig.Builder builder = new SiteConfig.Builder();
        builder.setSiteId(site.siteId);

        SiteContentBO siteContentBO = null;
        try {
            // siteContent is parsed twice: first as a JSON object, then the string under "native"
            // is parsed as a SiteContentBO. On an exception the error is logged and the content
            // stays null.
            siteContentBO = JSON.parseObject(
                JSON.parseObject(site.siteContent).getString("native"),
                SiteContentBO.class
            );
        } catch (Exception e) {
            LogUtil.e(e, "parse siteContent error. siteId=" + site.siteId + ", siteContent=" + site.siteContent);
        }

        // With no content or no modules, the builder is left empty, giving a SiteConfig with no
        // navigators and a null main fragment.
        if (siteContentBO != null && siteContentBO.subModules != null && !siteContentBO.subModules.isEmpty()) {
            // A single module becomes only the main fragment; MainActivity then shows it without a
            // bottom menu or title switching.
            if (siteContentBO.subModules.size() == 1) {
                // 只有一个模块时直接作为主片段，不生成导航
                SiteModuleBO module = siteContentBO.subModules.get(0);
                builder.setMainFragment(FragmentFactory.getFragment(module, siteContentBO));

            } else {
                // Two or more modules each become a navigator, and the one marked useAsDefault
                // becomes the main fragment.
                for (SiteModuleBO module : siteContentBO.subModules) {
                    builder.addModule(module, module.useAsDefault, siteContentBO);
                }
            }
        }

        return builder.build();
    }

    /**
     * 解析站点返回的内容，获取DashboardBO
     * 方法和getSiteConfig基本相似
     *
     * @param site
     * @return
     */
    public static List<DashboardBO> parseDashboardListFromSiteContent(SiteBO site) {
        // Never returns null: a null site, unparsable content or no modules all give an empty
        // list.
        List<DashboardBO> dashboardList;

        if (site == null) {
            dashboardList = new ArrayList<DashboardBO>(0);

        } else {
            SiteContentBO siteContentBO = null;
            try {
                siteContentBO = JSON.parseObject(
                    JSON.parseObject(site.siteContent).getString("native"),
                    SiteContentBO.class
                );
            } catch (Exception e) {
                LogUtil.e(e, "parse siteContent error. siteId=" + site.siteId + ", siteContent=" + site.siteContent);
            }
            if (siteContentBO != null && siteContentBO.subModules != null && !siteContentBO.subModules.isEmpty()) {
                dashboardList = new ArrayList<DashboardBO>(10);

                for (SiteModuleBO module : siteContentBO.subModules) {
                    if (module == null) {
                        continue;
                    }

                    ModuleTypeEnum moduleType = ModuleTypeEnum.parseModuleType(module.type);

                    // Only NAVIGATOR modules are searched; other module types contribute no
                    // dashboards.
                    if (ModuleTypeEnum.NAVIGATOR == moduleType) {
                        List<DashboardListItemBO> dashboardListItemBOList
                            = (List<DashboardListItemBO>)ModuleTypeEnum.NAVIGATOR.parseData(module.canvas);

                        if (dashboardListItemBOList != null) {
                            parseDashboardItemList(dashboardList, dashboardListItemBOList);
                        }
                    }
                }
            } else {
                dashboardList = new ArrayList<DashboardBO>(0);
            }
        }

        return dashboardList;
    }

    /**
     * Walks the items depth-first and appends to dashboardList in place. Example: items [group G
     * with subModules D1 and D2, dashboard D3] give D1, D2, D3.
     */
    private static void parseDashboardItemList(List<DashboardBO> dashboardList, List<DashboardListItemBO> dashboardListItemBOList) {
        DashboardBO dashboardBO = null;
        if (dashboardListItemBOList != null && !dashboardListItemBOList.isEmpty()) {
            for (DashboardListItemBO dashboardListItemBO : dashboardListItemBOList) {
                if (dashboardListItemBO == null) {
                    continue;
                }
                ModuleTypeEnum moduleType = ModuleTypeEnum.parseModuleType(
                    dashboardListItemBO.canvas == null ? null: dashboardListItemBO.canvas.dashType);

                // An item counts as a dashboard only when its canvas dashType parses to DASHBOARD
                // and its canvas id is not empty.
                if (ModuleTypeEnum.DASHBOARD == moduleType && !StringUtil.isEmpty(dashboardListItemBO.canvas.id)) {
                    dashboardBO = new DashboardBO();
                    dashboardBO.projectId = dashboardListItemBO.canvas.projectId;
                    dashboardBO.dashboardId = dashboardListItemBO.canvas.id;
                    dashboardBO.name = dashboardListItemBO.name;
                    dashboardList.add(dashboardBO);

                } else {
                    // Any other item is treated as a group and searched through its subModules; an
                    // item without subModules adds nothing.
                    if(dashboardListItemBO.subModules != null && !dashboardListItemBO.subModules.isEmpty()) {
                        parseDashboardItemList(dashboardList, dashboardListItemBO.subModules);
                    }
                }
            }
        }
    }
}
