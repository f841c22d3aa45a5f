/*
 * Shows a list of KPI items as progress bars or rings and loads each item's current value, plus a
 * target value for some items, from the index-card query service. initView copies the items from
 * the bound data into a list that the adapter also holds, and chooses one or two grid columns.
 * requestData builds query entries in list order, and the callback writes the returned strings
 * back onto the same items in that same order before refreshing the adapter. A success flag set by
 * the callback turns later non-forced requestData calls and cancelRequest into no-ops.
 */
package com.alibaba.dt.cloudbi.uikit.kpi;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.dt.cloudbi.R;
import com.alibaba.dt.cloudbi.uikit.base.BaseUiDataComponent;
import com.alibaba.dt.cloudbi.uikit.biz.bo.card.UiIndexCardIndexKeyBO;
import com.alibaba.dt.cloudbi.uikit.biz.bo.card.UiIndexCardKeyValueBO;
import com.alibaba.dt.cloudbi.uikit.biz.bo.card.UiIndexCardRequestBodyBO;
import com.alibaba.dt.cloudbi.uikit.biz.bo.card.UiIndexCardRequestItemBO;
import com.alibaba.dt.cloudbi.uikit.biz.bo.kpi.UiKpiBO;
import com.alibaba.dt.cloudbi.uikit.biz.bo.kpi.UiKpiItemBO;
import com.alibaba.dt.cloudbi.uikit.card.IndexCardRequestHelper;
import com.alibaba.dt.cloudbi.uikit.enums.UiIndicatorTypeEnum;
import com.alibaba.dt.cloudbi.uikit.kpi.adapter.KpiAdapter;
import com.alibaba.dt.cloudbi.uikit.kpi.layout.KpiGridLayoutManager;
import com.alibaba.dt.cloudbi.uikit.kpi.recyclerview.KpiRecyclerView;
import com.alibaba.dt.op.lang.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

public class UiKpi extends BaseUiDataComponent<UiKpiBO> {

    private static final int SINGLE_SPAN_COUNT = 1;
    private static final int TWO_SPAN_COUNT = 2;

    /**
     * The same list instance is handed to the adapter, so clearing or filling it here changes what
     * the adapter shows; rows are redrawn only on the next notify call.
     */
    private final List<UiKpiItemBO> mItemList = new Vector<>(10);
    private final RecyclerView mRecyclerView = new KpiRecyclerView(mContext, this);
    private final GridLayoutManager mLayoutManager = new KpiGridLayoutManager(mContext, SINGLE_SPAN_COUNT, this);
    private final KpiAdapter mAdapter;
    private IndexCardRequestHelper mRequestHelper;
    private PointF mStartPoint = new PointF();
    /**
     * Set to true by a successful response and to false by an error; while it is true, requestData
     * without force and cancelRequest skip their work.
     */
    private AtomicBoolean mRequestSuccessed = new AtomicBoolean(false);

    private IndexCardRequestHelper.RequestCallback mRequestCallback = new IndexCardRequestHelper.RequestCallback() {
        @Override
        public void onSucess(List<String> data) {
            mRequestSuccessed.set(true);
            int index = 0;
            int resultSize = (data == null) ? 0 : data.size();

            // Walks the items in the order requestData queued them and takes results from one
            // shared cursor: one result for each item with a value key, then one more when its
            // target type equals the fixed string and it has a target key. For item A (matching
            // target) and item B (no target), the response [a, aT, b] gives A.queryValue=a,
            // A.targetValue=aT and B.queryValue=b. A short response leaves every remaining value
            // null.
            for (int i=0, len=mItemList.size(); i < len; i++) {
                UiKpiItemBO item = mItemList.get(i);
                if (item == null) {
                    continue;
                }

                // Items without a value key were never queued, so they must not consume a result;
                // otherwise every later value would shift by one.
                if (item.indicatorKey == null) {
                    continue;
                }

                String value;
                if (index < resultSize) {
                    value = data.get(index);
                    index++;
                } else {
                    value = null;
                }
                item.queryValue = value;

                if ("\u81ea\u52a8".equals(item.targetType) && item.targetKey != null) {
                    if (index < resultSize) {
                        value = data.get(index);
                        index++;
                    } else {
                        value = null;
                    }
                    item.targetValue = value;
                }
            }

            // Rebinds all rows so each bar and ring recomputes its ratio from the new strings.
            mAdapter.notifyDataSetChanged();
            onLoadSuccess(mItemList.isEmpty());
        }

        @Override
        public void onError(Throwable t) {
            mRequestSuccessed.set(false);
            onLoadError(t);
        }
    };

