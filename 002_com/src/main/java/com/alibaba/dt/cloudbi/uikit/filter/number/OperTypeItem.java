/*
 * Pairs an operation type with its label, which is read once from the type's string resource
 * through the given context, so the label stays fixed after construction.
 */
package com.alibaba.dt.cloudbi.uikit.filter.number;

import android.content.Context;
import android.support.annotation.NonNull;

import com.alibaba.dt.cloudbi.uikit.enums.UiFilterTypeEnum;

public class OperTypeItem {
    // 操作类型
    public final UiFilterTypeEnum type;
    public final String lable;

    public OperTypeItem(@NonNull Context context, @NonNull UiFilterTypeEnum type) {
        this.type = type;
        lable = context.getResources().getString(type.mLabelResId);
    }
}
