/*
 * Types the generic filter's config as UiNumberFilterConfigBO, which pairs a value list with a
 * comparison operator.
 */
package com.alibaba.dt.cloudbi.uikit.biz.bo.filter;

import java.util.List;

/**
 * UiNumberFilterBO
 *
 */
public class UiNumberFilterBO extends UiFilterBO<UiNumberFilterConfigBO> {

    public UiNumberFilterBO() {
        this(null, null, null, null, null);
    }

    /**
     * The parameter order is link before binds; swapping the two still compiles but mixes the
     * lists.
     */
    public UiNumberFilterBO(String id, String name, List<String> link,
                            List<String> binds, UiNumberFilterConfigBO config) {
        super(id, name, link, binds, config);
    }
}