    public UiKpi(Context context) {
        super(context);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new KpiAdapter(mContext, mItemList);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Treats a press and release within 20 px as a tap on the whole component. For
                // example, a press at (10,10) and a release at (22,26) give dx=12 and dy=16, so
                // the distance is 20 and a click fires.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mStartPoint.set(event.getX(), event.getY());
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    float x = event.getX();
                    float y = event.getY();
                    double d = Math.sqrt((x - mStartPoint.x) * (x - mStartPoint.x) + (y - mStartPoint.y) * (y - mStartPoint.y));
                    if (d <= 20) {
                        getUiRootView().performClick();
                    }
                }
                // Returning false leaves the event to the RecyclerView, so scrolling still works.
                return false;
            }
        });
    }

    @Override
    public void initView(UiKpiBO data) {
        if (data == null) {
            return;
        }

        // Clears the list first so that binding new data replaces the old items instead of
        // appending to them.
        mItemList.clear();
        if (data.progressGallery != null) {
            mItemList.addAll(data.progressGallery);
        }

        // Uses two columns only for the ring type with more than one item, which matches the
        // adapter's two-column ring layout for counts above one. A single item or the bar type
        // fills one full-width column.
        if (mItemList.size() > 1 && KpiAdapter.KPI_TYPE_CIRCLE.equalsIgnoreCase(data.progressType)) {
            mLayoutManager.setSpanCount(TWO_SPAN_COUNT);
        } else {
            mLayoutManager.setSpanCount(SINGLE_SPAN_COUNT);
        }
        mAdapter.setKpiType(data.progressType);
        super.initView(data);
        setMainTitle(data.title);
    }

    @Override
    protected void updateView(String status) {

    }

    @Override
    protected View getContentView() {
        return mRecyclerView;
    }

    @Override
    public void requestData(boolean force) {
        if (force || !mRequestSuccessed.get()) {
            // Cancels any earlier request before the body is rebuilt and sent again.
            if (mRequestHelper != null) {
                mRequestHelper.cancelRequest();
            }

            UiIndexCardRequestBodyBO body = new UiIndexCardRequestBodyBO();
            body.olapQueryer = mRequestBody == null ? null : mRequestBody.toJSONString();
            body.queryIndexList = new ArrayList<>();
            for (UiKpiItemBO item : mItemList) {
                if (item == null) {
                    continue;
                }

                // Returns null when the item has no value key, so such items add nothing to the
                // query.
                UiIndexCardRequestItemBO valueIndex = getRequestItem(item.indicatorKey, UiIndicatorTypeEnum.SELF.code);
                if (valueIndex == null) {
                    continue;
                }
                body.queryIndexList.add(valueIndex);

                // A target entry is queued only for a matching target type with a non-null target
                // key, and directly after that item's value entry; onSucess relies on this order.
                if (!"\u81ea\u52a8".equals(item.targetType)) {
                    continue;
                }

                if (item.targetKey == null) {
                    continue;
                }

                UiIndexCardRequestItemBO targetIndex = getRequestItem(item.targetKey, UiIndicatorTypeEnum.SELF.code);
                body.queryIndexList.add(targetIndex);
            }

            // Reuses one helper across calls by replacing its ids and body, so each call sends
            // only the latest body.
            if (mRequestHelper == null) {
                mRequestHelper = new IndexCardRequestHelper(mProjectId, mCubeId, mDashboardId, body, mRequestCallback);
            } else {
                mRequestHelper.mProjectId = (mProjectId);
                mRequestHelper.mCubeId = (mCubeId);
                mRequestHelper.mReportIdOrDashboardId = mDashboardId;
                mRequestHelper.mBody = body;
            }

            mRequestHelper.requestData();
            onLoading();
        }
    }

    @Override
    public int getComponentIconResId() {
        return R.string.iconfont_kmd_kpi_chart;
    }

    @Override
    public String getComponentTitle() {
        // Falls back to the built-in KPI title when no main title text has been set.
        String value = mMainTitleView.getText().toString();
        if (StringUtil.isEmpty(value)) {
            value = mContext.getResources().getString(R.string.component_title_kpi);
        }
        return value;
    }

    @Override
    public void cancelRequest() {
        // Acts only while no response has succeeded, and reports the cancellation as a load error
        // with no cause.
        if (!mRequestSuccessed.get() && mRequestHelper != null) {
            mRequestHelper.cancelRequest();
            onLoadError(null);
        }
    }

    /**
     * Converts an index key into a query entry, or returns null when the key is null. The
     * dimension keys and values go into two parallel lists, the measure id is copied only when a
     * measure exists, and both date fields are copied as they are.
     */
    private UiIndexCardRequestItemBO getRequestItem(UiIndexCardIndexKeyBO indexKey, String indicatorType) {
        UiIndexCardRequestItemBO result = null;
        if (indexKey != null) {
            result = new UiIndexCardRequestItemBO();
            int len = indexKey.dims == null ? 0 : indexKey.dims.size();
            result.dimElements = new ArrayList<>(len);
            result.dimElementsPIds = new ArrayList<>(len);
            for (int i = 0; i < len; i++) {
                UiIndexCardKeyValueBO obj = indexKey.dims.get(i);
                // Skips null dimension entries in both lists together, so key i always pairs with
                // value i.
                if (obj == null) {
                    continue;
                }

                result.dimElementsPIds.add(obj.key);
                result.dimElements.add(obj.value);
            }
            result.indexType = indicatorType;
            if (indexKey.measure != null) {
                result.measureId = indexKey.measure.key;
            }
            result.selectedDate = indexKey.datetime;
            result.selectedPeriodId = indexKey.date;
        }
        return result;
    }

}
