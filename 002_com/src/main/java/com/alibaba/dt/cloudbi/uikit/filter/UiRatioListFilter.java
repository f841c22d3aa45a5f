/*
 * Drives a single-choice filter whose options are fetched over the network. The first click on the
 * root view while the option list is empty calls requestChildren, which starts a dimension-member
 * request and shows a loading view. onResponse turns the result into OptionItems and checks the
 * one whose id matches the saved config id. Item clicks move the check mark, and confirm reports
 * the checked item as a CHAR_EQUAL filter. mIsCalling tracks whether the current mCall is still in
 * flight, so a newer request can cancel an older one.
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
import com.alibaba.dt.cloudbi.uikit.biz.bo.filter.UiRatioFilterConfigBO;
import com.alibaba.dt.cloudbi.uikit.biz.bo.filter.UiRatioListFilterBO;
import com.alibaba.dt.cloudbi.uikit.enums.UiFilterTypeEnum;
import com.alibaba.dt.cloudbi.uikit.filter.ratio.OptionAdapter;
import com.alibaba.dt.cloudbi.uikit.filter.ratio.OptionItem;
import com.alibaba.dt.cloudbi.uikit.filter.ratio.OptionItemViewHolder;
import com.alibaba.dt.cloudbi.uikit.util.DtUiViewUtil;
import com.alibaba.dt.opm.util.CompareUtil;
import com.alibaba.dt.util.network.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 枚举类型过滤器
 *
 */

public class UiRatioListFilter extends BaseUiFilterComponent<UiRatioListFilterBO> implements Callback<List<DimensionAttrItemBO>> {

    /**
     * It is set true when a request is queued and cleared when a result arrives or a non-cancelled
     * failure is reported.
     */
    private final AtomicBoolean mIsCalling = new AtomicBoolean(false);

    private TextView mValueView = mRootView.findViewById(R.id.kmd_value);

    /**
     * The adapter holds this same list instance, so it is always refilled in place rather than
     * replaced.
     */
    private final List<OptionItem> mItemList;
    private final RecyclerView.Adapter<OptionItemViewHolder> mAdapter;
    private final DimensionApi mDimensionApi;
    private Call<List<DimensionAttrItemBO>> mCall;

    /**
     * BottomSheetDialog 中的 View
     */
    // 标题
    private final TextView mTitleView;
    // 加载中
    private final View mLoading;
    // 选项列表
    private final RecyclerView mListView;
    // 取消按钮
    private final View mCancelBtn;
    // 确定按钮
    private final View mConfirmBtn;

    public UiRatioListFilter(Context context) {
        super(context);
        // The list is created before the adapter that wraps it.
        mItemList = new Vector<OptionItem>();
        mAdapter = new OptionAdapter(context, mItemList, mItemClickListener);
        mDimensionApi = NetworkUtil.getRestfulApi(DimensionApi.class);
        mTitleView = mBottomSheetView.findViewById(R.id.kmd_title);
        mLoading = mBottomSheetView.findViewById(R.id.kmd_loading);
        mListView = mBottomSheetView.findViewById(R.id.kmd_item_list_view);
        mListView.setLayoutManager(new LinearLayoutManager(mContext));
        mListView.setAdapter(mAdapter);
        mCancelBtn = mBottomSheetView.findViewById(R.id.kmd_cancel_btn);
        mConfirmBtn = mBottomSheetView.findViewById(R.id.kmd_confirm_btn);
        // 设置回调监听
        mCancelBtn.setOnClickListener(this);
        mConfirmBtn.setOnClickListener(this);
    }

    @Override
    public void initView(UiRatioListFilterBO data) {
        if (data != null) {
            super.initView(data);
            // The header and summary come from different config fields: the summary shows
            // config.v, while onResponse matches the checked option against config.id.
            String title = mFilterData.name;
            String value = null;
            if (mFilterData.config != null) {
                value = mFilterData.config.v;
            }
            String displayText = getDisplayText(value);
            mValueView.setText(displayText);
            mTitleView.setText(title);
        }
    }

    @Override
    protected int getBottomSheetDialogViewResId() {
        return R.layout.ui_ratio_list_filter_list;
    }

