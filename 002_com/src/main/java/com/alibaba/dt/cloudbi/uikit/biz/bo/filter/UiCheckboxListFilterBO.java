/*
 * Binds the generic filter to checkbox settings, so config is typed as UiCheckboxFilterConfigBO.
 */
package com.alibaba.dt.cloudbi.uikit.biz.bo.filter;

import java.util.List;

/**
 * UiCheckboxListFilterBO
 *
 */
public class UiCheckboxListFilterBO extends UiFilterBO<UiCheckboxFilterConfigBO> {

    public UiCheckboxListFilterBO() {
        // Passes all nulls, so every field stays null until it is set or read from JSON.
        this(null, null, null, null, null);
    }

    public UiCheckboxListFilterBO(String id, String name, List<String> link,
                                  List<String> binds, UiCheckboxFilterConfigBO config) {
        super(id, name, link, binds, config);
    }
}
