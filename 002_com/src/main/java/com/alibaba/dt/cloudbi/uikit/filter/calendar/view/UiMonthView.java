/*
 * Shows the twelve months of one year as a 3×4 grid of labels made from a resource template.
 * setYear stores the year's start and fills the labels, and onSizeChanged sizes the cells; both
 * must happen before anything is drawn or tappable. onDraw then gets each cell's selected and
 * disabled bits from updateStatusCache and paints a circle and text for each cell. onItemClick
 * turns a touch into a month and passes that month's last day to mSelector.
 * getDateIndexInDisplayList maps a date to a cell index, and mSelector must be set for drawing and
 * picks to happen.
 */
package com.alibaba.dt.cloudbi.uikit.filter.calendar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.alibaba.dt.cloudbi.R;
import com.alibaba.dt.cloudbi.uikit.filter.calendar.enums.CalendarType;
import com.alibaba.dt.cloudbi.uikit.filter.calendar.selector.SelectHandler;
import com.alibaba.dt.op.lang.util.DateUtil;
import com.alibaba.dt.opm.util.LogUtil;

import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * The twelve months of the year given to setYear, in three rows of four.
 */
public class UiMonthView extends AbstractUiCalendarView {
    /**
     * Used by layout, hit testing and drawing. The row count of three is fixed separately, by
     * itemHeight / 3 and the 12-item list.
     */
    private static final int COLUMN_COUNT = 4;

    /**
     * One label per month in order, index 0 being January. It is empty until setYear gets a
     * non-null date.
     */
    protected final List<String> mDisplayList = new Vector<>(12);
    /**
     * Holds the status bits updateStatusCache writes on each draw, indexed like mDisplayList.
     */
    protected final byte[] mItemStatusCache = new byte[12];

    /**
     * January start of the shown year; null before setYear or after setYear(null).
     */
    protected Date mDisplayYear;

    /**
     * Set only by resetItemSize. Both stay zero until the first size change, and zero blocks
     * clicks and drawing.
     */
    protected int mItemWidth;
    protected int mItemHeight;

    /**
     * {0} is the month number, 1 to 12.
     */
    private final String mItemTemplate;

    /**
     * The template is read once here, so its text is fixed for the life of the view.
     */
    public UiMonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mItemTemplate = context.getResources().getString(R.string.kmd_ui_calendar_month_item_template);
    }

    public UiMonthView(Context context) {
        this(context, null);
    }

    /**
     * The labels do not depend on the year; only mDisplayYear changes which dates the cells stand
     * for.
     */
    public final void setYear(Date date) {
        // Normalised to the start of its year. Null clears the list, which stops drawing.
        mDisplayYear = date == null ? null : DateUtil.getStartOfYear(date);

        mDisplayList.clear();
        if (mDisplayYear != null) {
            for (int i = 1; i <= 12; ++i) {
                mDisplayList.add(MessageFormat.format(mItemTemplate, String.valueOf(i)));
            }
        }
        invalidate();
    }

    /**
     * Example: content of 402×300 gives cells 100 wide (2 px left over) and 100 tall. If height /
     * 3 is below mLineHeight, rows grow to one line height.
     */
    protected void resetItemSize() {
        int itemWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int itemHeight = getHeight() - getPaddingTop() - getPaddingBottom();

        mItemHeight = Math.max(mLineHeight, itemHeight / 3);
        mItemWidth = itemWidth / COLUMN_COUNT;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        resetItemSize();
    }

    /**
     * Example with 100×100 cells: a touch at (250, 130) gives column 2, row 1, index 6, which is
     * July.
     */
    @Override
    protected void onItemClick(float x, float y) {
        if (mItemWidth == 0 || mItemHeight == 0 || mDisplayYear == null) {
            return;
        }

        final int column = (int) (x / mItemWidth);
        final int index = (int) (y / mItemHeight) * COLUMN_COUNT + column;
        // column catches touches right of the grid, and index catches touches below the third row.
        if (column >= COLUMN_COUNT || index >= 12) {
            return;
        }
        final Date monthStart = DateUtil.addMonths(mDisplayYear, index);
        final Date monthEnd = DateUtil.getEndOfMonth(monthStart);

        // A missing selector, or a month that checkSelectedDateValid rejects, makes the tap do
        // nothing.
        if (mSelector == null || !checkSelectedDateValid(monthStart, monthEnd)) {
            return;
        }

        try {
            // Like the year view, the selector receives the month's last day.
            mSelector.selectDate(monthEnd);
        } catch (SelectHandler.IllegalDateException e) {
            // The refusal is only logged; the tap ends here.
            LogUtil.e(e, "select date error.");
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mDisplayYear == null || mItemWidth == 0 || mItemHeight == 0 || mSelector == null) {
            return;
        }

        updateStatusCache(mDisplayList, mItemStatusCache, CalendarType.MONTH);
        // drawX is the first column's centre. drawY centres the text line in the cell's spare
        // height, offset by mAscent.
        int drawX = mItemWidth >> 1;
        int drawY = mAscent + ((mItemHeight - mLineHeight) >> 1);
        int drawYBackground = mItemHeight >> 1;
        final Iterator<String> iterator = mDisplayList.iterator();
        int index = 0;
        // Half the smaller cell side, then reduced by 10 px or to 90%, whichever stays larger: 60
        // gives 54, and 200 gives 190.
        int circleBackgroundRadius = Math.min(mItemWidth >> 1, mItemHeight >> 1);
        circleBackgroundRadius = Math.max(circleBackgroundRadius - 10, (int) (circleBackgroundRadius * 0.90));
        canvas.save();
        while (iterator.hasNext()) {
            final String text = iterator.next();
            // bit 2: selected, bit 1: disabled
            final boolean selected = (mItemStatusCache[index] & 2) != 0;
            final boolean disabled = (mItemStatusCache[index] & 1) != 0;
            if (selected) {
                // A selected month that is also disabled gets its own background colour.
                mPaint.setColor(disabled ? mSelectedDisableTextBgColor : mSelectedTextBgColor);
                canvas.drawCircle(drawX, drawYBackground, circleBackgroundRadius, mPaint);
            }
            // Selected beats disabled, which beats normal.
            mPaint.setColor(selected ? mSelectedTextColor : disabled ? mDisableTextColor : mNormalTextColor);
            canvas.drawText(text, drawX, drawY, mPaint);
            // After every fourth label the pen goes back to the first column, one row down.
            if (++index % COLUMN_COUNT == 0) {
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
     * Months counted from January of the shown year; other years give indices outside 0..11.
     */
    @Override
    protected int getDateIndexInDisplayList(Date date, Calendar calendar) {
        if (date == null || calendar == null) {
            throw new IllegalArgumentException("argument can not be null.");
        }

        if (mDisplayYear == null) {
            return -1;
        }
        // The caller's calendar is overwritten. Example: shown 2023 and a date in March 2024 gives
        // 12 + 2 = 14.
        calendar.setTime(mDisplayYear);
        int beginYear = calendar.get(Calendar.YEAR);
        calendar.setTime(date);
        return (calendar.get(Calendar.YEAR) - beginYear) * 12 + calendar.get(Calendar.MONTH);
    }
}
