/*
 * Renders one dashboard data block: a title, rows of filter controls, a content area supplied by a
 * subclass, a loading view and a lazily inflated panel for no permission, no data or a request
 * error. initView reads the project, dashboard, dataset and query body from the config input and
 * builds filter components from the body's rows, cols, filters and pagers sections. It then starts
 * a chain of requests tracked in mCallState: fetch a SQL query id, watch the SQL log until it
 * reports FINISH, then fetch the cell set and pass the text to updateView. A filter selection
 * writes new values back into the shared request body and forces the chain to restart.
 */
package com.alibaba.dt.cloudbi.uikit.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.dt.cloudbi.R;
import com.alibaba.dt.cloudbi.uikit.biz.api.UiComponentDataApi;
import com.alibaba.dt.cloudbi.uikit.biz.bo.BaseUiComponentBO;
import com.alibaba.dt.cloudbi.uikit.biz.bo.filter.UiCheckboxFilterConfigBO;
import com.alibaba.dt.cloudbi.uikit.biz.bo.filter.UiCheckboxListFilterBO;
import com.alibaba.dt.cloudbi.uikit.biz.bo.filter.UiDateFilterBO;
import com.alibaba.dt.cloudbi.uikit.biz.bo.filter.UiDateFilterConfigBO;
import com.alibaba.dt.cloudbi.uikit.biz.bo.filter.UiFilterBO;
import com.alibaba.dt.cloudbi.uikit.biz.bo.filter.UiFilterConfigBO;
import com.alibaba.dt.cloudbi.uikit.biz.bo.filter.UiNumberFilterBO;
import com.alibaba.dt.cloudbi.uikit.biz.bo.filter.UiNumberFilterConfigBO;
import com.alibaba.dt.cloudbi.uikit.biz.bo.filter.UiRatioFilterConfigBO;
import com.alibaba.dt.cloudbi.uikit.biz.bo.filter.UiRatioListFilterBO;
import com.alibaba.dt.cloudbi.uikit.build.UiKitFactory;
import com.alibaba.dt.cloudbi.uikit.enums.UiComponentEnum;
import com.alibaba.dt.cloudbi.uikit.enums.UiFilterTypeEnum;
import com.alibaba.dt.cloudbi.uikit.filter.calendar.enums.PeriodLabelEnum;
import com.alibaba.dt.cloudbi.uikit.util.DtUiDimenUtil;
import com.alibaba.dt.cloudbi.uikit.util.DtUiViewUtil;
import com.alibaba.dt.cloudbi.util.LinkUtil;
import com.alibaba.dt.op.lang.util.StringUtil;
import com.alibaba.dt.opm.util.CompareUtil;
import com.alibaba.dt.opm.util.DimenUtil;
import com.alibaba.dt.opm.util.LogUtil;
import com.alibaba.dt.util.network.exception.NetworkException;
import com.alibaba.dt.util.network.util.NetworkUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Subclasses supply the content view and turn the result string into UI; this base owns the
 * request chain, filters and status panels.
 */
