/*
 * Draws a month grid of day cells in rows of seven, where a tap selects the whole week of the
 * tapped row rather than a single day. resetDisplayList builds two per-row lists beside the
 * inherited day list: a week-number label and a label with the week's first and last dates. onDraw
 * reads both lists by row (index / 7). Unselected rows show the week label above the first cell. A
 * selected row is painted as one rounded band that carries the range text. Tap handling turns a
 * row into its first and last dates and passes the last date to the selector.
 */
package com.alibaba.dt.cloudbi.uikit.filter.calendar.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.alibaba.dt.cloudbi.R;
import com.alibaba.dt.cloudbi.uikit.filter.calendar.enums.CalendarType;
import com.alibaba.dt.cloudbi.uikit.filter.calendar.selector.SelectHandler;
import com.alibaba.dt.cloudbi.uikit.filter.calendar.util.CalendarUtil;
import com.alibaba.dt.op.lang.util.DateUtil;
import com.alibaba.dt.opm.util.LogUtil;

import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class UiWeekView extends UiDayView {

    /*
     周
     */
    protected int mSubTextLineHeight = 0;
    protected int mSubTextAscent = 0;

    /* 行文字画笔 */
    protected Paint mSubTextPaint;

    /**
     * One entry per grid row, holding the formatted week-of-year label drawn in the row's first
     * cell.
     */
    private final List<String> mWeekList = new Vector<>(6);
    /**
     * One entry per grid row, holding the week label followed by the row's first and last dates,
     * drawn across a selected row.
     */
    private final List<String> mWeekRangeList = new Vector<>(6);

    private String mWeekTextTemplate;
    private RectF mItemRect = new RectF();

    public UiWeekView(Context context, AttributeSet attrs) {
        super(context, attrs);

        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.UiCalendarViewAttrs);

        // Falls back to 12 when the attribute set gives no subTextSize.
        float subTextSize = a.getDimension(R.styleable.UiCalendarViewAttrs_subTextSize, 12);
        a.recycle();

        mWeekTextTemplate = context.getResources().getString(R.string.kmd_ui_calendar_week_format);

        mSubTextPaint = new Paint();
        mSubTextPaint.setTextSize(subTextSize);
        mSubTextPaint.setColor(mDisableTextColor);
        mSubTextPaint.setTextAlign(Paint.Align.LEFT);
        mSubTextPaint.setAntiAlias(true);
        mSubTextPaint.setStyle(Paint.Style.FILL);

        Paint.FontMetrics fm = mSubTextPaint.getFontMetrics();
        // Rounded up so the full glyph height fits; onDraw shifts the day numbers down by this
        // amount to leave room for the week label.
        mSubTextLineHeight = (int) Math.ceil(fm.descent - fm.ascent);
        mSubTextAscent = (int) Math.ceil(Math.abs(fm.ascent));
    }

    public UiWeekView(Context context) {
        this(context, null);
    }

    @Override
    protected void onItemClick(float x, float y) {
        if (mItemWidth == 0 || mItemHeight == 0) {
            return;
        }

        final int row = (int) (y / mItemHeight);
        // The grid starts mCurMonthStartIndex days before mDisplayMonth, so cell row*7 maps to
        // that offset. With a start index of 3, row 1 gives days +4 to +10 from the month's first
        // day.
        Date selectBeginDate = DateUtil.addDays(mDisplayMonth, row * 7 - mCurMonthStartIndex);
        Date selectEndDate = DateUtil.addDays(mDisplayMonth, row * 7 + 6 - mCurMonthStartIndex);

        if (mSelector == null || !checkSelectedDateValid(selectBeginDate, selectEndDate)) {
            return;
        }

        try {
            // Only the row's last day is handed to the selector, after both edges pass
            // checkSelectedDateValid.
            mSelector.selectDate(selectEndDate);
        } catch (SelectHandler.IllegalDateException e) {
            LogUtil.e(e, "select date error.");
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mDisplayMonth == null || mItemWidth == 0 || mItemHeight == 0 || mSelector == null) {
            return;
        }

        updateStatusCache(mDisplayList, mItemStatusCache, CalendarType.WEEK);
        int drawX = mItemWidth >> 1;
        // Centres the day text within the cell, pushed down by the sub-text line height so the
        // week label fits above it.
        int drawY = mAscent + ((mItemHeight - mLineHeight + mSubTextLineHeight) >> 1);
        int drawXRoundRect = 0;

        final Iterator<String> iterator = mDisplayList.iterator();
        int index = 0;
        int circleBackgroundRadius = Math.min(mItemWidth >> 1, mItemHeight >> 1);
        // Shrinks the radius by whichever is smaller, 10 pixels or 10%. A radius of 50 becomes
        // max(40, 45) = 45, and a radius of 200 becomes max(190, 180) = 190.
        circleBackgroundRadius = Math.max(circleBackgroundRadius - 10, (int) (circleBackgroundRadius * 0.90));
        // Subtraction binds before the shift, so this is (mItemHeight - 2r) / 2, which centres the
        // band vertically in the row.
        int drawYRoundRect = mItemHeight - circleBackgroundRadius * 2 >> 1;
        canvas.save();
        while (iterator.hasNext()) {
            final String text = iterator.next();
            // bit 2: selected, bit 1: disabled
            final boolean selected = (mItemStatusCache[index] & 2) != 0;
            // Padding cells from the neighbouring months count as disabled even when their status
            // bit is clear.
            final boolean disabled = index < mCurMonthStartIndex || index > mCurMonthEndIndex || (mItemStatusCache[index] & 1) != 0;
            if (selected) {
                if (!disabled) {
                    mPaint.setColor(mSelectedTextBgColor); // selected bg color
                } else {
                    mPaint.setColor(mSelectedDisableTextBgColor); // selected disabled text background
                }

                mItemRect.set(drawXRoundRect, drawYRoundRect, drawXRoundRect + mItemWidth, drawYRoundRect + (circleBackgroundRadius << 1));
                // A selected row becomes one band. The first column gets a left half-disc plus a
                // rect from its centre, the last column mirrors it on the right, and the middle
                // columns are plain rects. The day numbers of a selected row are not drawn.
                if (index % 7 == 0) {

                    canvas.drawArc(mItemRect, 90, 180, true, mPaint);
                    mItemRect.left += circleBackgroundRadius;
                    canvas.drawRect(mItemRect, mPaint);
                } else if (index % 7 < 6) {
                    canvas.drawRect(mItemRect, mPaint);
                    mPaint.setColor(mSelectedTextColor);
                    // Drawn at 3.5 item widths, the middle of the seven-column row. Each of the
                    // five middle cells draws the same text at the same spot.
                    canvas.drawText(mWeekRangeList.get(index / 7), (float) (3.5 * mItemWidth), drawY - (mSubTextLineHeight >> 1), mPaint);
                } else {
                    canvas.drawArc(mItemRect, -90, 180, true, mPaint);
                    mItemRect.right -= circleBackgroundRadius;
                    canvas.drawRect(mItemRect, mPaint);

                }
            } else {
                if (index % 7 == 0) {

                    // The week label sits at a fixed left offset of 20, its baseline set one
                    // sub-text line above the day text's top.
                    canvas.drawText(mWeekList.get(index / 7), 20, drawY - mAscent - mSubTextLineHeight + mSubTextAscent, mSubTextPaint);
                }
                mPaint.setColor(disabled ? mDisableTextColor : mNormalTextColor);
                canvas.drawText(text, drawX, drawY, mPaint);
            }
            index++;
            // After the seventh cell, the x positions go back to the first column and both y
            // positions move down one row.
            if (index % 7 == 0) {
                drawX = mItemWidth >> 1;
                drawXRoundRect = 0;
                drawY += mItemHeight;
                drawYRoundRect += mItemHeight;
            } else {
                drawX += mItemWidth;
                drawXRoundRect += mItemWidth;
            }
        }
        canvas.restore();
    }

    @Override
    protected void resetDisplayList() {
        super.resetDisplayList();

        mWeekList.clear();
        mWeekRangeList.clear();
        if (mDisplayMonth == null) {
            return;
        }
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(mDisplayMonth);
        // Rewinds to the date of the grid's first cell, so each row's labels describe the days
        // actually shown in it.
        if (mCurMonthStartIndex > 0) {
            calendar.add(Calendar.DAY_OF_MONTH, -mCurMonthStartIndex);
        }

        // fill week list
        final int len = mDisplayList.size() / 7;
        for (int i = 0; i < len; ++i) {
            String str = formatWeekText(CalendarUtil.getWeekOfYear(calendar.getTime(), mStartDayOfWeek));
            mWeekList.add(str);
            final String weekEndStr = str + "（" + DateUtil.formatDateToStrDay(calendar.getTime()) + "至";
            // Moves to the row's last day for the end date, then one more day to reach the next
            // row's first day.
            calendar.add(Calendar.DAY_OF_MONTH, 6);
            mWeekRangeList.add(weekEndStr + DateUtil.formatDateToStrDay(calendar.getTime()) + "）");
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    private String formatWeekText(int weekNo) {
        // With no template, the week number is shown as a bare integer.
        return mWeekTextTemplate == null ? String.valueOf(weekNo) : MessageFormat.format(mWeekTextTemplate, weekNo);
    }
}
