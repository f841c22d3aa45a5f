package com.alibaba.dt.cloudbi.uikit.base;

import android.support.annotation.StringRes;
import android.view.View;

import com.alibaba.dt.cloudbi.uikit.biz.bo.BaseUiComponentBO;

/**
 * 组件顶层接口
 *
 * @param <T> 数据实体对象的类型
 */
public interface UiComponent<T extends BaseUiComponentBO> {

    /**
     * 获取组件ID
     *
     * @return 返回id
     */
    String getComponentId();

    /**
     * 获取组件标题
     *
     * @return 返回组件标题
     */
    String getComponentTitle();

    /**
     * 获取组件类型
     *
     * @return 返回组件类型
     */
    String getComponentType();

    /**
     * 获取组件图标
     */
    @StringRes
    int getComponentIconResId();

    /**
     * 获取组件根View对象
     *
     * @return 返回根布局view
     */
    View getUiRootView();

    /**
     * 重置为未选中状态
     */
    void resetUnSelected();

    /**
     * 初始化view
     *
     * @param componentBO 数据实体对象
     */
    void initView(T componentBO);

    /**
     * BaseUiComponent calls this listener on every root click it handles itself.
     */
    void setOnComponentSelectListener(OnComponentSelectListener onComponentSelectListener);

    interface OnComponentSelectListener {
        /**
         * uiComponent is null when a click leaves nothing selected, so implementations must handle
         * null.
         */
        void onComponentSelected(UiComponent uiComponent);
    }
}
