package com.alibaba.dt.cloudbi.uikit.filter.listener;

import java.util.List;

/**
 * Receives the values picked in a filter list, together with the field and operator.
 */
public interface OnRatioListListener {
    /**
     * 当选中一个值时，回调
     *
     * @param structureDimensionId 结构字段ID
     * @param pinnedValue          结构字段显示名称
     * @param operType             操作符：例如：IN
     * @param selectedValues       选中的值
     */
    void onItemSelected(String structureDimensionId, String pinnedValue, String operType, List<String> selectedValues);

}
