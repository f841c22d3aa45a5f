/*
 * Describes a built site: its id, its ordered navigators and the fragment shown first. Only the
 * Builder creates instances. addModule turns each module into a Navigator through FragmentFactory,
 * and build picks or checks the main fragment. A site with a single module has no navigators and
 * carries only mainFragment.
 */
package com.alibaba.dt.cloudbi.site.build;

import android.support.v4.app.Fragment;

import com.alibaba.dt.cloudbi.site.biz.bo.SiteContentBO;
import com.alibaba.dt.cloudbi.site.biz.bo.SiteModuleBO;
import com.alibaba.dt.cloudbi.site.enums.ModuleTypeEnum;
import com.alibaba.dt.op.lang.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * SiteConfig
 */
public final class SiteConfig {
    public final String siteId;

    public final List<Navigator> navigators;//可以为空

    public final Fragment mainFragment;//可以为null

    /**
     * The navigators list is taken from the builder as it stands.
     */
    private SiteConfig(String siteId, Fragment mainFragment, List<Navigator> navigators) {
        this.siteId = siteId;
        this.mainFragment = mainFragment;
        this.navigators = navigators;
    }

    /**
     * SiteConfig Builder
     *
     * 静态内部类
     */
    public final static class Builder {
        private String siteId;

        private List<Navigator> navigators;

        private Fragment mainFragment;

        public Builder() {
            // Initial capacity only; more than five modules still fit.
            navigators = new ArrayList<Navigator>(5);
        }

        public Builder setSiteId(String siteId) {
            this.siteId = siteId;
            return this;
        }

        public Builder setMainFragment(Fragment mainFragment) {
            this.mainFragment = mainFragment;
            return this;
        }

        /**
         * A null navigator is skipped. With several default modules, the last one added becomes
         * the main fragment.
         */
        private Builder addModule(Navigator menu, boolean isDefault) {
            if (menu != null) {
                navigators.add(menu);
                if (isDefault) {
                    this.mainFragment = menu.fragment;
                }
            }

            return this;
        }

        /**
         * 添加模块
         *
         * @param moduleBo
         * @param siteContentBO
         */
        public Builder addModule(SiteModuleBO moduleBo, boolean isDefault, SiteContentBO siteContentBO) {

            if (moduleBo != null) {
                Navigator menu = new Navigator();
                menu.icon = moduleBo.icon;
                menu.name = moduleBo.name;
                menu.fragment = FragmentFactory.getFragment(moduleBo, siteContentBO);
                // An empty icon falls back to the type's default icon; for an unknown type it
                // stays empty.
                if (StringUtil.isEmpty(menu.icon)) {
                    ModuleTypeEnum moduleType = ModuleTypeEnum.parseModuleType(moduleBo.type);
                    if (moduleType != null) {
                        menu.icon = moduleType.defaultIcon;
                    }
                }

                addModule(menu, isDefault);
            }

            return this;
        }

        /**
         * Example: modules A and B with B marked default give main fragment B; with neither
         * marked, A is used. With no navigators, the main fragment stays as set, or null when none
         * was set.
         */
        public SiteConfig build() {
            if (mainFragment == null) {
                if (navigators.size() > 0) {
                    mainFragment = navigators.get(0).fragment;
                }
            } else {
                // Checked by identity, so the main fragment must be the very object held by one of
                // the navigators.
                if (navigators.size() > 0) {
                    boolean find = false;
                    for (Navigator menu : navigators) {
                        if (menu.fragment == mainFragment) {
                            find = true;
                            break;
                        }
                    }

                    if (!find) {
                        throw new IllegalStateException("mainFragment must be one of menu.");
                    }
                }
            }

            return new SiteConfig(siteId, mainFragment, navigators);
        }
    }

}
