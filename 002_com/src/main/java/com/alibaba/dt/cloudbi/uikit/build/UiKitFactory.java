/*
 * Static factory that turns component data into initialized UI components. The type string is
 * resolved through UiComponentEnum, an instance is created with the context, and initView receives
 * the component's BO. A failure at any of these steps returns null instead of throwing. Callers
 * must therefore null-check the result.
 */
package com.alibaba.dt.cloudbi.uikit.build;

import android.content.Context;
import android.support.annotation.NonNull;

import com.alibaba.dt.cloudbi.page.biz.bo.dashboard.DashboardComponentBO;
import com.alibaba.dt.cloudbi.uikit.base.UiComponent;
import com.alibaba.dt.cloudbi.uikit.base.UiFilterComponent;
import com.alibaba.dt.cloudbi.uikit.biz.bo.BaseUiComponentBO;
import com.alibaba.dt.cloudbi.uikit.biz.bo.filter.UiFilterBO;
import com.alibaba.dt.cloudbi.uikit.enums.UiComponentEnum;

/**
 * <p>UIKit构建入口，负责外部View调用</p>
 */
public class UiKitFactory {

    private UiKitFactory() {
    }

    /**
     * data为空返回null, 否则根据UI组件类型初始化组件，并执行initView方法，将data数据解析为对应的bo
     */
    public static UiComponent getUiComponent(@NonNull Context context, DashboardComponentBO data) {
        UiComponent uiComponent = null;
        // The type is read from viewStyle, so a missing viewStyle stops the build just as missing
        // data does.
        if (data == null || data.viewStyle == null) {
            return null;
        }
        // A null type from parseType means no component can be built.
        UiComponentEnum componentType = UiComponentEnum.parseType(data.viewStyle.type);
        if (componentType == null) {
            return null;
        } else {
            // The enum creates the concrete view. A null result is passed on to the caller as
            // null, and initView is not called.
            uiComponent = componentType.newInstance(context);
            if (uiComponent == null) {
                return null;
            } else {
                //实例化BO对象
                BaseUiComponentBO componentBO = componentType.parseData(data.content);
                /**
                 * 对UiComponent中的内容根据ComponentBO实例化的对象初始化UiComponent的属性
                 */
                uiComponent.initView(componentBO);
            }
        }
        return uiComponent;
    }

    /**
     * Filter variant: the type comes from the filter BO itself, and that BO goes to initView as it
     * is, with no parseData step. The created instance is cast to the caller's filter component
     * type.
     */
    public static <T extends UiFilterBO> UiFilterComponent<T> getUiFilterComponent(@NonNull Context context, T data) {
        UiFilterComponent<T> uiComponent = null;
        if (data == null) {
            return null;
        } else {
            UiComponentEnum componentType = UiComponentEnum.parseType(data.type);
            if (componentType == null) {
                return null;
            } else {
                uiComponent = (UiFilterComponent<T>) componentType.newInstance(context);
                if (uiComponent == null) {
                    return null;
                } else {
                    uiComponent.initView(data);
                }
            }
        }
        return uiComponent;
    }

}
