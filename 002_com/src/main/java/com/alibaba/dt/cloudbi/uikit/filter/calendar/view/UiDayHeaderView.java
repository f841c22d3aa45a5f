/*
 * Draws one row of seven weekday labels, each centered in an equal-width column, starting from the
 * day set by setStartDayOfWeek and wrapping round the week. Labels come from XML attributes in
 * Sunday-to-Saturday order, with built-in fallback text for any that are missing.
 */
package com.alibaba.dt.cloudbi.uikit.filter.calendar.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.dt.cloudbi.R;
import com.alibaba.dt.cloudbi.uikit.filter.calendar.enums.DayOfWeek;

public class UiDayHeaderView extends View {
    protected static final int DEFAULT_TEXT_COLOR = Color.parseColor("#333333");
    /**
     * Fallback labels in the same Sunday-first order as mDisplayList, used per position when an
     * attribute gives no text.
     */
    private static final String[] DEFAULT_DAY_TEXT = {"日", "一", "二", "三", "四", "五", "六"};

    protected Paint mPaint;
    private DayOfWeek mStartDayOfWeek = DayOfWeek.SUNDAY;
    protected int mLineHeight = 0;
    protected int mAscent = 0;

    /**
     * Index 0 is Sunday and index 6 is Saturday; entries stay null when the matching attribute is
     * not set.
     */
    private final String[] mDisplayList = new String[7];


    public UiDayHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.UiDayOfMonthHeaderViewAttrs);
        float textSize = typedArray.getDimension(R.styleable.UiDayOfMonthHeaderViewAttrs_textSize, 14);
        int textColor = typedArray.getColor(R.styleable.UiDayOfMonthHeaderViewAttrs_textColor, DEFAULT_TEXT_COLOR);
        mDisplayList[0] = typedArray.getString(R.styleable.UiDayOfMonthHeaderViewAttrs_textSunday);
        mDisplayList[1] = typedArray.getString(R.styleable.UiDayOfMonthHeaderViewAttrs_textMonday);
        mDisplayList[2] = typedArray.getString(R.styleable.UiDayOfMonthHeaderViewAttrs_textTuesday);
        mDisplayList[3] = typedArray.getString(R.styleable.UiDayOfMonthHeaderViewAttrs_textWednesday);
        mDisplayList[4] = typedArray.getString(R.styleable.UiDayOfMonthHeaderViewAttrs_textThursday);
        mDisplayList[5] = typedArray.getString(R.styleable.UiDayOfMonthHeaderViewAttrs_textFriday);
        mDisplayList[6] = typedArray.getString(R.styleable.UiDayOfMonthHeaderViewAttrs_textSaturday);
        typedArray.recycle();

        mPaint = new Paint();
        mPaint.setTextSize(textSize);
        mPaint.setColor(textColor);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);

        Paint.FontMetrics fm = mPaint.getFontMetrics();
        mLineHeight = (int) (Math.ceil(fm.descent - fm.ascent));
        mAscent = (int) Math.ceil(Math.abs(fm.ascent));
    }

    public UiDayHeaderView(Context context) {
        this(context, null);
    }

    /**
     * Rejects null because onDraw reads the start day's value without a check.
     */
    public void setStartDayOfWeek(DayOfWeek startDayOfWeek) {
        if (startDayOfWeek == null) {
            throw new IllegalArgumentException("startDayOfWeek can not be null.");
        }
        mStartDayOfWeek = startDayOfWeek;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Integer division, so up to six pixels of leftover width stay empty at the right edge.
        int itemWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / 7;
        int height = getHeight() - getPaddingTop() - getPaddingBottom();

        if (itemWidth <= 0 || height <= 0) {
            return;
        }

        int startX = getPaddingLeft() + (itemWidth >> 1);
        // Baseline so the text line is vertically centered; e.g. paddingTop 0, height 40, line
        // height 20 and ascent 15 give a baseline of 15 + 10 = 25.
        int startY = getPaddingTop() + mAscent + ((height - mLineHeight) >> 1);

        canvas.save();
        // Starts at value - 1 and wraps with % 7; e.g. a start value of 2 draws labels 1 to 6 and
        // then label 0, so the week runs from Monday to Sunday.
        for (int i = mStartDayOfWeek.value - 1, len = i + 7; i < len; ++i) {
            String dayText = mDisplayList[i % 7];
            if (dayText == null) {
                dayText = DEFAULT_DAY_TEXT[i % 7];
            }
            canvas.drawText(dayText, startX, startY, mPaint);
            startX += itemWidth;
        }
        canvas.restore();
    }
}
