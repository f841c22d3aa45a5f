/*
 * Contract for filter components that report a user's chosen filter value to a listener.
 */
package com.alibaba.dt.cloudbi.uikit.base;

import com.alibaba.dt.cloudbi.uikit.biz.bo.filter.UiFilterBO;
import com.alibaba.dt.cloudbi.uikit.biz.bo.filter.UiFilterConfigBO;
import com.alibaba.dt.cloudbi.uikit.enums.UiFilterTypeEnum;

import java.util.List;

/**
 * 筛选组件的顶层接口
 *
 * @param <T> 组件的业务BO
 */
public interface UiFilterComponent<T extends UiFilterBO> extends UiComponent<T> {

    void setOnSelectListener(OnSelectListener onSelectListener);


    /**
     * Receives the filter id, its config, the target binds, the operator and parallel arrays of
     * ids or values and display names.
     */
    interface OnSelectListener {
        /**
         * 选中值更新时触发该回调
         */
        void onValueSelected(String filterId, UiFilterConfigBO selectedConfig, List<String> binds, UiFilterTypeEnum operCode, String[] idsOrValues, String[] names);
    }
}
