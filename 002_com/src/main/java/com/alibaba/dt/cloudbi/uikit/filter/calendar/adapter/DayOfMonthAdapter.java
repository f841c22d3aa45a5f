/*
 * Feeds a RecyclerView one item per calendar month, from the minimum date's month through the
 * maximum date's month, each titled with the month and showing a day grid. The item count is fixed
 * in the constructor, and binding reaches each month by adding its position in months to the
 * minimum date. The view type is the number of week rows the month needs, which picks one of three
 * layouts when a holder is created; the selector and first weekday are set on the content view
 * only then.
 */
package com.alibaba.dt.cloudbi.uikit.filter.calendar.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.alibaba.dt.cloudbi.R;
import com.alibaba.dt.cloudbi.uikit.filter.calendar.enums.DayOfWeek;
import com.alibaba.dt.cloudbi.uikit.filter.calendar.selector.SelectHandler;
import com.alibaba.dt.cloudbi.uikit.filter.calendar.view.UiDayView;
import com.alibaba.dt.op.lang.util.DateUtil;

import java.util.Calendar;
import java.util.Date;

public class DayOfMonthAdapter extends RecyclerView.Adapter<ItemViewHolder<UiDayView>> implements CalendarAdapter {

    private final LayoutInflater mLayoutInflater;
    private final SelectHandler mSelector;
    private final DayOfWeek mStartDayOfWeek;
    private final String mTitleFormat;
    /**
     * Months shown, counting both end months; zero when the maximum date's month precedes the
     * minimum's.
     */
    private final int monthDiff;

    /**
     * Scratch calendar reused by getMonthLine; each call resets its time before reading it.
     */
    private final Calendar mCalendar = Calendar.getInstance();

    public DayOfMonthAdapter(@NonNull Context context, @NonNull SelectHandler selectHandler, @NonNull DayOfWeek startDayOfWeek) {
        mLayoutInflater = LayoutInflater.from(context);
        mSelector = selectHandler;
        // getItemPos reads only mSelector, so this must follow that assignment; minimum March 2020
        // and maximum February 2021 give position 11 and 12 items, and anything below 0 becomes 0.
        monthDiff = Math.max(getItemPos(selectHandler.getMaximumDate()) + 1, 0);
        mStartDayOfWeek = startDayOfWeek;
        mTitleFormat = context.getResources().getString(R.string.kmd_ui_calendar_year_month_format);
    }

    @Override
    public ItemViewHolder<UiDayView> onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        int res;
        // viewType is the row count from getItemViewType; any value other than 4 or 6 uses the
        // five-row layout.
        switch (viewType) {
            case 4:
                res = R.layout.layout_calendar_day_of_month_item_4line;
                break;
            case 6:
                res = R.layout.layout_calendar_day_of_month_item_6line;
                break;
            case 5:
            default:
                res = R.layout.layout_calendar_day_of_month_item_5line;
                break;
        }
        ItemViewHolder<UiDayView> holder = new ItemViewHolder<UiDayView>(mLayoutInflater.inflate(res, viewGroup, false));
        holder.mContentView.setSelector(mSelector);
        holder.mContentView.setStartDayOfWeek(mStartDayOfWeek);
        return holder;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder<UiDayView> dayOfMonthViewHolder, int pos) {
        // Position 0 is the minimum date's month, position n the month n months later.
        final Date date = DateUtil.addMonths(mSelector.getMinimumDate(), pos);
        dayOfMonthViewHolder.mTitleView.setText(DateUtil.formatDateToStr(date, mTitleFormat));
        dayOfMonthViewHolder.mContentView.setMonth(date);
    }

    @Override
    public int getItemCount() {
        return monthDiff;
    }

    @Override
    public int getItemViewType(int position) {
        // Months with equal row counts share a view type, so a recycled holder has a grid of the
        // right height.
        return getMonthLine(position);
    }

    private int getMonthLine(int pos) {
        mCalendar.setTime(mSelector.getMinimumDate());
        mCalendar.add(Calendar.MONTH, pos);

        // Day 1 is set after adding months, so the weekday read next is the one the month starts
        // on.
        mCalendar.set(Calendar.DAY_OF_MONTH, 1);
        int startDayOfWeek = mCalendar.get(Calendar.DAY_OF_WEEK);

        // One month forward and one day back reaches the month's last day, whose number is the
        // month's length.
        mCalendar.add(Calendar.MONTH, 1);
        mCalendar.add(Calendar.DATE, -1);
        int endDayOfWeek = mCalendar.get(Calendar.DAY_OF_WEEK);
        int monthLen = mCalendar.get(Calendar.DAY_OF_MONTH);

        // Blank cells before day 1: the gap from the configured first weekday to the month's first
        // weekday; +7 keeps the operand non-negative so % yields 0 to 6.
        int preMonthLen = (startDayOfWeek - mStartDayOfWeek.value + 7) % 7;
        // Cells after the last day that complete the final row, also 0 to 6.
        int nextMonthLen = 6 - (endDayOfWeek - mStartDayOfWeek.value + 7) % 7;
        // The padded total is always a multiple of 7; February 2021 (28 days, Monday to Sunday)
        // with a start value of 2 gives pre 0, next 0 and 4 rows.
        return (monthLen + preMonthLen + nextMonthLen) / 7;
    }

    @Override
    public int getItemPos(Date date) {
        // Stays -1 for a null selector or date, which the constructor turns into zero items.
        int pos = -1;
        if (null != mSelector && null != date) {
            final Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            final int maxYear = calendar.get(Calendar.YEAR);
            final int maxMonth = calendar.get(Calendar.MONTH);
            calendar.setTime(mSelector.getMinimumDate());
            final int minYear = calendar.get(Calendar.YEAR);
            final int minMonth = calendar.get(Calendar.MONTH);

            // Days are ignored and Calendar.MONTH is zero-based: minimum November 2020 and date
            // February 2021 give 1 * 12 + (1 - 10) = 3.
            pos = (maxYear - minYear) * 12 + (maxMonth - minMonth);
        }
        return pos;
    }
}
