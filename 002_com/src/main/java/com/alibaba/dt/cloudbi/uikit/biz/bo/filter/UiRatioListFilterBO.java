/*
 * Types the generic filter's config as UiRatioFilterConfigBO, which holds a single selected value
 * rather than a list.
 */
package com.alibaba.dt.cloudbi.uikit.biz.bo.filter;

import java.util.List;

/**
 * UiRatioListFilterBO
 *
 */
public class UiRatioListFilterBO extends UiFilterBO<UiRatioFilterConfigBO> {

    public UiRatioListFilterBO() {
        // Chains to the full constructor, so both paths go through UiFilterBO's field assignments.
        this(null, null, null, null, null);
    }

    public UiRatioListFilterBO(String id, String name, List<String> link,
                               List<String> binds, UiRatioFilterConfigBO config) {
        super(id, name, link, binds, config);
    }
}
