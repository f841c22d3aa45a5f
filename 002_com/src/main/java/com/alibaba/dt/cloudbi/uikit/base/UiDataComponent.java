package com.alibaba.dt.cloudbi.uikit.base;

import com.alibaba.dt.cloudbi.uikit.biz.bo.BaseUiComponentBO;
import com.alibaba.dt.cloudbi.uikit.biz.bo.filter.UiFilterConfigBO;
import com.alibaba.dt.cloudbi.uikit.enums.UiFilterTypeEnum;

/**
 * 数据组件的顶层接口
 *
 * @param <T>数据组件的数据实体类型
 */
public interface UiDataComponent<T extends BaseUiComponentBO> extends UiComponent<T> {

    /**
     * 获取项目id
     *
     * @return 项目id
     */
    String getProjectId();

    /**
     * 更新筛选数据
     *
     * @param filterId   新的筛选值的id，为ui设计态中每个筛选组件的bo对象id
     * @param config     新的筛选条件
     * @param operCode           条件类型
     * @param idsOrValues     条件值idOrValue
     * @param filterDisplayValue 条件名称
     */
    void updateFilterValue(String filterId, UiFilterConfigBO config, UiFilterTypeEnum operCode, String[] idsOrValues, String[] filterDisplayValue);

    /**
     * 刷新数据
     */
    @Deprecated
    void requestData();
    /**
     * Use instead of the deprecated requestData(). What force changes is decided by the
     * implementing component.
     */
    void requestData(boolean force);

    /**
     * 取消加载数据操作
     */
    void cancelRequest();
}
