/*
 * Receives a list of filter values when a filter changes.
 */
package com.alibaba.dt.cloudbi.page.callback;

import java.util.List;

public interface DashboardFilterChanged {
    void onFilterChanged(List<String> filterValues);
}
