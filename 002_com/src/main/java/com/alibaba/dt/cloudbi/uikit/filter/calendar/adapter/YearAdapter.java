/*
 * Groups calendar years into blocks of four, one RecyclerView item per block, from the minimum
 * date's year to the block that holds the maximum date's year. The count is fixed in the
 * constructor, every item shares one layout, and the selector is attached once per holder.
 */
package com.alibaba.dt.cloudbi.uikit.filter.calendar.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.alibaba.dt.cloudbi.R;
import com.alibaba.dt.cloudbi.uikit.filter.calendar.selector.SelectHandler;
import com.alibaba.dt.cloudbi.uikit.filter.calendar.view.UiYearView;
import com.alibaba.dt.op.lang.util.DateUtil;

import java.util.Calendar;
import java.util.Date;

public class YearAdapter extends RecyclerView.Adapter<ItemViewHolder<UiYearView>> implements CalendarAdapter {

    private final LayoutInflater mLayoutInflater;
    private final SelectHandler mSelector;
    /**
     * Number of four-year blocks.
     */
    private final int itemCount;

    public YearAdapter(@NonNull Context context, @NonNull SelectHandler selectHandler) {
        mLayoutInflater = LayoutInflater.from(context);
        mSelector = selectHandler;
        itemCount = Math.max(getItemPos(selectHandler.getMaximumDate()) + 1, 0);
    }

    @Override
    public ItemViewHolder<UiYearView> onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        int res = R.layout.layout_calendar_year_item;
        ItemViewHolder<UiYearView> holder = new ItemViewHolder<UiYearView>(mLayoutInflater.inflate(res, viewGroup, false));
        holder.mContentView.setSelector(mSelector);
        return holder;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder<UiYearView> yearViewHolder, int pos) {
        // Item n begins 4n years after the minimum date, so item 0 covers that date's year and the
        // next three.
        final Date date = DateUtil.addYears(mSelector.getMinimumDate(), pos * 4);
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
            calendar.setTime(date);
            final int maxYear = calendar.get(Calendar.YEAR);
            calendar.setTime(mSelector.getMinimumDate());
            final int minYear = calendar.get(Calendar.YEAR);
            // Inclusive span of years; zero or less when the maximum year is earlier.
            final int yearCount = maxYear - minYear + 1;
            // Index of the last block: 2020 to 2027 spans 8 years, ceil(8 / 4) = 2, position 1;
            // 2020 to 2028 spans 9, giving 3 and position 2.
            pos = (int) Math.ceil(Math.max(yearCount, 0) / (double) 4) - 1;
        }
        return pos;
    }
}
