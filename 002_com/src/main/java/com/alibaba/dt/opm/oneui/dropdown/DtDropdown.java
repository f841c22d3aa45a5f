/*
 * A RelativeLayout that builds a vertical RecyclerView with item dividers on the first setData
 * call, then only swaps the adapter's items on later calls. isInited records whether the list and
 * adapter exist yet. setListener hands the callback straight to the adapter, and adapter is only
 * created in initData. So setListener has to follow the first setData or initData call.
 */
package com.alibaba.dt.opm.oneui.dropdown;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.alibaba.dt.opm.oneui.R;
import com.alibaba.dt.opm.oneui.recyclerview.decorator.SimpleItemDividerDecorator;

import java.util.List;

/**
 *
 * Dropdown view backed by a RecyclerView.
 */

public class DtDropdown extends RelativeLayout {
    private boolean isInited = false;
    private DtDropdownAdapter adapter;

    public DtDropdown(Context context) {
        super(context);
    }

    public DtDropdown(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DtDropdown(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Each call creates another RecyclerView and adapter and adds it as a child. setData routes
     * here only while isInited is false.
     */
    public void initData(List<DropdownItemBO> models) {
        RecyclerView recyclerView = new RecyclerView(getContext());
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        RecyclerView.ItemDecoration decoration = new SimpleItemDividerDecorator(getContext().getResources().getDrawable(R.drawable.recycler_item_decorator),false);
        recyclerView.setLayoutManager(llm);
        recyclerView.addItemDecoration(decoration);
        adapter = new DtDropdownAdapter();
        adapter.setData(models);
        recyclerView.setAdapter(adapter);
        addView(recyclerView);

        isInited = true;
    }

    /**
     * Before init this builds the list; after init it only replaces the items in the existing
     * adapter.
     */
    public void setData(@NonNull List<DropdownItemBO> models) {
        if (isInited) {
            adapter.setData(models);
        } else {
            initData(models);
        }
    }

    public void setListener(DtDropdownAdapter.DropdownItemListener dropdownItemListener) {
        adapter.setDropdownItemListener(dropdownItemListener);
    }
}
