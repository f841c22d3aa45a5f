package com.alibaba.dt.cloudbi.uikit.filter.calendar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.alibaba.dt.cloudbi.uikit.filter.calendar.enums.CalendarType;
import com.alibaba.dt.cloudbi.uikit.filter.calendar.selector.SelectHandler;
import com.alibaba.dt.op.lang.util.DateUtil;
import com.alibaba.dt.opm.util.LogUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * A single row of four consecutive fiscal years, starting at the fiscal year of the date given to
 * setYear. A fiscal year runs from 1 April to 31 March, as PeriodLabelEnum.YEAR_4 counts it. A
 * pick hands on the fiscal year's last day, and FiscalYearLayoutHandler labels a pick by that
 * day's year, so each cell shows the year in which its fiscal year ends.
 */
public class UiFiscalYearView extends AbstractUiCalendarView {

    protected final List<String> mDisplayList = new Vector<>(4);
    protected final byte[] mItemStatusCache = new byte[4];

    /**
     * Start of the first shown fiscal year.
     */
    protected Date mDisplayYear;

    protected int mItemWidth;
    protected int mItemHeight;

    public UiFiscalYearView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UiFiscalYearView(Context context) {
        this(context, null);
    }

    /**
     * 1 April of the fiscal year holding date (of the previous calendar year for January to
     * March); the time of day is kept. Null gives null.
     */
    public static Date getStartDateOfFiscalYear(Date date) {
        if (date == null) {
            return null;
        }
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        if (calendar.get(Calendar.MONTH) < Calendar.APRIL) {
            calendar.add(Calendar.YEAR, -1);
        }
        calendar.set(Calendar.MONTH, Calendar.APRIL);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTime();
    }

    public final void setYear(Date date) {
        // Null clears the list, which stops drawing.
        mDisplayYear = getStartDateOfFiscalYear(date);

        mDisplayList.clear();
        if (mDisplayYear != null) {
            final Calendar calendar = Calendar.getInstance();
            calendar.setTime(mDisplayYear);
            for (int i = 0; i < 4; ++i) {
                calendar.add(Calendar.YEAR, 1);
                mDisplayList.add(String.valueOf(calendar.get(Calendar.YEAR)));
            }
        }
        invalidate();
    }

    protected void resetItemSize() {
        int itemWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int itemHeight = getHeight() - getPaddingTop() - getPaddingBottom();

        mItemHeight = Math.max(mLineHeight, itemHeight);
        mItemWidth = itemWidth / 4;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        resetItemSize();
    }

    @Override
    protected void onItemClick(float x, float y) {
        if (mItemWidth == 0 || mItemHeight == 0 || mDisplayYear == null) {
            return;
        }

        // Only x matters because there is a single row.
        final int index = (int) (x / mItemWidth);
        if (index >= 4) {
            return;
        }
        final Date yearStart = DateUtil.addYears(mDisplayYear, index);
        final Date yearEnd = DateUtil.addDays(DateUtil.addYears(yearStart, 1), -1);

        if (mSelector == null || !checkSelectedDateValid(yearStart, yearEnd)) {
            return;
        }

        try {
            mSelector.selectDate(yearEnd);
        } catch (SelectHandler.IllegalDateException e) {
            LogUtil.e(e, "select date error.");
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mDisplayYear == null || mItemWidth == 0 || mItemHeight == 0 || mSelector == null) {
            return;
        }

        updateStatusCache(mDisplayList, mItemStatusCache, CalendarType.FISCAL_YEAR);
        int drawX = mItemWidth >> 1;
        int drawY = mAscent + ((mItemHeight - mLineHeight) >> 1);
        int drawYBackground = mItemHeight >> 1;
        int circleBackgroundRadius = Math.min(mItemWidth >> 1, mItemHeight >> 1);
        circleBackgroundRadius = Math.max(circleBackgroundRadius - 10, (int) (circleBackgroundRadius * 0.90));
        final Iterator<String> iterator = mDisplayList.iterator();
        int index = 0;
        canvas.save();
        while (iterator.hasNext()) {
            final String text = iterator.next();
            // bit 2: selected, bit 1: disabled
            final boolean selected = (mItemStatusCache[index] & 2) != 0;
            final boolean disabled = (mItemStatusCache[index] & 1) != 0;
            if (selected) {
                mPaint.setColor(disabled ? mSelectedDisableTextBgColor : mSelectedTextBgColor);
                canvas.drawCircle(drawX, drawYBackground, circleBackgroundRadius, mPaint);
            }
            mPaint.setColor(selected ? mSelectedTextColor : disabled ? mDisableTextColor : mNormalTextColor);
            canvas.drawText(text, drawX, drawY, mPaint);
            drawX += mItemWidth;
            index++;
        }
        canvas.restore();
    }

    /**
     * Fiscal years counted from the first shown one; dates outside the row give indices outside
     * 0..3.
     */
    @Override
    protected int getDateIndexInDisplayList(Date date, Calendar calendar) {
        if (date == null || calendar == null) {
            throw new IllegalArgumentException("argument can not be null.");
        }

        if (mDisplayYear == null) {
            return -1;
        }
        calendar.setTime(mDisplayYear);
        int beginYear = calendar.get(Calendar.YEAR);
        calendar.setTime(getStartDateOfFiscalYear(date));
        return calendar.get(Calendar.YEAR) - beginYear;
    }
}
