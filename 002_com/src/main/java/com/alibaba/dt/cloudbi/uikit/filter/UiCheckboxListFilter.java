/*
 * Implements a checkbox filter shown in a bottom sheet. Tapping the root view loads the members
 * from DimensionApi, but only while mItemList is empty, and this object receives the Retrofit
 * callbacks. onResponse turns each returned item into an OptionItem, pre-checked when its id is in
 * config.id, and refills mItemList in place so that OptionAdapter keeps seeing the same list.
 * Confirm gathers the checked items, shows their names in the value view, closes the sheet and
 * reports CHAR_IN_LIST with their values. mCall and mIsCalling let a new request cancel one still
 * in flight.
 */
package com.alibaba.dt.cloudbi.uikit.filter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.dt.cloudbi.R;
import com.alibaba.dt.cloudbi.uikit.base.BaseUiFilterComponent;
import com.alibaba.dt.cloudbi.uikit.biz.api.DimensionApi;
import com.alibaba.dt.cloudbi.uikit.biz.bo.dimension.DimensionAttrItemBO;
import com.alibaba.dt.cloudbi.uikit.biz.bo.filter.UiCheckboxFilterConfigBO;
import com.alibaba.dt.cloudbi.uikit.biz.bo.filter.UiCheckboxListFilterBO;
import com.alibaba.dt.cloudbi.uikit.enums.UiFilterTypeEnum;
import com.alibaba.dt.cloudbi.uikit.filter.checkbox.OptionAdapter;
import com.alibaba.dt.cloudbi.uikit.filter.checkbox.OptionItem;
import com.alibaba.dt.cloudbi.uikit.filter.checkbox.OptionItemViewHolder;
import com.alibaba.dt.cloudbi.uikit.util.DtUiViewUtil;
import com.alibaba.dt.util.network.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @see UiFilterTypeEnum#CHAR_IN_LIST
 */
public class UiCheckboxListFilter extends BaseUiFilterComponent<UiCheckboxListFilterBO> implements Callback<List<DimensionAttrItemBO>> {

    private final DimensionApi mDimensionApi;
    private final RecyclerView.Adapter<OptionItemViewHolder> mAdapter;
    private final View mCancelBtn;
    private final View mConfirmBtn;
    private final View mLoading;
    private final RecyclerView mListView;
    private Call<List<DimensionAttrItemBO>> mCall;
    private final TextView mTitleView;
    private TextView mValueView;
    /**
     * Shared with OptionAdapter and never reassigned, only cleared and refilled, so
     * notifyDataSetChanged reflects the new contents.
     */
    private final List<OptionItem> mItemList;
    /**
     * Set to true after enqueue, and back to false on a response or on a failure that was not a
     * cancel.
     */
    private final AtomicBoolean mIsCalling;

    public UiCheckboxListFilter(Context context) {
        super(context);
        mIsCalling = new AtomicBoolean(false);
        mValueView = (TextView) mRootView.findViewById(R.id.kmd_value);
        mItemList = new Vector<>();
        mAdapter = new OptionAdapter(context, mItemList);
        mDimensionApi = NetworkUtil.getRestfulApi(DimensionApi.class);
        mTitleView = (TextView) mBottomSheetView.findViewById(R.id.kmd_title);
        mLoading = mBottomSheetView.findViewById(R.id.kmd_loading);
        mListView = (RecyclerView) mBottomSheetView.findViewById(R.id.kmd_item_list_view);
        mListView.setLayoutManager(new LinearLayoutManager(mContext));
        mListView.setAdapter(mAdapter);
        mCancelBtn = mBottomSheetView.findViewById(R.id.kmd_cancel_btn);
        mConfirmBtn = mBottomSheetView.findViewById(R.id.kmd_confirm_btn);
        // Both buttons route to this class's onClick, which tells them apart by reference
        // equality.
        mCancelBtn.setOnClickListener(this);
        mConfirmBtn.setOnClickListener(this);
    }

    @Override
    public void initView(UiCheckboxListFilterBO data) {
        // A null argument keeps the current labels and skips super.initView.
        if (data == null) {
            return;
        }
        super.initView(data);
        String name = null;
        List<String> values = null;
        if (mFilterData != null) {
            name = mFilterData.name;
            if (mFilterData.config != null) {
                values = mFilterData.config.v;
            }
        }
        // The label is built from config.v. For name "City" and v ["A","B"] it reads "City: A,B",
        // and with v null it reads "City: -".
        String displayText = this.getDisplayText(values == null ? null : values.toArray(new String[values.size()]));
        mValueView.setText(displayText);
        mTitleView.setText(name);
    }

    @Override
    protected int getBottomSheetDialogViewResId() {
        return R.layout.ui_checkbox_list_filter_list;
    }

