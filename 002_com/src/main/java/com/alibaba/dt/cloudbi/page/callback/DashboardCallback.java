package com.alibaba.dt.cloudbi.page.callback;

import com.alibaba.dt.cloudbi.uikit.base.UiComponent;

import java.util.List;

/**
 * Gives access to a dashboard's UI components by component ID.
 */
public interface DashboardCallback {
    /**
     * get the ui component
     * if componentId is null or empty get all ui component
     *
     * @param components component id lists
     */
    List<UiComponent> getUiComponents(String... components);
}
