/*
 * App-wide constants for error codes, intent and preference keys, filter and cell item types, and
 * UI sizes, plus one helper that builds a per-user preference key from the current session.
 */
package com.alibaba.dt.cloudbi.application;

import com.alibaba.dt.cloud.login.CloudBILoginSDK;

public class Constants {
    /**
     * Private constructor so the holder is never instantiated.
     */
    private Constants(){}

    public static final String APP_KEY = "YOUR_APP_KEY";

    /**
     * Error codes are kept as strings, not ints, so compare them with equals.
     */
    public static final String ERROR_CODE_NO_ROW_PERMISSION = "1002002070";
    public static final String ERROR_CODE_NO_DATASET_PERMISSION = "1003002019";
    public static final String ERROR_CODE_NO_DASHBOARD_PERMISSION = "1006001008";

    public static final String DATE_FORMAT = "yyyy-MM-dd";
    public static final String KEY_PROJECT_ID = "projectId";
    public static final String KEY_DASHBOARD_ID = "dashboardId";
    public static final String KEY_SITE_ID = "siteId";
    public static final String KEY_DASHBOARD_NAME = "dashboardName";

    /**
     * Same file name as LoginBIConstants.SHARED_PREFERENCES_NAME, so values stored under these
     * keys share one preferences file with the saved login type.
     */
    public static final String SHARED_PREFERENCES_NAME = "settings";

    public static final String KPI_TARGET_TYPE_AUTO = "自动";
    public static final String KPI_TARGET_TYPE_MANUAL = "手工";

    public static final String INDEX_CARD_INDICATOR_TYPE_INDEX = "指标";
    public static final String INDEX_CARD_INDICATOR_TYPE_RATIO = "增长率";

    public static final String FILTER_DATE_TYPE_RELATIVE = "RELATIVE";
    public static final String FILTER_DATE_TYPE_FIXED = "FIXED";

    public static final String FILTER_TYPE_DATE = "TIME";
    public static final String FILTER_TYPE_STRING = "STRING";
    /**
     * The name says NUMBER, but the value is "DOUBLE"; integers use FILTER_TYPE_INTEGER.
     */
    public static final String FILTER_TYPE_NUMBER = "DOUBLE";
    public static final String FILTER_TYPE_INTEGER = "INTEGER";

    public static final String FILTER_OPERATOR_IN = "IN";
    public static final String FILTER_OPERATOR_BETWEEN = "BETWEEN";
    public static final String FILTER_OPERATOR_EQUAL = "EQUAL";
    public static final String FILTER_OPERATOR_BEGIN_WHEN = "BEGIN_WHEN";
    public static final String FILTER_OPERATOR_END_WHEN = "END_WHEN";

    //用于区分 不同的cell数据项的类型
    public static final String CELL_SET_ITEM_TYPE_DIM_NORMAL = "DIM_NORMAL"; //通用维
    public static final String CELL_SET_ITEM_TYPE_DIM_TIME = "DIM_TIME"; //时间维
    public static final String CELL_SET_ITEM_TYPE_MEASURE = "MEASURE";//度量
    public static final String CELL_SET_ITEM_TYPE_CAL_MEMBER = "CAL_MEMBER";//计算成员 比如 同环比
    public static final String CELL_SET_ITEM_TYPE_MEASURE_FROM_DIM = "MEASURE_FROM_DIM"; //从维上创建的度量

    /**
     * Matches the HTTP 403 Forbidden status.
     */
    public static final int NETWORK_ERROR_CODE_NO_PERMISSION = 403;

    /**
     * Sizes are strings with a "px" suffix, not numbers, so parse them before doing any
     * arithmetic.
     */
    public static final String UI_COMPONENT_TOP_PANEL_HEIGHT = "45px";
    public static final String PC_UI_COMPONENT_TOP_PANEL_BOTTOM_Y_VALUE = "55px";
    public static final String PC_UI_COMPONENT_TOP_PANEL_EMPTY_Y_VALUE_DIFF = "60px";
    public static final String UI_COMPONENT_TITLE_HEIGHT = "30px";

    public static final String MEMBER_ALL_ID = "$$ALL$$";
    public static final String MEMBER_ALL_NAME_CN = "所有成员";

    public static String getUserSiteKey() {
        // Builds type_userId_SiteId, e.g. type "ali" and user "42" give "ali_42_SiteId"; a null
        // part is concatenated as the text "null".
        return CloudBILoginSDK.getCloudBISession().getType() + "_" + CloudBILoginSDK.getCloudBISession().getUserId() + "_SiteId";
    }
}
