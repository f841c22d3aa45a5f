/*
 * Displays a grid of index items and loads their values through IndexCardRequestHelper. initView
 * rebuilds mItemList, which the adapter and the span lookup share, from the card's cardGallery. It
 * also fills in missing growth-rate keys. requestData flattens the items into one query list,
 * taking the main indicator, then small indicator 1, then small indicator 2 of each item. onSucess
 * walks the items in that same order to write the returned values back and refresh the adapter.
 * mRequestSuccessed makes non-refresh requests skip once a load has succeeded, and limits
 * cancelRequest to loads that have not yet succeeded.
 */
package com.alibaba.dt.cloudbi.uikit.card;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.dt.cloudbi.R;
import com.alibaba.dt.cloudbi.uikit.base.BaseUiDataComponent;
import com.alibaba.dt.cloudbi.uikit.biz.bo.card.UiIndexCardBO;
import com.alibaba.dt.cloudbi.uikit.biz.bo.card.UiIndexCardIndexKeyBO;
import com.alibaba.dt.cloudbi.uikit.biz.bo.card.UiIndexCardItemBO;
import com.alibaba.dt.cloudbi.uikit.biz.bo.card.UiIndexCardKeyValueBO;
import com.alibaba.dt.cloudbi.uikit.biz.bo.card.UiIndexCardRequestBodyBO;
import com.alibaba.dt.cloudbi.uikit.biz.bo.card.UiIndexCardRequestItemBO;
import com.alibaba.dt.cloudbi.uikit.card.adapter.IndexCardAdapter;
import com.alibaba.dt.cloudbi.uikit.card.decorator.IndexCardGridDividerDecorator;
import com.alibaba.dt.cloudbi.uikit.enums.UiIndicatorTypeEnum;
import com.alibaba.dt.op.lang.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

public class UiIndexCard extends BaseUiDataComponent<UiIndexCardBO> {
    /**
     * This list is the same instance the adapter and the span lookup read. initView clears and
     * refills it, and onSucess writes values into its items.
     */
    private final List<UiIndexCardItemBO> mItemList = new Vector<>(10);
    private GridLayoutManager mLayoutManager;
    private RecyclerView mRecyclerView;
    private IndexCardAdapter mAdapter;
    private String mTitle;


    /**
     * Set true on success and false on error. requestData and cancelRequest both read it.
     */
    private AtomicBoolean mRequestSuccessed = new AtomicBoolean(false);
    private IndexCardRequestHelper mRequestHelper;

    private IndexCardRequestHelper.RequestCallback mRequestCallback = new IndexCardRequestHelper.RequestCallback() {

        @Override
        public void onSucess(List<String> list) {
            mRequestSuccessed.set(true);

            // Values come back in the same order the indices were queued in requestData
            int dataLen = list == null ? 0 : list.size();
            int dataIndex = 0;

            int len = mItemList.size();
            for (int i = 0; i < len; i++) {
                UiIndexCardItemBO item = mItemList.get(i);
                if (item != null) {
                    // Items with no main key had nothing queued in requestData, so they consume no
                    // values here and keep whatever values they held before.
                    if (item.mainIndicatorKey == null) {
                        continue;
                    } else {
                        String mainValue = null;
                        // A list shorter than the queued indices leaves the remaining fields null
                        // instead of throwing. Example: two items, each with a main key and a
                        // small-1 key, and three values returned. Item one gets values 0 and 1;
                        // item two gets value 2 as its main value and null for small 1.
                        if (dataIndex < dataLen) {
                            mainValue = list.get(dataIndex++);
                        }
                        item._mainIndicatorValue = mainValue;

                        if (item.smallIndicator1Key != null) {
                            String indicator1Value = null;
                            if (dataIndex < dataLen) {
                                indicator1Value = list.get(dataIndex++);
                            }
                            item._smallIndicator1Value = indicator1Value;
                        } else {
                            item._smallIndicator1Value = null;
                        }

                        if (item.smallIndicator2Key != null) {
                            String indicator2Value = null;
                            if (dataIndex < dataLen) {
                                indicator2Value = list.get(dataIndex++);
                            }
                            item._smallIndicator2Value = indicator2Value;
                        } else {
                            item._smallIndicator2Value = null;
                        }
                    }
                }
            }

            mAdapter.notifyDataSetChanged();
            // The empty flag tells the base class whether there was anything to show.
            onLoadSuccess(mItemList.isEmpty());
        }

        @Override
        public void onError(Throwable t) {
            mRequestSuccessed.set(false);
            onLoadError(t);
        }
    };