    @Override
    protected int getUiRootViewResId() {
        return R.layout.ui_checkbox_list_filter;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == mRootView) {
            // Members are fetched only when the list is empty, so earlier check states survive
            // reopening the sheet. An empty response causes a new fetch on the next tap.
            if (mItemList.isEmpty()) {
                this.requestChildren();
            }
        } else if (v == mCancelBtn) {
            this.closeBottomSheetDialog();
        } else if (v == mConfirmBtn) {
            List<String> values = new ArrayList<>(5);
            List<String> names = new ArrayList<>(5);
            for (OptionItem item : mItemList) {
                // Items are collected in list order. A null isChecked counts as unchecked.
                if (item != null && Boolean.TRUE.equals(item.isChecked)) {
                    values.add(item.value);
                    names.add(item.name);
                }
            }
            String[] operValues = values.toArray(new String[values.size()]);
            String[] displayValue = names.toArray(new String[names.size()]);
            String displayText = this.getDisplayText(displayValue);
            DtUiViewUtil.setTextViewValue(mValueView, displayText, false);
            closeBottomSheetDialog();
            // Values go to the filter and names go to the display, paired index by index.
            onFilterValueSelected(UiFilterTypeEnum.CHAR_IN_LIST, operValues, displayValue);
        }
    }

    @Override
    public void onResponse(Call<List<DimensionAttrItemBO>> call, Response<List<DimensionAttrItemBO>> response) {
        mIsCalling.set(false);
        // A null body, for example from an error status, is treated as an empty result rather than
        // a failure.
        List<DimensionAttrItemBO> result = response.body();
        if (result == null) {
            result = new ArrayList<>(0);
        }
        int len = result.size();
        List<OptionItem> currentItems = new ArrayList<>(len);
        List<String> defaultValues = null;
        if (mFilterData != null && mFilterData.config != null) {
            defaultValues = mFilterData.config.id;
        }
        for (int i = 0; i < len; i++) {
            DimensionAttrItemBO item = result.get(i);
            if (item == null) {
                continue;
            }
            // Pre-checking matches on config.id, while initView displays config.v.
            boolean isChecked = defaultValues != null && defaultValues.contains(item.id);
            OptionItem option = new OptionItem(item.name, item.id, isChecked);
            currentItems.add(option);
        }
        // protectedItems is the same object as mItemList. Clearing and then adding keeps the
        // adapter's reference valid.
        List<OptionItem> protectedItems = mItemList;
        mItemList.clear();
        protectedItems.addAll(currentItems);
        mAdapter.notifyDataSetChanged();
        DtUiViewUtil.setViewVisibility(mListView, View.VISIBLE);
        DtUiViewUtil.setViewVisibility(mLoading, View.GONE);
    }

    @Override
    public void onFailure(Call<List<DimensionAttrItemBO>> call, Throwable t) {
        // A canceled call was replaced by requestChildren, which has already reset the flag and
        // the loading view. Returning here leaves that new state untouched.
        if (call.isCanceled()) {
            return;
        }
        mIsCalling.set(false);
        // The toast appears only while the sheet is open. The list stays INVISIBLE after a
        // failure.
        if (mBottomSheetDialog != null && mBottomSheetDialog.isShowing()) {
            Toast.makeText(mContext, "获取属性成员列表失败！", Toast.LENGTH_SHORT).show();
        }
        DtUiViewUtil.setViewVisibility(mLoading, View.GONE);
    }

    /**
     * 拼接多个文字, 减少一个最后的逗号
     */
    private String getDisplayText(String[] value) {
        // With name "City", the array ["A","B"] gives "City: A,B", an empty array gives "City: -",
        // and a null name drops the prefix.
        String displayText = "";
        if (mFilterData != null && mFilterData.name != null) {
            displayText = mFilterData.name + ": ";
        }
        if (value == null || value.length == 0) {
            displayText += "-";
        } else {
            StringBuilder sb = new StringBuilder();
            for (String item : value) {
                sb.append(item).append(",");
            }
            // 去除最后一个逗号
            if (sb.length() > 0) {
                // Each element appends a comma, so any non-empty array ends with exactly one
                // trailing comma to remove.
                sb.deleteCharAt(sb.length() - 1);
            }
            displayText += sb.toString();
        }
        return displayText;
    }

    /**
     * 请求获取子节点成员的接口
     */
    private void requestChildren() {
        // Canceling the older call routes it to onFailure, which then returns early because
        // isCanceled is true.
        if (mCall != null && mIsCalling.get()) {
            mCall.cancel();
        }
        String md = null;
        String attrId = null;
        String attrCode = null;
        if (mFilterData != null && mFilterData.config != null) {
            attrId = mFilterData.config.pid;
            attrCode = mFilterData.config.pcode;
            md = mFilterData.config.projectId;
        }
        // Any of projectId, pid or pcode is null when config is absent. The fourth argument is
        // always null here.
        mCall = mDimensionApi.getDimensionChildMembers(md, attrId, attrCode, null);
        NetworkUtil.enqueue(mCall, this);
        mIsCalling.set(true);
        DtUiViewUtil.setViewVisibility(mLoading, View.VISIBLE);
        // INVISIBLE rather than GONE keeps the list's layout space while the loading view shows.
        DtUiViewUtil.setViewVisibility(mListView, View.INVISIBLE);
    }
}
