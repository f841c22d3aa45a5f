/*
 * Shows the four quarters of one year in a single row of labels made from a resource template.
 * setYear records the year's January start and fills the labels, and onSizeChanged splits the
 * width into four cells. onDraw colours each cell from the bits updateStatusCache writes, and a
 * tap passes the quarter's last day to mSelector. getDateIndexInDisplayList turns any date into a
 * quarter offset from the shown year. Nothing draws or reacts to taps until a year, a size and a
 * selector are all in place.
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
 * The four quarters of the year given to setYear, in a single row.
 */
public class UiQuarterView extends AbstractUiCalendarView {

    /**
     * Labels for quarters 1 to 4 in order; empty while mDisplayYear is null.
     */
    protected final List<String> mDisplayList = new Vector<>(4);
    /**
     * Holds per-quarter selected and disabled bits, indexed like mDisplayList and rewritten on
     * each draw.
     */
    protected final byte[] mItemStatusCache = new byte[4];

    /**
     * January start of the shown year; null before setYear or after setYear(null).
     */
    protected Date mDisplayYear;

    /**
     * Zero until the first onSizeChanged, which keeps clicks and drawing off.
     */
    protected int mItemWidth;
    protected int mItemHeight;

    /**
     * {0} is the quarter number, 1 to 4.
     */
    private final String mItemTemplate;

    /**
     * The template is read once, so the label text is fixed for the life of the view.
     */
    public UiQuarterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mItemTemplate = context.getResources().getString(R.string.kmd_ui_calendar_quarter_item_template);
    }

    public UiQuarterView(Context context) {
        this(context, null);
    }

    /**
     * The labels are the same for every year; only mDisplayYear decides which dates the cells
     * stand for.
     */
    public final void setYear(Date date) {
        // Normalised to the start of its year. Null clears the list, which stops drawing.
        mDisplayYear = date == null ? null : DateUtil.getStartOfYear(date);

        mDisplayList.clear();
        if (mDisplayYear != null) {
            for (int i = 1; i <= 4; ++i) {
                mDisplayList.add(MessageFormat.format(mItemTemplate, String.valueOf(i)));
            }
        }
        invalidate();
    }

    /**
     * Example: 400 px of content width gives four cells of 100. The height is the full content
     * height, but never less than one text line.
     */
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
        // Example with 100 px cells: a touch at x = 250 gives index 2. A touch at 400 or beyond
        // lands past the last cell and is ignored.
        if (index >= 4) {
            return;
        }
        // Index 2 gives 6 months after January, which is 1 July. getEndOfQuarter then gives the
        // matching end.
        final Date quarterStart = DateUtil.addMonths(mDisplayYear, index * 3);
        final Date quarterEnd = DateUtil.getEndOfQuarter(quarterStart);

        // A missing selector, or a quarter that checkSelectedDateValid rejects, makes the tap do
        // nothing.
        if (mSelector == null || !checkSelectedDateValid(quarterStart, quarterEnd)) {
            return;
        }

        try {
            // Like the year view, the selector receives the quarter's last day.
            mSelector.selectDate(quarterEnd);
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

        updateStatusCache(mDisplayList, mItemStatusCache, CalendarType.QUARTER);
        // Text is centred in each cell: horizontally at half the width, and vertically by half the
        // spare height plus mAscent.
        int drawX = mItemWidth >> 1;
        int drawY = mAscent + ((mItemHeight - mLineHeight) >> 1);
        int drawYBackground = mItemHeight >> 1;
        // Example: 100×80 cells give min(50, 40) = 40, then max(30, 36) = 36.
        int circleBackgroundRadius = Math.min(mItemWidth >> 1, mItemHeight >> 1);
        circleBackgroundRadius = Math.max(circleBackgroundRadius - 10, (int) (circleBackgroundRadius * 0.90));
        final Iterator<String> iterator = mDisplayList.iterator();
        int index = 0;
        // Paired with restore below, so the drawing leaves the canvas state as it found it.
        canvas.save();
        while (iterator.hasNext()) {
            final String text = iterator.next();
            // bit 2: selected, bit 1: disabled
            final boolean selected = (mItemStatusCache[index] & 2) != 0;
            final boolean disabled = (mItemStatusCache[index] & 1) != 0;
            if (selected) {
                // A selected quarter that is also disabled gets its own background colour.
                mPaint.setColor(disabled ? mSelectedDisableTextBgColor : mSelectedTextBgColor);
                canvas.drawCircle(drawX, drawYBackground, circleBackgroundRadius, mPaint);
            }
            // Selected beats disabled, which beats normal.
            mPaint.setColor(selected ? mSelectedTextColor : disabled ? mDisableTextColor : mNormalTextColor);
            canvas.drawText(text, drawX, drawY, mPaint);
            drawX += mItemWidth;
            index++;
        }
        canvas.restore();
    }

    /**
     * Quarters counted from the first quarter of the shown year; other years give indices outside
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
        // The caller's calendar is overwritten. Examples with shown 2023: November 2023 gives 0 +
        // 10 / 3 = 3, and February 2022 gives -4 + 0 = -4.
        calendar.setTime(mDisplayYear);
        int beginYear = calendar.get(Calendar.YEAR);
        calendar.setTime(date);
        return (calendar.get(Calendar.YEAR) - beginYear) * 4 + calendar.get(Calendar.MONTH) / 3;
    }
}