    public UiIndexCard(@NonNull Context context) {
        super(context);
        this.mRecyclerView = new RecyclerView(context);
        this.mLayoutManager = new GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false);
        this.mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A lone item fills the whole row; every other cell takes one span. With a span
                // count of 2 and one item, that item's span is 2.
                return position == 0 && mItemList.size() == 1 ? mLayoutManager.getSpanCount() : 1;
            }
        });
        this.mAdapter = new IndexCardAdapter(mContext, mItemList);
        IndexCardGridDividerDecorator dividerDecorator = new IndexCardGridDividerDecorator(
                ContextCompat.getDrawable(mContext, R.drawable.list_divider_h),
                ContextCompat.getDrawable(mContext, R.drawable.list_divider_v));

        this.mRecyclerView.setLayoutManager(this.mLayoutManager);
        this.mRecyclerView.setAdapter(this.mAdapter);
        this.mRecyclerView.addItemDecoration(dividerDecorator);
    }

    @Override
    public void initView(UiIndexCardBO data) {
        if (data != null) {
            // A columnNum of zero or less keeps the current span count, which starts at 2.
            if (data.columnNum > 0) {
                mLayoutManager.setSpanCount(data.columnNum);
            }

            mItemList.clear();

            if (data.cardGallery != null) {
                for (UiIndexCardItemBO item : data.cardGallery) {
                    // A growth-rate indicator without its own key is computed on the main indicator
                    if (item != null && item.mainIndicatorKey != null) {
                        // Example: small 1 has type "增长率", no key, and a chain index type. It
                        // takes the main key, so requestData queues the main indicator again with
                        // the chain index type as its index type.
                        if ("增长率".equals(item.smallIndicator1Type) && item.smallIndicator1Key == null
                                && !StringUtil.isEmpty(item.smallIndicator1ChainIndexType)) {
                            item.smallIndicator1Key = item.mainIndicatorKey;
                        }
                        if ("增长率".equals(item.smallIndicator2Type) && item.smallIndicator2Key == null
                                && !StringUtil.isEmpty(item.smallIndicator2ChainIndexType)) {
                            item.smallIndicator2Key = item.mainIndicatorKey;
                        }
                    }
                }
                // The gallery is copied as given, null entries included. The later loops skip
                // those nulls.
                this.mItemList.addAll(data.cardGallery);
            }

            super.initView(data);

            mTitle = data.title;
            setMainTitle(mTitle);

            this.mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public String getComponentTitle() {
        // An empty title falls back to the string resource.
        return StringUtil.isEmpty(mTitle) ? this.mContext.getResources().getString(R.string.kmd_ui_index_card_title) : mTitle;
    }

    @Override
    public int getComponentIconResId() {
        return R.string.iconfont_kmd_index_card;
    }

    @Override
    protected void updateView(String data) {

    }

    @Override
    protected View getContentView() {
        return this.mRecyclerView;
    }

    @Override
    protected boolean isSelectable() {
        return false;
    }


    @Override
    public void requestData(boolean inRefresh) {
        // Outside a refresh, a card that has already loaded is not queried again. A refresh always
        // re-queries.
        if (!inRefresh && this.mRequestSuccessed.get()) {
            return;
        }

        // Stops the previous chain before building a new body, so its reply cannot be applied
        // after this request.
        if (this.mRequestHelper != null) {
            this.mRequestHelper.cancelRequest();
        }


        UiIndexCardRequestBodyBO body = new UiIndexCardRequestBodyBO();
        // The request body comes from the base class and is sent as JSON text, or as null when
        // absent.
        body.olapQueryer = this.mRequestBody == null ? null : this.mRequestBody.toJSONString();
        body.queryIndexList = new ArrayList<>();

        for (UiIndexCardItemBO item : this.mItemList) {
            if (item == null) {
                continue;
            }
            // The main indicator is always queued with the SELF type. Items without a main key
            // queue nothing, not even their small indicators.
            UiIndexCardRequestItemBO mainIndex = getRequestItem(
                    item.mainIndicatorKey,
                    UiIndicatorTypeEnum.SELF.code);
            if (mainIndex != null) {
                body.queryIndexList.add(mainIndex);

                String subItemType1 = null;
                String subItemType2 = null;
                // Type "增长率" uses the chain index type, and "指标" uses SELF. Any other type gives a
                // null index type, but a present key is still queued, matching the value slots
                // onSucess consumes.
                if ("增长率".equals(item.smallIndicator1Type)) {
                    subItemType1 = item.smallIndicator1ChainIndexType;
                } else if ("指标".equals(item.smallIndicator1Type)) {
                    subItemType1 = UiIndicatorTypeEnum.SELF.code;
                }

                if ("增长率".equals(item.smallIndicator2Type)) {
                    subItemType2 = item.smallIndicator2ChainIndexType;
                } else if ("指标".equals(item.smallIndicator2Type)) {
                    subItemType2 = UiIndicatorTypeEnum.SELF.code;
                }

                UiIndexCardRequestItemBO subItem1 = getRequestItem(
                        item.smallIndicator1Key,
                        subItemType1);
                if (subItem1 != null) {
                    body.queryIndexList.add(subItem1);
                }

                UiIndexCardRequestItemBO subItem2 = getRequestItem(
                        item.smallIndicator2Key,
                        subItemType2);
                if (subItem2 != null) {
                    body.queryIndexList.add(subItem2);
                }
            }
        }


        // The helper is reused, and its fields are refreshed because the ids and the body may have
        // changed since the last call.
        if (mRequestHelper == null) {
            mRequestHelper = new IndexCardRequestHelper(mProjectId, mCubeId, mDashboardId, body, mRequestCallback);
        } else {
            mRequestHelper.mProjectId = mProjectId;
            mRequestHelper.mCubeId = mCubeId;
            mRequestHelper.mReportIdOrDashboardId = mDashboardId;
            mRequestHelper.mBody = body;
        }
        mRequestHelper.requestData();
        onLoading();
    }

    /**
     * Returns null for a null index so the caller queues nothing. Each dim maps its key into
     * dimElementsPIds and its value into dimElements, and null dims are skipped so the two lists
     * stay aligned. Dims [(a,1), null, (b,2)] give pIds [a,b] and elements [1,2].
     */
    private UiIndexCardRequestItemBO getRequestItem(UiIndexCardIndexKeyBO index, String indexType) {
        if (index == null) {
            return null;
        }
        UiIndexCardRequestItemBO item = new UiIndexCardRequestItemBO();

        int dimLen = index.dims == null ? 0 : index.dims.size();
        item.dimElements = new ArrayList<>(dimLen);
        item.dimElementsPIds = new ArrayList<>(dimLen);
        for (int i = 0; i < dimLen; i++) {
            UiIndexCardKeyValueBO dim = index.dims.get(i);
            if (dim == null) {
                continue;
            }
            item.dimElementsPIds.add(dim.key);
            item.dimElements.add(dim.value);
        }

        item.indexType = indexType;
        if (index.measure != null) {
            // measureId stays unset when the index has no measure.
            item.measureId = index.measure.key;
        }
        item.selectedDate = index.datetime;
        item.selectedPeriodId = index.date;

        return item;
    }

    @Override
    public void cancelRequest() {
        // Once a load has succeeded there is nothing to cancel. Otherwise the pending helper calls
        // are stopped and the load is reported as an error with no cause.
        if (!mRequestSuccessed.get() && mRequestHelper != null) {
            mRequestHelper.cancelRequest();
            onLoadError(null);
        }
    }
}
