/*
 * Feeds a RecyclerView one item per calendar year from the minimum date's year through the maximum
 * date's year, each titled with the year and showing that year's month grid. The item count is
 * fixed in the constructor, binding offsets the minimum date by the position in years, and every
 * item uses one layout with the selector attached once per holder.
 */
package com.alibaba.dt.cloudbi.uikit.filter.calendar.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.alibaba.dt.cloudbi.R;
import com.alibaba.dt.cloudbi.uikit.filter.calendar.selector.SelectHandler;
import com.alibaba.dt.cloudbi.uikit.filter.calendar.view.UiMonthView;
import com.alibaba.dt.op.lang.util.DateUtil;

import java.util.Calendar;
import java.util.Date;

public class MonthAdapter extends RecyclerView.Adapter<ItemViewHolder<UiMonthView>> implements CalendarAdapter {

    private final LayoutInflater mLayoutInflater;
    private final SelectHandler mSelector;
    private final String mTitleFormat;
    /**
     * Years shown, counting both ends; zero when the maximum year precedes the minimum year.
     */
    private final int yearDiff;

    public MonthAdapter(@NonNull Context context, @NonNull SelectHandler selectHandler) {
        mLayoutInflater = LayoutInflater.from(context);
        mSelector = selectHandler;
        // Must follow the mSelector assignment, since getItemPos reads it.
        yearDiff = Math.max(getItemPos(selectHandler.getMaximumDate()) + 1, 0);
        mTitleFormat = context.getResources().getString(R.string.kmd_ui_calendar_year_format);
    }

    @Override
    public ItemViewHolder<UiMonthView> onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        int res = R.layout.layout_calendar_month_of_year_item;
        ItemViewHolder<UiMonthView> holder = new ItemViewHolder<UiMonthView>(mLayoutInflater.inflate(res, viewGroup, false));
        holder.mContentView.setSelector(mSelector);
        return holder;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder<UiMonthView> dayOfMonthViewHolder, int pos) {
        // Position n is the minimum date moved n years forward.
        final Date date = DateUtil.addYears(mSelector.getMinimumDate(), pos);
        dayOfMonthViewHolder.mTitleView.setText(DateUtil.formatDateToStr(date, mTitleFormat));
        dayOfMonthViewHolder.mContentView.setYear(date);
    }

    @Override
    public int getItemCount() {
        return yearDiff;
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
            // Month and day are ignored: minimum 2019 and date 2022 give position 3, so four
            // items.
            pos = maxYear - minYear;
        }
        return pos;
    }

}
