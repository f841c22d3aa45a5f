/*
 * Base for filter widgets that open a bottom-sheet picker when the root view is tapped. The
 * constructor inflates both the root layout and the sheet content from subclass-supplied layout
 * ids. The sheet dialog is created lazily on the first tap and reused afterwards. initView stores
 * the filter BO, which later lets a subclass report a picked value through onFilterValueSelected
 * to the OnSelectListener. Filters are never selectable.
 */
package com.alibaba.dt.cloudbi.uikit.base;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.dt.cloudbi.uikit.biz.bo.filter.UiFilterBO;
import com.alibaba.dt.cloudbi.uikit.enums.UiFilterTypeEnum;

public abstract class BaseUiFilterComponent<T extends UiFilterBO> extends BaseUiComponent<T> implements UiFilterComponent<T>, View.OnClickListener {
    protected final Context mContext;
    protected final View mRootView;
    protected final View mBottomSheetView;
    protected BottomSheetDialog mBottomSheetDialog;
    private OnSelectListener mOnSelectListener;
    private BottomSheetBehavior mBottomSheetBehavior;
    protected T mFilterData;

    public BaseUiFilterComponent(@NonNull Context context) {
        mContext = context;
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        // The layout-id methods are called from this constructor, before subclass fields exist, so
        // overrides must return constant ids.
        mRootView = layoutInflater.inflate(getUiRootViewResId(), null, false);
        mRootView.setOnClickListener(this);
        mBottomSheetView = layoutInflater.inflate(getBottomSheetDialogViewResId(), null, false);
    }

    @LayoutRes
    protected abstract int getUiRootViewResId();

    @Override
    public final View getUiRootView() {
        return mRootView;
    }

    @LayoutRes
    protected abstract int getBottomSheetDialogViewResId();

    @Override
    public void initView(T uiComponentBO) {
        if (uiComponentBO == null) {
            return;
        }
        super.initView(uiComponentBO);

        mFilterData = uiComponentBO;
    }

    @Override
    public void onClick(View v) {
        if (v == mRootView) {
            // The first tap builds the dialog and sets the peek height to the full screen height,
            // so the sheet opens fully expanded.
            if (mBottomSheetDialog == null) {
                mBottomSheetDialog = new BottomSheetDialog(mContext);
                mBottomSheetDialog.setContentView(mBottomSheetView);
                View parent = ((View) mBottomSheetView.getParent());
                mBottomSheetBehavior = BottomSheetBehavior.from(parent);
                int screenHeight = mContext.getResources().getDisplayMetrics().heightPixels;
                mBottomSheetBehavior.setPeekHeight(screenHeight);
            } else if (mBottomSheetBehavior.getState() == BottomSheetBehavior.STATE_HIDDEN) {
                mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
            mBottomSheetDialog.show();
        }
    }

    @Override
    public void setOnSelectListener(OnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }

    @Override
    protected boolean isSelectable() {
        return false;
    }

    protected final void onFilterValueSelected(final UiFilterTypeEnum operCode, final String[] idsOrValues,
                                               final String[] names) {
        if (mOnSelectListener != null && mFilterData != null) {
            // Nothing is reported until both initView and setOnSelectListener have run. The bind
            // list is sent when it is non-empty, otherwise the link list is sent.
            mOnSelectListener.onValueSelected(mFilterData.id, mFilterData.config,
                    (mFilterData.binds == null || mFilterData.binds.isEmpty()) ? mFilterData.link : mFilterData.binds,
                    operCode, idsOrValues, names);
        }
    }

    protected final void closeBottomSheetDialog() {
        // Safe to call when the sheet was never opened or is already closed; it only dismisses a
        // showing dialog.
        if (mBottomSheetDialog != null && mBottomSheetDialog.isShowing()) {
            mBottomSheetDialog.dismiss();
        }
    }
}
