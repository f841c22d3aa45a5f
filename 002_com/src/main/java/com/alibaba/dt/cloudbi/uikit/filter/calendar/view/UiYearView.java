/*
 * Shows four consecutive years in a single row, starting from the year that contains the date
 * given to setYear. A tap picks the year under the x position and selects its span from the first
 * to the last day. onSizeChanged recomputes the cell size. onDraw needs a year, a nonzero cell
 * size and a selector before it draws anything. getDateIndexInDisplayList maps a date to its cell
 * by year difference.
 */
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

public class UiYearView extends AbstractUiCalendarView {

    /**
     * Four year labels in display order; their positions match the entries of mItemStatusCache.
     */
    protected final List<String> mDisplayList = new Vector<>(4);
    protected final byte[] mItemStatusCache = new byte[4];

    protected Date mDisplayYear;

    protected int mItemWidth;
    protected int mItemHeight;

    public UiYearView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UiYearView(Context context) {
        this(context, null);
    }

    public final void setYear(Date date) {
        // Normalised to the start of the year, so every later offset counts whole years from the
        // first day.
        mDisplayYear = date == null ? null : DateUtil.getStartOfYear(date);

        mDisplayList.clear();
        if (mDisplayYear == null) {
            return;
        }

        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(mDisplayYear);
        for (int i = 0; i < 4; ++i) {
            mDisplayList.add(String.valueOf(calendar.get(Calendar.YEAR)));
            calendar.add(Calendar.YEAR, 1);
        }
    }

    protected void resetItemSize() {
        int itemWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int itemHeight = getHeight() - getPaddingTop() - getPaddingBottom();

        // The height is never less than one text line. The width is split evenly into four cells,
        // with any remainder left unused.
        mItemHeight = Math.max(mLineHeight, itemHeight);
        mItemWidth = itemWidth / 4;
    }

    @Override
    protected void onItemClick(float x, float y) {
        if (mItemWidth == 0 || mItemHeight == 0) {
            return;
        }

        // Only x picks the cell. Taps to the right of the fourth whole cell give an index of 4 or
        // more and are ignored.
        final int index = (int) (x / mItemWidth);
        if (index >= 4) {
            return;
        }
        Date[] edgeDateOfMonth = getEdgeDatesOfYear(index);

        if (mSelector == null || !checkSelectedDateValid(edgeDateOfMonth[0], edgeDateOfMonth[1])) {
            return;
        }

        try {
            // As in the other views, the selector receives the end of the span, the year's last
            // day.
            mSelector.selectDate(edgeDateOfMonth[1]);
        } catch (SelectHandler.IllegalDateException e) {
            LogUtil.e(e, "select date error.");
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        resetItemSize();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mDisplayYear == null || mItemWidth == 0 || mItemHeight == 0 || mSelector == null) {
            return;
        }

        updateStatusCache(mDisplayList, mItemStatusCache, CalendarType.YEAR);
        int drawX = mItemWidth >> 1;
        // Centres the text baseline vertically. drawYBackground is the cell's midpoint, where the
        // selection circle is centred.
        int drawY = mAscent + ((mItemHeight - mLineHeight) >> 1);
        int drawYBackground = mItemHeight >> 1;
        final Iterator<String> iterator = mDisplayList.iterator();
        int index = 0;
        int circleBackgroundRadius = Math.min(mItemWidth >> 1, mItemHeight >> 1);
        // The radius shrinks by the smaller of 10 pixels or 10%, the same rule the week view uses.
        circleBackgroundRadius = Math.max(circleBackgroundRadius - 10, (int) (circleBackgroundRadius * 0.90));
        canvas.save();
        while (iterator.hasNext()) {
            final String text = iterator.next();
            // bit 2: selected, bit 1: disabled
            final boolean selected = (mItemStatusCache[index] & 2) != 0;
            final boolean disabled = (mItemStatusCache[index] & 1) != 0;
            if (selected) {
                if (!disabled) {
                    mPaint.setColor(mSelectedTextBgColor);// selected bg color
                } else {
                    mPaint.setColor(mSelectedDisableTextBgColor); // selected disabled text background
                }
                canvas.drawCircle(drawX, drawYBackground, circleBackgroundRadius, mPaint);
            }
            mPaint.setColor(selected ? mSelectedTextColor : disabled ? mDisableTextColor : mNormalTextColor);
            canvas.drawText(text, drawX, drawY, mPaint);
            // The wrap after every fourth item keeps the loop shaped like the other grids,
            // although the list holds only four entries.
            if (++index % 4 == 0) {
                drawX = mItemWidth >> 1;
                drawY += mItemHeight;
                drawYBackground += mItemHeight;
            } else {
                drawX += mItemWidth;
            }
        }
        canvas.restore();
    }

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
        calendar.setTime(date);
        int currentYear = calendar.get(Calendar.YEAR);
        // The result is not clamped to the four cells. It is negative for earlier years and 4 or
        // more for years past the last shown one.
        return currentYear - beginYear;
    }

    private Date[] getEdgeDatesOfYear(int index) {
        Date[] edgeDates = new Date[2];
        if (mDisplayYear == null) {
            return edgeDates;
        }

        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(mDisplayYear);
        calendar.add(Calendar.YEAR, index);
        edgeDates[0] = calendar.getTime();
        calendar.add(Calendar.YEAR, 1);
        // Adding one year and then stepping back one day lands on the last day of the chosen year.
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        edgeDates[1] = calendar.getTime();
        return edgeDates;
    }
}
