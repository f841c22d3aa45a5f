/*
 * Lists indicator comparison types, each pairing a code string with a label string resource.
 * DAY_OF_DAY is the one constant whose code ("DAY_OVER_DAY") differs from its name, so matching
 * must use code rather than name().
 */
package com.alibaba.dt.cloudbi.uikit.enums;

import com.alibaba.dt.cloudbi.R;

public enum UiIndicatorTypeEnum {
    SELF("SELF", R.string.kmd_ui_indicator_type_self),
    DAY_OF_DAY("DAY_OVER_DAY", R.string.kmd_ui_indicator_type_day_over_day),
    DAY_OF_WEEK("DAY_OF_WEEK", R.string.kmd_ui_indicator_type_day_over_week),
    DAY_OF_MONTH("DAY_OF_MONTH", R.string.kmd_ui_indicator_type_day_over_month),
    DAY_OF_YEAR("DAY_OF_YEAR", R.string.kmd_ui_indicator_type_day_over_year),
    ;

    UiIndicatorTypeEnum(String type, int text) {
        code = type;
        textResId = text;
    }

    public final String code;
    public final int textResId;
}
