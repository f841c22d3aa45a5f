/*
 * Supplies a RecyclerView with one item per calendar year, from the year of the minimum date to
 * the year of the maximum date, each titled with the year and holding a quarter grid. The count is
 * computed once in the constructor from getItemPos of the maximum date, and each bind moves the
 * minimum date forward by the position in years. A single layout serves every item, and the
 * selector is attached to the content view only when a holder is created.
 */
package com.alibaba.dt.cloudbi.uikit.filter.calendar.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.alibaba.dt.cloudbi.R;
import com.alibaba.dt.cloudbi.uikit.filter.calendar.selector.SelectHandler;
import com.alibaba.dt.cloudbi.uikit.filter.calendar.view.UiQuarterView;
import com.alibaba.dt.op.lang.util.DateUtil;

import java.util.Calendar;
import java.util.Date;

public class QuarterAdapter extends RecyclerView.Adapter<ItemViewHolder<UiQuarterView>> implements CalendarAdapter {

    private final LayoutInflater mLayoutInflater;
    private final SelectHandler mSelector;
    private final String mTitleFormat;
    /**
     * Item count: the inclusive year span, or zero if the maximum year is earlier.
     */
    private final int yearDiff;

    public QuarterAdapter(@NonNull Context context, @NonNull SelectHandler selectHandler) {
        mLayoutInflater = LayoutInflater.from(context);
        mSelector = selectHandler;
        // getItemPos depends on mSelector, assigned just above.
        yearDiff = Math.max(getItemPos(selectHandler.getMaximumDate()) + 1, 0);
        mTitleFormat = context.getResources().getString(R.string.kmd_ui_calendar_year_format);
    }

    @Override
    public ItemViewHolder<UiQuarterView> onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        int res = R.layout.layout_calendar_quarter_of_year_item;
        ItemViewHolder<UiQuarterView> holder = new ItemViewHolder<UiQuarterView>(mLayoutInflater.inflate(res, viewGroup, false));
        holder.mContentView.setSelector(mSelector);
        return holder;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder<UiQuarterView> dayOfMonthViewHolder, int pos) {
        // Position 0 is the minimum date itself; position n is that date n years later.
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
            // Plain year difference: 2020 to 2020 is 0 and one item; a null date or selector
            // leaves -1, which becomes zero items.
            pos = maxYear - minYear;
        }
        return pos;
    }
}
