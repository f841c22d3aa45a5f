/*
 * Base for positioned, optionally selectable dashboard components. initView reads a layout BO and
 * converts its PC-designed size and offset to phone pixels. It pins the root view to the top-left
 * of a FrameLayout and installs a click handler only if none exists. Each click toggles the
 * selection highlight and reports the component, or null, to the registered select listener.
 * resetUnSelected lets a container clear one component when another becomes selected. Subclasses
 * supply the root view and may turn selection off by overriding isSelectable.
 */
package com.alibaba.dt.cloudbi.uikit.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.dt.cloudbi.R;
import com.alibaba.dt.cloudbi.uikit.biz.bo.BaseUiComponentBO;
import com.alibaba.dt.cloudbi.uikit.util.DtUiDimenUtil;
import com.alibaba.dt.opm.util.LogUtil;

import java.lang.reflect.Field;
import java.text.MessageFormat;

public abstract class BaseUiComponent<T extends BaseUiComponentBO> implements UiComponent<T> {

    private String mComponentId;

    /**
     * 各个组件元素所代表的具体类型（chart、indexCard、picture等）
     */
    private String mComponentType;

    /**
     * volatile so a read of isSelected from another thread sees the latest toggle made on the UI
     * thread.
     */
    private volatile boolean mSelected = false;

    /**
     * Evaluated once, while the base constructor runs and before any subclass fields are set, so
     * an override must return a constant; later changes are never seen.
     */
    private final boolean mSelectable = isSelectable();

    private OnComponentSelectListener mOnComponentSelectListener;

    @Override
    public String getComponentId() {
        return mComponentId;
    }

    @Override
    public String getComponentTitle() {
        return null;
    }

    @Override
    public String getComponentType() {
        return mComponentType;
    }

    @Override
    public void initView(T uiComponentBO) {
        if (uiComponentBO == null) {
            return;
        }
        mComponentId = uiComponentBO.id;

        View rootView = getUiRootView();
        final Context context = rootView.getContext();

        // Both dimensions and both margins go through the same PC-to-phone conversion, so the
        // component keeps its designed proportions and position.
        int width = DtUiDimenUtil.convertPcSizeToPhonePx(context, uiComponentBO.width);
        int height = DtUiDimenUtil.convertPcSizeToPhonePx(context, uiComponentBO.height);

        ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
        // Parameters of another type are copied into FrameLayout params, which are also
        // MarginLayoutParams, so the margin casts below cannot fail.
        if (layoutParams == null) {
            layoutParams = new FrameLayout.LayoutParams(width, height, Gravity.LEFT | Gravity.TOP);
        } else {
            if (!(layoutParams instanceof FrameLayout.LayoutParams)) {
                layoutParams = new FrameLayout.LayoutParams(layoutParams);
            }
            layoutParams.width = width;
            layoutParams.height = height;
            ((FrameLayout.LayoutParams) layoutParams).gravity = Gravity.LEFT | Gravity.TOP;
        }
        ((ViewGroup.MarginLayoutParams) layoutParams).leftMargin =
                DtUiDimenUtil.convertPcSizeToPhonePx(context, uiComponentBO.left);
        ((ViewGroup.MarginLayoutParams) layoutParams).topMargin =
                DtUiDimenUtil.convertPcSizeToPhonePx(context, uiComponentBO.top);
        rootView.setLayoutParams(layoutParams);
        mComponentType = uiComponentBO.type;

        // A root view that already has a listener keeps it. For example, BaseUiFilterComponent
        // registers itself in its constructor, so filters open their sheet instead of toggling
        // selection.
        if (!hasOnClickListeners(rootView)) {
            // 设置点击事件
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSelectable) {
                        onChangeSelectState();
                    }

                    if (mOnComponentSelectListener != null) {
                        // The listener gets this only when the click left the component selected.
                        // A deselecting click, or any click on an unselectable component, reports
                        // null.
                        mOnComponentSelectListener.onComponentSelected(mSelectable && isSelected() ? BaseUiComponent.this : null);
                    }
                }
            });
        }
    }

    @StringRes
    @Override
    public int getComponentIconResId() {
        return R.string.iconfont_kmd_warn;
    }

    @Override
    public void resetUnSelected() {
        // Calling this on an unselected component does nothing, and it never notifies the select
        // listener.
        if (mSelectable && isSelected()) {
            // 重置选中状态
            onChangeSelectState();
        }
    }

    @Override
    public void setOnComponentSelectListener(OnComponentSelectListener onComponentSelectListener) {
        mOnComponentSelectListener = onComponentSelectListener;
    }

    /**
     * 该组件是否可点击选中，若可以则肯定会触发事件监听
     *
     * @return 默认为true（可选中），子类若不可点击则重写false
     */
    protected boolean isSelectable() {
        return true;
    }

    public final boolean isSelected() {
        return mSelected;
    }

    /**
     * 改变选中状态
     */
    protected void onChangeSelectState() {
        if (mSelectable) {
            mSelected = !mSelected;
            if (mSelected) {
                // 设置选中样式
                getUiRootView().setBackgroundResource(R.drawable.ui_component_selected_background);
            } else {
                // 去除选中样式
                getUiRootView().setBackgroundResource(R.drawable.ui_component_unselected_background);
            }
        }
    }

    /**
     * 判断view是否设置了点击事件
     */
    private boolean hasOnClickListeners(View view) {
        if (null == view) {
            return false;
        }
        boolean flag = false;
        // View.hasOnClickListeners exists only from API 15. Older versions read the private
        // listener field by reflection, and any failure there is logged and treated as having no
        // listener.
        if (Build.VERSION.SDK_INT > 14) {
            flag = view.hasOnClickListeners();
        } else {
            //粗略获取非空对象的方式
            try {
                Field filed = View.class.getDeclaredField("mOnClickListener");
                if (filed != null) {
                    filed.setAccessible(true);
                    Object obj = filed.get(view);
                    flag = (obj == null ? false : true);
                }
            } catch (Exception e) {
                LogUtil.e(e, "get mOnClickListener error.");
            }
        }
        return flag;
    }

    protected static int parseColor(String colorStr, int defaultColor) {
        // 处理缩写的格式
        if (colorStr != null && colorStr.length() == 4 && colorStr.startsWith("#")) {
            // Expands shorthand hex so each digit doubles, for example "#f0a" becomes "#ff00aa".
            String tmp = MessageFormat.format("#{0}{0}{1}{1}{2}{2}", colorStr.charAt(1), colorStr.charAt(2), colorStr.charAt(3));
            try {
                return Color.parseColor(tmp);
            } catch (Exception e) {
            }
        }
        // Reached for full-length strings or when the expanded shorthand did not parse. Any parse
        // error is logged and defaultColor is returned.
        try {
            return Color.parseColor(colorStr);
        } catch (Exception e) {
            LogUtil.e(e, "parseColor error. color=" + colorStr);
        }
        return defaultColor;
    }

    protected static int parseColor(String colorStr) {
        return parseColor(colorStr, 0);
    }
}
