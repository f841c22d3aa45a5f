/*
 * Lists filter operators, each pairing a data-type string ("TIME", "STRING" or "DOUBLE") with a
 * label string resource and an operator code string. parseUiFilterType finds the constant whose
 * type and code both match. For example, ("DOUBLE", "9") gives NUMBER_LARGER and ("STRING", "15")
 * gives CHAR_IN_LIST.
 */
package com.alibaba.dt.cloudbi.uikit.enums;

import com.alibaba.dt.cloudbi.R;

public enum UiFilterTypeEnum {
    DATE_EQUAL("TIME", R.string.kmd_ui_filter_equal, null),
    DATE_BEGIN("TIME", R.string.kmd_ui_filter_date_begin, null),
    DATE_END("TIME", R.string.kmd_ui_filter_date_end, null),
    DATE_BETWEEN("TIME", R.string.kmd_ui_filter_between, null),

    CHAR_EQUAL("STRING", R.string.kmd_ui_filter_equal, "101"),
    CHAR_IN_LIST("STRING", R.string.kmd_ui_filter_in_list, "15"),

    NUMBER_EQUAL("DOUBLE", R.string.kmd_ui_filter_equal, "1"),
    NUMBER_LARGER("DOUBLE", R.string.kmd_ui_filter_larger, "9"),
    NUMBER_SMALLER("DOUBLE", R.string.kmd_ui_filter_smaller, "11"),
    NUMBER_LARGER_OR_EQUAL("DOUBLE", R.string.kmd_ui_filter_larger_or_equal, "10"),
    NUMBER_SMALLER_OR_EQUAL("DOUBLE", R.string.kmd_ui_filter_smaller_or_equal, "12"),
    NUMBER_NOT_EQUAL("DOUBLE", R.string.kmd_ui_filter_not_equal, "2"),
    NUMBER_BETWEEN("DOUBLE", R.string.kmd_ui_filter_between, "13"),
    NUMBER_NOT_BETWEEN("DOUBLE", R.string.kmd_ui_filter_not_between, "14"),
    NUMBER_IS_NOT_NULL("DOUBLE", R.string.kmd_ui_filter_is_not_null, "18"),
    NUMBER_IS_NULL("DOUBLE", R.string.kmd_ui_filter_is_null, "17");

    UiFilterTypeEnum(String type, int labelId, String operatorCode) {
        mType = type;
        mLabelResId = labelId;
        mOperatorCode = operatorCode;
    }

    public static UiFilterTypeEnum parseUiFilterType(String type, String operatorCode) {
        for (UiFilterTypeEnum filterTypeEnum : UiFilterTypeEnum.values()) {
            // date filters have no operator code
            if (filterTypeEnum.mType.equals(type) && filterTypeEnum.mOperatorCode != null
                    && filterTypeEnum.mOperatorCode.equals(operatorCode)) {
                return filterTypeEnum;
            }
        }
        // Returns null when nothing matches. This includes every "TIME" query, because the
        // null-code check means the date constants can never be returned. Codes compare exactly,
        // so "09" does not match "9".
        return null;
    }

    public final String mType;
    /**
     * Several constants share a label: DATE_EQUAL, CHAR_EQUAL and NUMBER_EQUAL all use
     * kmd_ui_filter_equal, so the label alone does not identify a constant.
     */
    public final int mLabelResId;
    public final String mOperatorCode;
}
