/*
 * Maps module type names to a default icon string and the class their JSON data is parsed into.
 * parseModuleType finds a constant by name, and parseData turns raw text into that class;
 * NAVIGATOR overrides it to parse a JSON array of DashboardListItemBO instead.
 */
package com.alibaba.dt.cloudbi.site.enums;

import com.alibaba.dt.cloudbi.page.biz.bo.dashboard.DashboardListItemBO;
import com.alibaba.dt.cloudbi.page.fragment.GroupFragment;
import com.alibaba.dt.cloudbi.site.biz.bo.DashboardBriefBO;
import com.alibaba.dt.op.lang.util.StringUtil;
import com.alibaba.dt.opm.util.LogUtil;
import com.alibaba.fastjson.JSON;

import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public enum ModuleTypeEnum {
    // 看板
    DASHBOARD("dashboard", "\ue610", DashboardBriefBO.class),

    FAVORITE("favoriteList", "\ue64f", Void.class),

    NAVIGATOR("navigator", "\ue610", List.class) {
        @Override
        public List<DashboardListItemBO> parseData(String text) {
            List<DashboardListItemBO> dataList = null;

            try {
                dataList = JSON.parseArray(text, DashboardListItemBO.class);
            } catch (Exception e) {
                // On a parse failure the text is logged and null is returned.
                LogUtil.e(e, "parese module data error. text=" + text);
            }

            return dataList;
        }
    },

    PROFILE("profile", "\ue653", Map.class),

    GROUPFRAGMENT("favorite", "\ue64f", GroupFragment.class);

    public final String name;
    public final String defaultIcon;
    public final Class<?> dataClazz;

    ModuleTypeEnum(String name, String defaultIcon, Class<?> clazz) {
        this.name = name;
        this.defaultIcon = defaultIcon;
        this.dataClazz = clazz;
    }

    /**
     * Compares the name field exactly and case-sensitively; an unknown or null value returns null.
     */
    public static ModuleTypeEnum parseModuleType(String value) {
        for (ModuleTypeEnum mte : values()) {
            if (mte.name.equals(value)) return mte;
        }
        return null;
    }

    public <T> T parseData(String text) {
        T data = null;

        // Void marks a module with no data, so its text is ignored; in this default version empty
        // text also gives null.
        if ((this.dataClazz == Void.class) || StringUtil.isEmpty(text)) {
            data = null;
        } else if (this.dataClazz == String.class) {
            data = (T) text;
        } else {
            try {
                data = (T) JSON.parseObject(text, this.dataClazz);
            } catch (Exception e) {
                // Parse errors are logged and turned into null, so callers see no exception.
                LogUtil.e(e, "parese module data error. text=" + text);
                data = null;
            }
        }

        return data;
    }
}
