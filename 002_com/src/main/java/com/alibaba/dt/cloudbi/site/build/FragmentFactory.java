/*
 * Turns site modules into fragments. The first getFragment resolves a module's type and builds
 * that type's data: a map of site name and version for PROFILE, and the parsed canvas for every
 * other type. It then hands the type and data to the second getFragment, which picks the fragment
 * class. A null module, an unknown type or an unhandled type each yields a blank Fragment, so
 * callers always get a non-null fragment.
 */
package com.alibaba.dt.cloudbi.site.build;

import android.support.v4.app.Fragment;

import com.alibaba.dt.cloudbi.page.biz.bo.dashboard.DashboardListItemBO;
import com.alibaba.dt.cloudbi.page.fragment.DashboardFragment;
import com.alibaba.dt.cloudbi.page.fragment.DashboardListFragment;
import com.alibaba.dt.cloudbi.page.fragment.GroupFragment;
import com.alibaba.dt.cloudbi.page.fragment.MyFavoriteFragment;
import com.alibaba.dt.cloudbi.page.fragment.ProfileFragment;
import com.alibaba.dt.cloudbi.site.biz.bo.DashboardBriefBO;
import com.alibaba.dt.cloudbi.site.biz.bo.SiteContentBO;
import com.alibaba.dt.cloudbi.site.biz.bo.SiteModuleBO;
import com.alibaba.dt.cloudbi.site.enums.ModuleTypeEnum;
import com.alibaba.dt.opm.util.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 片段工厂类
 */
public class FragmentFactory {

    /**
     * Map keys shared by the two getFragment methods: the PROFILE data map is written under them
     * and read back under them.
     */
    private static final String SITE_NAME = "siteName";
    private static final String SITE_VERSION = "siteVersion";

    private FragmentFactory() {

    }

    public static Fragment getFragment(SiteModuleBO module, SiteContentBO site) {
        Fragment fragment;
        // A blank Fragment stands in for a missing module so that navigator lists keep their
        // length and order.
        if (module == null) {
            LogUtil.e("module is null.");
            fragment = new Fragment();
        } else {
            ModuleTypeEnum type = ModuleTypeEnum.parseModuleType(module.type);
            if (type != null) {
                if(type == ModuleTypeEnum.PROFILE) {
                    Map<String, String> data = new HashMap<String, String>();
                    data.put(SITE_NAME, site == null ? null : site.name);
                    // The version shown on the profile is the fixed text here, and it is null only
                    // when there is no site content.
                    data.put(SITE_VERSION, site == null ? null : "1.0.0");
                    fragment = getFragment(type, data);
                } else {
                    // The data type depends on the module type; the casts below need a List of
                    // DashboardListItemBO for NAVIGATOR and a DashboardBriefBO for DASHBOARD.
                    fragment = getFragment(type, type.parseData(module.canvas));
                }
            } else {
                LogUtil.e("can not find module[module.type=" + module.type + "].");
                fragment = new Fragment();
            }
        }

        return fragment;
    }

    /**
     * data is taken as whatever the type's parseData returns; a wrong type makes the cast throw
     * ClassCastException.
     */
    public static Fragment getFragment(ModuleTypeEnum type, Object data) {
        Fragment fragment;
        if (type == null) {
            LogUtil.e("module type is null.");
            fragment = new Fragment();
        } else {
            switch (type) {
                case NAVIGATOR:
                    DashboardListFragment dashboardListFragment = new DashboardListFragment();
                    dashboardListFragment.setData((List<DashboardListItemBO>)data);
                    fragment = dashboardListFragment;
                    break;
                case DASHBOARD:
                    DashboardFragment dashboardFragment = new DashboardFragment();
                    // Without data the dashboard fragment is created with no dashboard id, project
                    // or name.
                    if (data != null) {
                        dashboardFragment.setParams(((DashboardBriefBO) data).dashboardId, ((DashboardBriefBO) data).projectId);
                        dashboardFragment.setFragmentName(((DashboardBriefBO) data).menuName);
                    }
                    fragment = dashboardFragment;
                    break;
                case FAVORITE:
                    MyFavoriteFragment myFavoriteFragment = new MyFavoriteFragment();
                    myFavoriteFragment.setFragmentName("我的关注");
                    fragment = myFavoriteFragment;
                    break;
                case PROFILE:
                    ProfileFragment profileFragment = new ProfileFragment();
                    // Data that is not a Map is ignored, leaving the profile without a site name
                    // or version.
                    if (data != null && data instanceof Map) {
                        profileFragment.setSiteName((String)((Map)data).get(SITE_NAME));
                        profileFragment.setVersion((String)((Map)data).get(SITE_VERSION));
                    }
                    fragment = profileFragment;
                    break;
                case GROUPFRAGMENT:
                    // Reads the shared currentSiteId, so it must be set before the site is built.
                    fragment = GroupFragment.newInstance(SiteFactory.currentSiteId, null, null);
                    break;
                // Any other type still yields a fragment, so no case returns null.
                default:
                    fragment = new Fragment();
                    break;
            }
        }

        return fragment;
    }

}