public abstract class BaseUiDataComponent<T extends BaseUiComponentBO> extends BaseUiComponent<T>
        implements UiDataComponent<T> {
    /**
     * Stages of the request chain, kept in mCallState: 1 to 2 to 3 to 4 on success, and back to 0
     * on any failure or cancel; requestData and cancelRequest switch on it to pick which call to
     * cancel.
     */
    private static final int CALL_STATE_NO_CALLING = 0;
    private static final int CALL_STATE_GETTING_SQL_QUERY_ID = 1;
    private static final int CALL_STATE_GETTING_LOG = 2;
    private static final int CALL_STATE_GETTING_RESULT = 3;
    private static final int CALL_STATE_ALL_REQUEST_FINISHED = 4;

    /**
     * Keys into the query body; the pages section is read under the key "pagers", and a filter
     * config's t field stores one of these four section keys so updateFilterValue can find its
     * array again.
     */
    private static final String ROWS = "rows";
    private static final String COLS = "cols";
    private static final String FILTERS = "filters";
    private static final String PAGES = "pagers";
    private static final String DATA_TYPE = "dataType";
    private static final String TIME_FILTER = "timeFilter";
    private static final String FILTER = "filter";
    private static final String TYPE = "type";
    private static final String VALUES = "values";
    private static final String TYPE_QUERY_ID = "queryId";
    private static final String ATTRS = "attrs";
    private static final String OPER = "opId";

    /**
     * Found in the constructor from the inflated root layout and never reassigned.
     */
    protected final LinearLayout mRootView;
    protected final TextView mMainTitleView;
    private final LinearLayout mFilterContainer;
    protected final FrameLayout mContentViewGroup;
    private final View mLoadingView;
    private final ViewStub mNoPermissionViewStub;
    /**
     * Stays null, like the three views below, until onLoadFinish first inflates the stub on a
     * failed or empty result.
     */
    private View mNoPermissionView;
    private TextView mNoPermissionIconView;
    private TextView mNoPermissionTextView;
    private View mApplyPermissionBtn;

    /**
     * Created once and shared by every filter component, including those built by later initView
     * calls.
     */
    private UiFilterComponent.OnSelectListener mFilterOnSelectListener;
    protected final Context mContext;
    /**
     * Current stage of the request chain, read and written by requestData, cancelRequest and all
     * three callbacks.
     */
    private final AtomicInteger mCallState = new AtomicInteger(CALL_STATE_NO_CALLING);
    protected final UiComponentDataApi mDataApi;
    /**
     * Each holds the latest call of its stage, so a new request or a cancel can stop the stage
     * still in flight.
     */
    private Call<String> mSqlQueryIdCall = null;
    private Call<String> mLogCall = null;
    private Call<String> mResultCall = null;
    /**
     * Set from the query-id response and used by both the log request and the result request.
     */
    private String mSqlId;

    /**
     * Filled in initView from config.input; mRequestBody is the live "queryer" object that
     * updateFilterValue edits in place, so every later request sends the edited values.
     */
    protected String mProjectId;
    protected String mDashboardId;
    protected String mCubeId;
    protected JSONObject mRequestBody;

    /**
     * Last stage: receives the cell set for mSqlId.
     */
    private Callback<String> mResultCallback = new Callback<String>() {
        @Override
        public void onResponse(Call<String> call, Response<String> response) {
            // Marked finished before the view is updated, so a non-forced requestData from here on
            // returns without a new request.
            mCallState.set(CALL_STATE_ALL_REQUEST_FINISHED);
            String body = response.body();
            // A null, empty or "{}" body is reported as empty data and shows the no-data panel,
            // but updateView still receives the body as it is.
            onLoadSuccess(StringUtil.isEmpty(body) || "{}".equals(body));
            updateView(body);
        }

        @Override
        public void onFailure(Call<String> call, Throwable t) {
            // Resetting to 0 lets the next non-forced requestData start the chain again.
            mCallState.set(CALL_STATE_NO_CALLING);
            onLoadError(t);
            LogUtil.e(t, "get result fail.");
        }
    };
    /**
     * Second stage: the log call is started through NetworkUtil.pollingEnqueue, and this callback
     * acts only on a response whose body contains FINISH.
     */
    private Callback<String> mLogCallback = new Callback<String>() {
        @Override
        public void onResponse(Call<String> call, Response<String> response) {
            String body = response.body();
            // Any other response, including a null body, is ignored and the state stays at
            // GETTING_LOG; on FINISH the log call is cancelled so no further log responses arrive,
            // and the result request is sent with the same sqlId and the current body.
            if (body != null && body.contains("FINISH")) {
                //查询结束
                call.cancel();
                mCallState.set(CALL_STATE_GETTING_RESULT);
                mResultCall = mDataApi.getCellSet(mProjectId, mSqlId, mRequestBody, mCubeId, mDashboardId);
                NetworkUtil.enqueue(mResultCall, mResultCallback);
            }
        }

        @Override
        public void onFailure(Call<String> call, Throwable t) {
            LogUtil.e(t, "query log failed.");
            call.cancel();
            mCallState.set(CALL_STATE_NO_CALLING);
            onLoadError(t);
        }
    };
    /**
     * First stage; the response either carries the data itself or a query id that must be followed
     * through the log and result stages.
     */
    private Callback<String> mSqlQueryIdCallback = new Callback<String>() {
        @Override
        public void onResponse(Call<String> call, Response<String> response) {
            JSONObject result = null;
            try {
                result = JSON.parseObject(response.body());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A body that is null or not JSON shows a toast and ends in the request-error view.
            if (result == null) {
                Toast.makeText(getUiRootView().getContext(), "返回数据错误！", Toast.LENGTH_SHORT).show();
                mCallState.set(CALL_STATE_NO_CALLING);
                onLoadError(null);
                return;
            }
            String type = result.getString(TYPE);
            // For example {"type":"queryId","result":"q1"} stores "q1" and moves to the log stage,
            // while any other type, or a missing one, renders the result field at once and ends
            // the chain.
            if (!TYPE_QUERY_ID.equals(type)) {
                final String resultStr = result.getString("result");
                onLoadSuccess(StringUtil.isEmpty(resultStr) || "{}".equals(resultStr));
                updateView(resultStr);
                mCallState.set(CALL_STATE_ALL_REQUEST_FINISHED);
            } else {
                mSqlId = result.getString("result");
                mCallState.set(CALL_STATE_GETTING_LOG);
                mLogCall = NetworkUtil.pollingEnqueue(mDataApi.getSqlLog(mProjectId, mSqlId), mLogCallback);
            }
        }

        @Override
        public void onFailure(Call<String> call, Throwable t) {
            mCallState.set(CALL_STATE_NO_CALLING);
            onLoadError(t);
            LogUtil.e(t, "get sqlId failed.");
        }
    };

    /**
     * Builds the views only; no request is made until initView calls requestData.
     */
    public BaseUiDataComponent(@NonNull final Context context) {
        mContext = context;
        mDataApi = NetworkUtil.getRestfulApi(UiComponentDataApi.class);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflated without a parent; the caller attaches it through getUiRootView.
        mRootView = (LinearLayout) inflater.inflate(R.layout.ui_data_component_root_view, null);
        mMainTitleView = mRootView.findViewById(R.id.kmd_main_title);
        // The title height is set only when the layout gives the title params; the "30px" value is
        // converted for the phone by DtUiDimenUtil.
        if (mMainTitleView.getLayoutParams() != null) {
            mMainTitleView.getLayoutParams().height = DtUiDimenUtil.convertPcSizeToPhonePx(mContext, "30px");
        }
        mFilterContainer = mRootView.findViewById(R.id.kmd_filter_continer);
        mContentViewGroup = mRootView.findViewById(R.id.kmd_content_view_group);
        mLoadingView = mRootView.findViewById(R.id.kmd_loading);
        mNoPermissionViewStub = mRootView.findViewById(R.id.kmd_no_permission_view_stub);
    }

    @Override
    public void initView(T config) {
        super.initView(config);

        final View contentView = getContentView();
        if (contentView != null) {
            // -1 by -1 is MATCH_PARENT in both directions; a null content view is simply not
            // added.
            mContentViewGroup.addView(contentView, new FrameLayout.LayoutParams(-1, -1));
        }
        if (config.input == null) {
            onLoadSuccess(true);
            return;
        }
        mProjectId = config.input.getString("projectId");
        if (mProjectId == null) {
            onLoadSuccess(true);
            return;
        }
        mDashboardId = config.input.getString("dashboardId");
        mCubeId = config.input.getString("dataset");
        // May be null; then no filters are built and the query-id request is sent with a null
        // body.
        mRequestBody = config.input.getJSONObject("queryer");

        //准备筛选器
        mFilterContainer.removeAllViews();
        // Filters are collected in section order rows, cols, filters, pagers, and within each
        // section in array order.
        List<UiFilterComponent> uiFilterList = new ArrayList<>(5);
        if (mRequestBody != null) {
            JSONArray rows = mRequestBody.getJSONArray(ROWS);
            parseUiFilterList(uiFilterList, ROWS, rows, config.id);

            JSONArray cols = mRequestBody.getJSONArray(COLS);
            parseUiFilterList(uiFilterList, COLS, cols, config.id);

            JSONArray filters = mRequestBody.getJSONArray(FILTERS);
            parseUiFilterList(uiFilterList, FILTERS, filters, config.id);

            JSONArray pages = mRequestBody.getJSONArray(PAGES);
            parseUiFilterList(uiFilterList, PAGES, pages, config.id);
        }

        if (!uiFilterList.isEmpty()) {
            if (mFilterOnSelectListener == null) {
                mFilterOnSelectListener = new UiFilterComponent.OnSelectListener() {
                    @Override
                    public void onValueSelected(String filterId, UiFilterConfigBO filterBO,
                                                List<String> toProcessLinkIds, UiFilterTypeEnum operator,
                                                String[] selectIds, String[] selectValues) {
                        updateFilterValue(filterId, filterBO, operator, selectIds, selectValues);
                    }
                };
            }

            LayoutInflater layoutInflater = LayoutInflater.from(mContext);
            LinearLayout.LayoutParams leftLp;
            LinearLayout.LayoutParams rightLp;
            UiFilterComponent leftComponent;
            UiFilterComponent rightComponent;
            final int len = uiFilterList.size();
            // Lays filters out two per row; with 5 filters the rows hold (0,1), (2,3) and (4,
            // empty placeholder), and the placeholder keeps filter 4 at half width since both
            // halves have weight 1.
            for (int i = 0; i < len; i += 2) {
                leftComponent = uiFilterList.get(i);
                if ((i + 1) < len) {
                    rightComponent = uiFilterList.get(i + 1);
                } else {
                    rightComponent = null;
                }
                leftComponent.setOnSelectListener(mFilterOnSelectListener);
                if (rightComponent != null) {
                    rightComponent.setOnSelectListener(mFilterOnSelectListener);
                }
                LinearLayout itemRootView = (LinearLayout) layoutInflater.inflate(
                        R.layout.ui_component_filter_row, mFilterContainer, false);
                leftLp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                rightLp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                // Outer edges get the full 10dp margin, the two inner edges 5dp each so the gap
                // between halves is also 10dp, and top and bottom get 5dp; halving is integer
                // division, so 25px gives 12px.
                final int margin = DimenUtil.dpToPx(mContext, 10);
                rightLp.rightMargin = margin;
                leftLp.leftMargin = margin;
                leftLp.rightMargin = rightLp.leftMargin = margin / 2;
                leftLp.topMargin = rightLp.topMargin = margin / 2;
                leftLp.bottomMargin = rightLp.bottomMargin = margin / 2;
                itemRootView.addView(leftComponent.getUiRootView(), leftLp);
                itemRootView.addView(rightComponent == null ? new View(mContext) : rightComponent.getUiRootView(), rightLp);

                mFilterContainer.addView(itemRootView);
            }
        }

        //请求筛选值和内容
        requestData();
    }

    //region 筛选项
    private void parseUiFilterList(List<UiFilterComponent> outResultList, String target, JSONArray parseArray, String componentId) {
        if (target == null || parseArray == null || componentId == null) {
            return;
        }
        int len = parseArray.size();
        JSONObject item;
        for (int i = 0; i < len; ++i) {
            item = parseArray.getJSONObject(i);
            if (item == null) {
                continue;
            }
            String type = item.getString(TYPE);
            if ("DIM_TIME".equals(type)
                    || "DIM_NORMAL".equals(type)) {
                //parse attributions
                JSONArray attrs = item.getJSONArray(ATTRS);
                if (attrs == null) {
                    continue;
                }
                int attrLen = attrs.size();
                JSONObject attr;
                for (int j = 0; j < attrLen; j++) {
                    attr = attrs.getJSONObject(j);
                    // For dimensions the filter id, code and name come from each attribute's
                    // attrId, attrCode and attrName.
                    UiFilterBO uiFilter = parseUiFilter(target, attr, componentId, attr.getString("attrId"),
                            attr.getString("attrCode"), attr.getString("attrName"));
                    if (uiFilter == null) {
                        continue;
                    }
                    UiFilterComponent uiFilterComponent = UiKitFactory.getUiFilterComponent(mContext, uiFilter);
                    if (uiFilterComponent == null) {
                        continue;
                    }
                    outResultList.add(uiFilterComponent);
                }
            } else if ("MEASURE".equals(type)
                    || "MEASURE_FROM_DIM".equals(type)
                    || "CAL_MEMBER".equals(type)) {
                //parse measure
                UiFilterBO uiFilter = parseUiFilter(target, item, componentId, item.getString("id"),
                        item.getString("code"), item.getString("name"));
                if (uiFilter == null) {
                    continue;
                }
                UiFilterComponent uiFilterComponent = UiKitFactory.getUiFilterComponent(mContext, uiFilter);
                if (uiFilterComponent == null) {
                    continue;
                }
                outResultList.add(uiFilterComponent);
            } else {
                LogUtil.e("unsupported type:" + type);
            }
        }
    }

    /**
     * @return UiFilterBO  filterShow 为true且globalShow不为true，才有效
     */
    private UiFilterBO parseUiFilter(String target, JSONObject parseItem, String componentId,
                                     String filterId, String filterCode, String filterName) {
        UiFilterBO uiFilter = null;
        if (parseItem == null || target == null || componentId == null) {
            return null;
        }
        String dataType = parseItem.getString(DATA_TYPE);
        if (!("TIME".equals(dataType)
                || "DOUBLE".equals(dataType)
                || "INTEGER".equals(dataType)
                || "STRING".equals(dataType))) {
            return null;
        }
        JSONObject filter = null;
        if ("TIME".equals(dataType)) {
            filter = parseItem.getJSONObject(TIME_FILTER);
        } else if ("DOUBLE".equals(dataType)
                || "INTEGER".equals(dataType)
                || "STRING".equals(dataType)) {
            filter = parseItem.getJSONObject(FILTER);
        }
        // Boolean.TRUE.equals treats a missing flag as false, so a config without filterShow is
        // hidden while one without globalShow is kept.
        if (filter == null || !Boolean.TRUE.equals(filter.getBoolean("filterShow"))
                || Boolean.TRUE.equals(filter.getBoolean("globalShow"))) {
            //只处理filterShow为true且globalShow不为true的配置
            return null;
        }
        // Each filter links only to this component's id.
        final List<String> linkList = new ArrayList<>(1);
        linkList.add(componentId);
        UiFilterConfigBO filterConfigBO = null;
        if ("TIME".equals(dataType)) {
            // The timeFilter text is parsed again into a typed config; if parsing throws, uiFilter
            // is still null here, so null is returned.
            try {
                filterConfigBO = JSON.parseObject(parseItem.getString(TIME_FILTER), UiDateFilterConfigBO.class);
                if (filterConfigBO == null) {
                    return null;
                }
            } catch (Exception e) {
                return uiFilter;
            }
            UiDateFilterConfigBO dateFilter = (UiDateFilterConfigBO) filterConfigBO;
            // A date filter is built only if periodLabel maps to a PeriodLabelEnum, the operator
            // is one of the five listed and the type is FIXED or RELATIVE.
            PeriodLabelEnum periodLabel = PeriodLabelEnum.parseByValue(dateFilter.periodLabel);
            if (periodLabel == null) {
                LogUtil.w("not supported for periodLabel=" + dateFilter.periodLabel);
                return null;
            }
            if (!("EQUAL".equals(dateFilter.operator) || "IN".equals(dateFilter.operator) || "BEGIN_WHEN".equals(dateFilter.operator)
                    || "END_WHEN".equals(dateFilter.operator) || "BETWEEN".equals(dateFilter.operator))) {
                return null;
            }

            if (!("FIXED".equals(dateFilter.type) || "RELATIVE".equals(dateFilter.type))) {
                return null;
            }

            uiFilter = new UiDateFilterBO(filterId, filterName, linkList, null, dateFilter);
            uiFilter.type = UiComponentEnum.DATE_SELECTOR.type;
        } else if ("DOUBLE".equals(dataType) || "INTEGER".equals(dataType)) {
            // The operator is copied from opId and each value as a string; v stays unset when
            // values is missing or empty.
            filterConfigBO = new UiNumberFilterConfigBO();
            ((UiNumberFilterConfigBO) filterConfigBO).oper = filter.getString(OPER);
            JSONArray values = filter.getJSONArray(VALUES);
            if (values != null && !values.isEmpty()) {
                int len = values.size();
                ((UiNumberFilterConfigBO) filterConfigBO).v = new ArrayList<>(len);
                for (int i = 0; i < len; ++i) {
                    ((UiNumberFilterConfigBO) filterConfigBO).v.add(values.getString(i));
                }
            }

            uiFilter = new UiNumberFilterBO(filterId, filterName, linkList, null, (UiNumberFilterConfigBO) filterConfigBO);
            uiFilter.type = UiComponentEnum.NUMBER_SELECTOR.type;
        } else if ("STRING".equals(dataType)) {
            String oper = filter.getString(OPER);
            // Only the two operator codes below are supported for text fields.
            if (UiFilterTypeEnum.CHAR_IN_LIST.mOperatorCode.equals(oper)) {
                filterConfigBO = new UiCheckboxFilterConfigBO();
                ((UiCheckboxFilterConfigBO) filterConfigBO).pid = filterId;
                ((UiCheckboxFilterConfigBO) filterConfigBO).pcode = filterCode;
                JSONArray values = filter.getJSONArray(VALUES);
                if (values != null && !values.isEmpty()) {
                    int len = values.size();
                    List<String> vals = new ArrayList<>(len);
                    List<String> ids = new ArrayList<>(len);
                    String id;
                    for (int i = 0; i < len; ++i) {
                        // ids keep the raw values while vals replace the special value $$ALL$$
                        // with a display label, so ["$$ALL$$","A"] gives ids [$$ALL$$, A] and vals
                        // [label, A].
                        id = values.getString(i);
                        ids.add(id);
                        if ("$$ALL$$".equals(id)) {
                            id = "所有成员";
                        }
                        vals.add(id);
                    }
                    ((UiCheckboxFilterConfigBO) filterConfigBO).id = ids;
                    ((UiCheckboxFilterConfigBO) filterConfigBO).v = vals;
                }

                uiFilter = new UiCheckboxListFilterBO(filterId, filterName, linkList, null, (UiCheckboxFilterConfigBO) filterConfigBO);
                uiFilter.type = UiComponentEnum.CHAR_CHECKBOX_SELECTOR.type;
            } else if (UiFilterTypeEnum.CHAR_EQUAL.mOperatorCode.equals(oper)) {
                filterConfigBO = new UiRatioFilterConfigBO();
                ((UiRatioFilterConfigBO) filterConfigBO).pid = filterId;
                ((UiRatioFilterConfigBO) filterConfigBO).pcode = filterCode;
                JSONArray values = filter.getJSONArray(VALUES);
                if (values != null && !values.isEmpty()) {
                    // The radio filter keeps only the first value and maps $$ALL$$ to the same
                    // label.
                    String id = values.getString(0);
                    ((UiRatioFilterConfigBO) filterConfigBO).id = id;
                    ((UiRatioFilterConfigBO) filterConfigBO).v = ("$$ALL$$".equals(id) ? "所有成员" : id);
                }

                uiFilter = new UiRatioListFilterBO(filterId, filterName, linkList, null, (UiRatioFilterConfigBO) filterConfigBO);
                uiFilter.type = UiComponentEnum.CHAR_RATIO_SELECTOR.type;
            } else {
                return null;
            }
        } else {
            LogUtil.e("unsupported datatype:" + dataType);
            return null;
        }

        // t records which section the filter came from for updateFilterValue; mProjectId is
        // already set because initView assigns it before parsing.
        if (filterConfigBO != null) {
            filterConfigBO.t = target;
            filterConfigBO.projectId = mProjectId;
        }
        return uiFilter;
    }
    //endregion

    @Override
    public final View getUiRootView() {
        return mRootView;
    }

    protected final void setMainTitle(final String title) {
        // Passes the title and whether it is empty to DtUiViewUtil, which decides how to show it.
        DtUiViewUtil.setTextViewValue(mMainTitleView, title, StringUtil.isEmpty(title));
    }

    /**
     * Shows the filters and spinner and hides the content and status panel while a request runs.
     */
    protected void onLoading() {
        DtUiViewUtil.setViewVisibility(mFilterContainer, View.VISIBLE);
        DtUiViewUtil.setViewVisibility(mNoPermissionView, View.GONE);
        DtUiViewUtil.setViewVisibility(mLoadingView, View.VISIBLE);
        DtUiViewUtil.setViewVisibility(getContentView(), View.GONE);
    }

    /**
     * Shows the content only when both permissions are present, the request succeeded and the data
     * is not empty. In any other case the status panel shows a request error, no data, or a
     * no-permission message with the component's icon. Filters stay visible only when both
     * permissions are present.
     */
    private void onLoadFinish(boolean hasProjectPermission, boolean hasDataSetPermission,
                              final boolean requestSuccess, boolean isDataEmpty) {
        if (hasProjectPermission && hasDataSetPermission && requestSuccess && !isDataEmpty) {
            DtUiViewUtil.setViewVisibility(mFilterContainer, View.VISIBLE);
            DtUiViewUtil.setViewVisibility(mNoPermissionView, View.GONE);
            DtUiViewUtil.setViewVisibility(mLoadingView, View.GONE);
            DtUiViewUtil.setViewVisibility(getContentView(), View.VISIBLE);
        } else {
            // A ViewStub can be inflated only once, so the panel and its child views are kept
            // after the first inflate and reused.
            if (mNoPermissionView == null) {
                mNoPermissionView = mNoPermissionViewStub.inflate();
                mNoPermissionIconView = mNoPermissionView.findViewById(R.id.kmd_no_permission_icon);
                mNoPermissionTextView = mNoPermissionView.findViewById(R.id.kmd_no_permission_text);
                mApplyPermissionBtn = mNoPermissionView.findViewById(R.id.kmd_apply_permission_btn);
                mApplyPermissionBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LinkUtil.openApplyPermissionDialog(mContext, mProjectId, mDashboardId);
                    }
                });
            }

            if (hasProjectPermission && hasDataSetPermission) {
                if (!requestSuccess) {
                    mNoPermissionIconView.setText(R.string.iconfont_kmd_no_data);
                    mNoPermissionTextView.setText(R.string.kmd_ui_request_error);
                    DtUiViewUtil.setViewVisibility(mApplyPermissionBtn, View.GONE);
                } else {
                    mNoPermissionIconView.setText(R.string.iconfont_kmd_no_data);
                    mNoPermissionTextView.setText(R.string.kmd_ui_no_data);
                    DtUiViewUtil.setViewVisibility(mApplyPermissionBtn, View.GONE);
                }
            } else {
                mNoPermissionIconView.setText(getComponentIconResId());
                mNoPermissionTextView.setText(R.string.kmd_ui_no_permission);
                // The apply button appears only when the project permission is present but the
                // dataset permission is missing.
                DtUiViewUtil.setViewVisibility(mApplyPermissionBtn, hasProjectPermission ? View.VISIBLE : View.GONE);
            }

            DtUiViewUtil.setViewVisibility(mFilterContainer, (hasProjectPermission && hasDataSetPermission
                    ? View.VISIBLE : View.GONE));
            DtUiViewUtil.setViewVisibility(mNoPermissionView, View.VISIBLE);
            DtUiViewUtil.setViewVisibility(mLoadingView, View.GONE);
            DtUiViewUtil.setViewVisibility(getContentView(), View.GONE);
        }
    }

    protected void onLoadSuccess(boolean isDataEmpty) {
        onLoadFinish(true, true, true, isDataEmpty);
    }

    /**
     * Only a NetworkException with code 403 is treated as a permission problem; every other error,
     * and null as passed by cancelRequest, shows the request-error panel.
     */
    protected void onLoadError(final Throwable tr) {
        if (tr != null && tr instanceof NetworkException) {
            NetworkException ex = (NetworkException) tr;
            if (ex.code == 403) {
                String errorCode = null;
                try {
                    // A message that is not JSON, or that lacks errorCode, leaves errorCode null.
                    JSONObject msgObj = JSONObject.parseObject(ex.message);
                    if (msgObj != null) {
                        errorCode = msgObj.getString("errorCode");
                    }
                } catch (Exception e) {
                    ex.printStackTrace();
                }

                // If errorCode equals this value the project permission is kept and the dataset
                // one is missing, so the apply button shows; any other 403 is shown as missing
                // project permission with no button.
                final boolean hasProjectPermission = "1006001008".equals(errorCode);
                onLoadFinish(hasProjectPermission, !hasProjectPermission, false,
                        true);
            } else {
                onLoadFinish(true, true, false, true);
            }
        } else {
            onLoadFinish(true, true, false, true);
        }
    }

    @Override
    public void requestData() {
        requestData(false);
    }

    @Override
    public void requestData(boolean isForceUpdate) {
        int state = mCallState.get();
        if (!(isForceUpdate || state != CALL_STATE_ALL_REQUEST_FINISHED)) {
            //非强制强制重新发起请求情况下，不重复请求
            return;
        }
        switch (state) {
            case CALL_STATE_GETTING_SQL_QUERY_ID:
                if (mSqlQueryIdCall != null) {
                    mSqlQueryIdCall.cancel();
                }
                break;
            case CALL_STATE_GETTING_LOG:
                if (mLogCall != null) {
                    mLogCall.cancel();
                }
                break;
            case CALL_STATE_GETTING_RESULT:
                if (mResultCall != null) {
                    mResultCall.cancel();
                }
                break;
            default:
                break;
        }

        // Every run starts from the first stage, so a new sqlId is always fetched.
        mCallState.set(CALL_STATE_GETTING_SQL_QUERY_ID);
        mSqlQueryIdCall = mDataApi.getSqlQueryId(mProjectId, mRequestBody,
                mCubeId, mDashboardId);
        NetworkUtil.enqueue(mSqlQueryIdCall, mSqlQueryIdCallback);

        onLoading();
    }

    @Override
    public void cancelRequest() {
        int state = mCallState.get();
        if (state == CALL_STATE_NO_CALLING || state == CALL_STATE_ALL_REQUEST_FINISHED) {
            return;
        }

        switch (state) {
            case CALL_STATE_GETTING_SQL_QUERY_ID:
                if (mSqlQueryIdCall != null) {
                    mSqlQueryIdCall.cancel();
                }
                break;
            case CALL_STATE_GETTING_LOG:
                if (mLogCall != null) {
                    mLogCall.cancel();
                }
                break;
            case CALL_STATE_GETTING_RESULT:
                if (mResultCall != null) {
                    mResultCall.cancel();
                }
                break;
            default:
                break;
        }

        mCallState.set(CALL_STATE_NO_CALLING);
        onLoadError(null);
    }

    @Override
    public String getProjectId() {
        return mProjectId;
    }

    @Override
    public void updateFilterValue(String filterId, UiFilterConfigBO filterBO, UiFilterTypeEnum operator,
                                  String[] values, String[] valueTexts) {
        //update filter
        if (mRequestBody == null || filterBO == null
                || operator == null || values == null || valueTexts == null
                || values.length != valueTexts.length) {
            return;
        }

        JSONArray target;
        if (PAGES.equals(filterBO.t)) {
            target = mRequestBody.getJSONArray(PAGES);
        } else if (ROWS.equals(filterBO.t)) {
            target = mRequestBody.getJSONArray(ROWS);
        } else if (COLS.equals(filterBO.t)) {
            target = mRequestBody.getJSONArray(COLS);
        } else if (FILTERS.equals(filterBO.t)) {
            target = mRequestBody.getJSONArray(FILTERS);
        } else {
            // An unknown t searches all four sections, joined in the order pages, rows, cols,
            // filters.
            JSONArray pages = mRequestBody.getJSONArray(PAGES);
            JSONArray rows = mRequestBody.getJSONArray(ROWS);
            JSONArray cols = mRequestBody.getJSONArray(COLS);
            JSONArray filters = mRequestBody.getJSONArray(FILTERS);
            int pageSize = pages == null ? 0 : pages.size();
            int rowSize = rows == null ? 0 : rows.size();
            int colSize = cols == null ? 0 : cols.size();
            int filterSize = filters == null ? 0 : filters.size();

            // The joined array holds the same JSONObject references as mRequestBody, so edits made
            // through it land in the real request body.
            target = new JSONArray(pageSize + rowSize + colSize + filterSize);
            if (pageSize > 0) {
                target.addAll(pages);
            }
            if (rowSize > 0) {
                target.addAll(rows);
            }
            if (colSize > 0) {
                target.addAll(cols);
            }
            if (filterSize > 0) {
                target.addAll(filters);
            }
        }
        // Null when the chosen section is absent from the body.
        if (target == null) {
            return;
        }
        int size = target.size();
        JSONObject item;
        boolean needReRequest = false;
        for (int i = 0; i < size; ++i) {
            item = target.getJSONObject(i);
            if (item == null) {
                continue;
            }
            String type = item.getString(TYPE);
            if ("DIM_TIME".equals(type)
                    || "DIM_NORMAL".equals(type)) {
                //update attributions
                JSONArray attrs = item.getJSONArray(ATTRS);
                if (attrs == null) {
                    continue;
                }
                int attrLen = attrs.size();
                for (int j = 0; j < attrLen; ++j) {
                    JSONObject attr = attrs.getJSONObject(j);
                    if (attr == null) {
                        continue;
                    }
                    if (!CompareUtil.isEqual(attr.getString("attrId"), filterId)) {
                        continue;
                    }
                    if (updateFilterItem(attr, filterBO, operator, values, valueTexts)) {
                        needReRequest = true;
                    }
                }
            } else if ("MEASURE".equals(type)
                    || "MEASURE_FROM_DIM".equals(type)
                    || "CAL_MEMBER".equals(type)) {
                //update measure
                if (!CompareUtil.isEqual(item.getString("id"), filterId)) {
                    continue;
                }
                if (updateFilterItem(item, filterBO, operator, values, valueTexts)) {
                    needReRequest = true;
                }
            }
        }
        if (needReRequest) {
            // Forced because the state is usually finished at this point, and a non-forced call
            // would return early.
            requestData(true);
        }
    }

    /**
     * Returns true only when values were written into item. For TIME, RELATIVE parses each value
     * as an integer, so ["-7","0"] becomes [-7,0], and any non-integer aborts with nothing
     * written; FIXED copies the strings as they are. STRING writes the values only, leaving the
     * operator unchanged. DOUBLE and INTEGER also write the operator code.
     */
    private boolean updateFilterItem(JSONObject item, UiFilterConfigBO filterBO, UiFilterTypeEnum operator,
                                     String[] values, String[] valueTexts) {

        boolean result = false;
        String dateType = item.getString(DATA_TYPE);
        if ("TIME".equals(dateType)) {
            JSONObject filter = item.getJSONObject(TIME_FILTER);
            if (filter == null) {
                return result;
            }
            if (!(filterBO instanceof UiDateFilterConfigBO)) {
                return result;
            }
            // The date mode comes from the selected config filterBO, not from the item's JSON.
            if ("RELATIVE".equals(((UiDateFilterConfigBO) filterBO).type)) {
                List<Object> vals = new ArrayList<>(2);
                Object val;
                for (String value : values) {
                    try {
                        val = Integer.valueOf(value);
                        vals.add(val);
                    } catch (Exception e) {
                        LogUtil.e("parse date offset error. offset=" + value);
                        return result;
                    }
                }
                filter.put(VALUES, vals);
                result = true;
            } else if ("FIXED".equals(((UiDateFilterConfigBO) filterBO).type)) {
                List<Object> vals = new ArrayList<>(2);
                Collections.addAll(vals, values);
                filter.put(VALUES, vals);
                result = true;
            }
        } else if ("STRING".equals(dateType)) {
            JSONObject filter = item.getJSONObject(FILTER);
            if (filter == null) {
                return result;
            }
            filter.put(VALUES, values);
            result = true;
        } else if ("DOUBLE".equals(dateType) || "INTEGER".equals(dateType)) {
            JSONObject filter = item.getJSONObject(FILTER);
            if (filter == null) {
                return result;
            }
            // valueType is set to 1 only when it is missing or empty; an existing value is kept.
            if (StringUtil.isEmpty(filter.getString("valueType"))) {
                filter.put("valueType", 1);
            }
            filter.put(OPER, operator.mOperatorCode);
            filter.put(VALUES, values);
            result = true;
        }
        return result;
    }

    /**
     * Added to the content area in initView and fetched again on each loading or finish to change
     * its visibility, so those changes reach the added view only if the same instance is returned;
     * null adds nothing.
     */
    protected abstract View getContentView();

    /**
     * Receives the raw text, either the result body or the query-id response's result field; it
     * can be null or "{}", which has already been reported as empty data.
     */
    protected abstract void updateView(String result);
}