    @Override
    protected int getUiRootViewResId() {
        return R.layout.ui_ratio_list_filter;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == mRootView) {
            // Options are fetched only while the list is empty, so a successful load is reused.
            // After a failure the list stays empty and the next click retries.
            if (mItemList.isEmpty()) {
                requestChildren();
            }
        } else if (v == mCancelBtn) {
            // 取消
            closeBottomSheetDialog();
        } else if (v == mConfirmBtn) {
            // 确定
            String checkedId = null;
            String checkedName = null;
            // Without a break the last checked item wins. If none is checked, id and name stay
            // null, the summary shows "-", and null is reported inside both arrays.
            for (OptionItem item : mItemList) {
                if (item != null && Boolean.TRUE.equals(item.isChecked)) {
                    checkedId = item.value;
                    checkedName = item.name;
                }
            }
            DtUiViewUtil.setTextViewValue(mValueView, getDisplayText(checkedName), false);
            closeBottomSheetDialog();
            onFilterValueSelected(UiFilterTypeEnum.CHAR_EQUAL, new String[]{checkedId}, new String[]{checkedName});
        }
    }

    @Override
    public void onResponse(Call<List<DimensionAttrItemBO>> call, Response<List<DimensionAttrItemBO>> response) {
        // The flag is cleared first, so the request counts as finished even if building the list
        // below throws.
        mIsCalling.set(false);
        List<DimensionAttrItemBO> body = response.body();
        // A null body is treated as an empty result, which leaves the list visible but with no
        // rows.
        if (body == null) {
            body = new ArrayList<>(0);
        }

        int size = body.size();
        List<OptionItem> list = new ArrayList<>(size);
        final String targetValue;
        if (mFilterData == null || mFilterData.config == null) {
            targetValue = null;
        } else {
            targetValue = mFilterData.config.id;
        }
        boolean isCheckedFound = false;
        for (int i=0; i<size; i++) {
            DimensionAttrItemBO value = body.get(i);
            if (value != null) {
                final boolean isChecked;
                // Only the first option whose id matches is checked, so duplicate ids never show
                // two check marks.
                if (!isCheckedFound && CompareUtil.isEqual(targetValue, value.id)) {
                    isChecked = true;
                } else {
                    isChecked = false;
                }
                if (isChecked) {
                    isCheckedFound = true;
                }
                list.add(new OptionItem(value.name, value.id, isChecked));
            }
        }
        // The new items are built first and then swapped into the shared list in one step before
        // the adapter is notified, so adapter positions match the list.
        mItemList.clear();
        mItemList.addAll(list);
        mAdapter.notifyDataSetChanged();
        DtUiViewUtil.setViewVisibility(mListView, View.VISIBLE);
        DtUiViewUtil.setViewVisibility(mLoading, View.GONE);
    }

    @Override
    public void onFailure(Call<List<DimensionAttrItemBO>> call, Throwable t) {
        // A cancelled call returns without touching mIsCalling, because requestChildren has
        // already set it for the newer call that replaced it.
        if (call != null && call.isCanceled()) {
            return;
        }
        mIsCalling.set(false);
        // The error toast shows only while the sheet is open. The list stays invisible and empty
        // after a failure.
        if (mBottomSheetDialog != null && mBottomSheetDialog.isShowing()) {
            Toast.makeText(mContext, "获取属性成员列表失败！", Toast.LENGTH_SHORT).show();
        }
        DtUiViewUtil.setViewVisibility(mLoading, View.GONE);
    }

    private final View.OnClickListener mItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v != null) {
                Object tag = v.getTag();
                // Row views carry their view holder as tag; clicks from views without one are
                // ignored.
                if (tag != null && tag instanceof OptionItemViewHolder) {
                    OptionItemViewHolder viewHolder = (OptionItemViewHolder) tag;
                    DtUiViewUtil.setViewVisibility(viewHolder.mCheckedView, View.VISIBLE);
                    final int selectedIndex = viewHolder.getAdapterPosition();
                    // Sets isChecked on every item by adapter position, so exactly the clicked row
                    // is checked in the data. This relies on the adapter counting exactly
                    // mItemList's entries.
                    for (int i = 0, len = mAdapter.getItemCount(); i < len; i++) {
                        OptionItem item = mItemList.get(i);
                        if (item != null) {
                            item.isChecked = i == selectedIndex;
                        }
                    }
                    // Only rows currently attached to the RecyclerView are updated directly; the
                    // clicked row was already marked visible above.
                    for (int i = 0, len = mListView.getChildCount(); i < len; i++) {
                        View child = mListView.getChildAt(i);
                        Object childTag = child.getTag();
                        if (childTag != null && childTag instanceof OptionItemViewHolder) {
                            final int currentIndex = ((OptionItemViewHolder) childTag).getAdapterPosition();
                            if (selectedIndex != currentIndex) {
                                DtUiViewUtil.setViewVisibility(((OptionItemViewHolder) childTag).mCheckedView, View.INVISIBLE);
                            }
                        }
                    }
                }
            }
        }
    };

    private String getDisplayText(String value) {
        String prefix = mFilterData == null || mFilterData.name == null ? "" : (mFilterData.name + ": ");
        // A null value shows as "-", e.g. "Region: -".
        String text = prefix + (value == null ? "-" : value);
        return text;
    }

    private void requestChildren() {
        // A previous request still in flight is cancelled, so a late result from it cannot
        // overwrite the list.
        if (mCall != null && mIsCalling.get()) {
            mCall.cancel();
        }
        String pid = null;
        String pcode = null;
        String projectId = null;
        // Missing config leaves all three query parameters null.
        if (mFilterData != null && mFilterData.config != null) {
            pid = mFilterData.config.pid;
            pcode = mFilterData.config.pcode;
            projectId = mFilterData.config.projectId;
        }
        mCall = mDimensionApi.getDimensionChildMembers(projectId, pid, pcode, null);
        NetworkUtil.enqueue(mCall, this);
        // The flag is set after enqueueing. The list is hidden and the loading view shown until
        // onResponse or onFailure.
        mIsCalling.set(true);
        DtUiViewUtil.setViewVisibility(mLoading, View.VISIBLE);
        DtUiViewUtil.setViewVisibility(mListView, View.INVISIBLE);
    }
}
