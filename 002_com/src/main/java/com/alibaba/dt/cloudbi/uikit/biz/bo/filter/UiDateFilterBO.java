/*
 * Types the generic filter's config as UiDateFilterConfigBO for date filters.
 */
package com.alibaba.dt.cloudbi.uikit.biz.bo.filter;

import java.util.List;

/**
 * UiDateFilterBO
 *
 */
public class UiDateFilterBO extends UiFilterBO<UiDateFilterConfigBO> {

    public UiDateFilterBO() {
        this(null, null, null, null, null);
    }

    public UiDateFilterBO(String id, String name, List<String> link,
                          List<String> binds, UiDateFilterConfigBO config) {
        // UiFilterBO stores the lists as given, without copying, and puts id into the inherited
        // component id.
        super(id, name, link, binds, config);
    }
}
