package com.alibaba.dt.cloudbi.uikit.filter.calendar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.alibaba.dt.cloudbi.uikit.filter.calendar.enums.CalendarType;
import com.alibaba.dt.cloudbi.uikit.filter.calendar.enums.DayOfWeek;
import com.alibaba.dt.cloudbi.uikit.filter.calendar.selector.SelectHandler;
import com.alibaba.dt.op.lang.util.DateUtil;
import com.alibaba.dt.opm.util.LogUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * One month as rows of seven day cells, starting at mStartDayOfWeek. The first and last row are
 * filled up with days of the neighbouring months, which are drawn disabled and cannot be picked.
 */
public class UiDayView extends AbstractUiCalendarView {

    /**
     * Day-of-month texts of every cell, whole rows only (4 to 6 rows).
     */
    protected final List<String> mDisplayList = new Vector<>(42);
    protected final byte[] mItemStatusCache = new byte[42];

    /**
     * First day of the shown month.
     */
    protected Date mDisplayMonth;
    protected DayOfWeek mStartDayOfWeek = DayOfWeek.SUNDAY;

    /**
     * Cell indices of the month's first and last day.
     */
    protected int mCurMonthStartIndex = 0;
    protected int mCurMonthEndIndex = -1;

    protected int mItemWidth;
    protected int mItemHeight;

    public UiDayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UiDayView(Context context) {
        this(context, null);
    }

    public final void setMonth(Date date) {
        // Null clears the list, which stops drawing.
        mDisplayMonth = date == null ? null : DateUtil.getStartOfMonth(date);
        resetDisplayList();
        invalidate();
    }

    /**
     * Null is rejected because the cell layout reads mStartDayOfWeek.value.
     */
    public final void setStartDayOfWeek(DayOfWeek startDayOfWeek) {
        if (startDayOfWeek == null) {
            throw new IllegalArgumentException("startDayOfWeek can not be null.");
        }
        mStartDayOfWeek = startDayOfWeek;
        resetDisplayList();
        invalidate();
    }

    protected void resetDisplayList() {
        mDisplayList.clear();
        mCurMonthStartIndex = 0;
        mCurMonthEndIndex = -1;
        if (mDisplayMonth != null) {
            final Calendar calendar = Calendar.getInstance();
            calendar.setTime(mDisplayMonth);
            // Days of the previous month before the 1st, as DayOfMonthAdapter counts them for the
            // row count.
            mCurMonthStartIndex = (calendar.get(Calendar.DAY_OF_WEEK) - mStartDayOfWeek.value + 7) % 7;
            mCurMonthEndIndex = mCurMonthStartIndex + calendar.getActualMaximum(Calendar.DAY_OF_MONTH) - 1;

            calendar.add(Calendar.DAY_OF_MONTH, -mCurMonthStartIndex);
            for (int i = 0, len = (mCurMonthEndIndex / 7 + 1) * 7; i < len; ++i) {
                mDisplayList.add(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }
        }
        resetItemSize();
    }

    protected void resetItemSize() {
        int itemWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int itemHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        int rows = mDisplayList.size() / 7;

        mItemWidth = itemWidth / 7;
        // Height is at least one text line.
        mItemHeight = rows == 0 ? 0 : Math.max(mLineHeight, itemHeight / rows);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        resetItemSize();
    }

    @Override
    protected void onItemClick(float x, float y) {
        if (mItemWidth == 0 || mItemHeight == 0) {
            return;
        }

        final int column = (int) (x / mItemWidth);
        final int index = (int) (y / mItemHeight) * 7 + column;
        // Only days of the shown month can be picked.
        if (column > 6 || index < mCurMonthStartIndex || index > mCurMonthEndIndex) {
            return;
        }
        Date selectDate = DateUtil.addDays(mDisplayMonth, index - mCurMonthStartIndex);

        if (mSelector == null || !checkSelectedDateValid(selectDate, selectDate)) {
            return;
        }

        try {
            mSelector.selectDate(selectDate);
        } catch (SelectHandler.IllegalDateException e) {
            LogUtil.e(e, "select date error.");
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mDisplayMonth == null || mItemWidth == 0 || mItemHeight == 0 || mSelector == null) {
            return;
        }

        updateStatusCache(mDisplayList, mItemStatusCache, CalendarType.DAY);
        int drawX = mItemWidth >> 1;
        int drawY = mAscent + ((mItemHeight - mLineHeight) >> 1);
        int drawYBackground = mItemHeight >> 1;
        final Iterator<String> iterator = mDisplayList.iterator();
        int index = 0;
        int circleBackgroundRadius = Math.min(mItemWidth >> 1, mItemHeight >> 1);
        // Same shrink as the week and year views.
        circleBackgroundRadius = Math.max(circleBackgroundRadius - 10, (int) (circleBackgroundRadius * 0.90));
        canvas.save();
        while (iterator.hasNext()) {
            final String text = iterator.next();
            // bit 2: selected, bit 1: disabled; days of other months count as disabled
            final boolean selected = (mItemStatusCache[index] & 2) != 0;
            final boolean disabled = index < mCurMonthStartIndex || index > mCurMonthEndIndex || (mItemStatusCache[index] & 1) != 0;
            if (selected) {
                mPaint.setColor(disabled ? mSelectedDisableTextBgColor : mSelectedTextBgColor);
                canvas.drawCircle(drawX, drawYBackground, circleBackgroundRadius, mPaint);
            }
            mPaint.setColor(selected ? mSelectedTextColor : disabled ? mDisableTextColor : mNormalTextColor);
            canvas.drawText(text, drawX, drawY, mPaint);
            if (++index % 7 == 0) {
                drawX = mItemWidth >> 1;
                drawY += mItemHeight;
                drawYBackground += mItemHeight;
            } else {
                drawX += mItemWidth;
            }
        }
        canvas.restore();
    }

    /**
     * Day distance from the month's first day, shifted by the leading cells. Dates outside the
     * shown rows give indices outside the list; the time of day is ignored.
     */
    @Override
    protected int getDateIndexInDisplayList(Date date, Calendar calendar) {
        if (date == null || calendar == null) {
            throw new IllegalArgumentException("argument can not be null.");
        }

        if (mDisplayMonth == null) {
            return -1;
        }
        return DateUtil.getBetweenDays(mDisplayMonth, date) + mCurMonthStartIndex;
    }
}
