/*
 * Lists fiscal years in blocks of four, one RecyclerView item per block, from the block holding
 * the minimum date to the block holding the maximum date. Both ends are first moved to their
 * fiscal-year start dates by UiFiscalYearView.getStartDateOfFiscalYear, so blocks are counted in
 * those start years. Every item uses the same layout and gets the selector once, when its holder
 * is created.
 */
package com.alibaba.dt.cloudbi.uikit.filter.calendar.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.alibaba.dt.cloudbi.R;
import com.alibaba.dt.cloudbi.uikit.filter.calendar.selector.SelectHandler;
import com.alibaba.dt.cloudbi.uikit.filter.calendar.view.UiFiscalYearView;
import com.alibaba.dt.op.lang.util.DateUtil;

import java.util.Calendar;
import java.util.Date;

public class FiscalYearAdapter extends RecyclerView.Adapter<ItemViewHolder<UiFiscalYearView>> implements CalendarAdapter {

    private final LayoutInflater mLayoutInflater;
    private final SelectHandler mSelector;
    /**
     * Number of four-year blocks, fixed at construction.
     */
    private final int itemCount;

    public FiscalYearAdapter(@NonNull Context context, @NonNull SelectHandler selectHandler) {
        mLayoutInflater = LayoutInflater.from(context);
        mSelector = selectHandler;
        itemCount = Math.max(getItemPos(selectHandler.getMaximumDate()) + 1, 0);
    }

    @Override
    public ItemViewHolder<UiFiscalYearView> onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        int res = R.layout.layout_calendar_fiscal_year_item;
        ItemViewHolder<UiFiscalYearView> holder = new ItemViewHolder<UiFiscalYearView>(mLayoutInflater.inflate(res, viewGroup, false));
        holder.mContentView.setSelector(mSelector);
        return holder;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder<UiFiscalYearView> yearViewHolder, int pos) {
        // Item n begins 4n years after the minimum date's fiscal-year start.
        final Date date = DateUtil.addYears(UiFiscalYearView.getStartDateOfFiscalYear(mSelector.getMinimumDate()), pos * 4);
        yearViewHolder.mContentView.setYear(date);
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public int getItemPos(Date date) {
        int pos = -1;
        if (null != mSelector && null != date) {
            final Calendar calendar = Calendar.getInstance();
            calendar.setTime(UiFiscalYearView.getStartDateOfFiscalYear(date));
            final int maxYear = calendar.get(Calendar.YEAR);
            calendar.setTime(UiFiscalYearView.getStartDateOfFiscalYear(mSelector.getMinimumDate()));
            final int minYear = calendar.get(Calendar.YEAR);
            // Inclusive count of start years; zero or less when the maximum's start year precedes
            // the minimum's.
            final int yearCount = maxYear - minYear + 1;
            // Index of the last block: start years 2018 and 2023 give 6 years, ceil(6 / 4) = 2 and
            // position 1; an empty range gives -1 and zero items.
            pos = (int) Math.ceil(Math.max(yearCount, 0) / (double) 4) - 1;
        }
        return pos;
    }
}
