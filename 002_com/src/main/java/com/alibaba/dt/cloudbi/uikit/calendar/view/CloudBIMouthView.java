package com.alibaba.dt.cloudbi.uikit.calendar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import cn.aigestudio.datepicker.bizs.decors.DPDecor;
import cn.aigestudio.datepicker.bizs.themes.DPTManager;
import cn.aigestudio.datepicker.cons.DPMode;
import cn.aigestudio.datepicker.utils.MeasureUtil;

/**
 * Month grid of CloudBIDatePicker: six rows of seven days, Sunday first like the picker's week
 * titles. It starts at the current month and moves one month at a time. A tap on a day of the
 * month reports it in DPMode.SINGLE and toggles it in DPMode.MULTIPLE. Dates are written
 * "yyyy-M-d", unpadded (CloudBIDatePicker.formatSelectDate pads them).
 */
public class CloudBIMouthView extends View {

    public interface OnDateChangeListener {
        /**
         * @param month 1-12
         */
        void onMonthChange(int month);

        void onYearChange(int year);
    }

    private final DPTManager mTManager = DPTManager.getInstance();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * First day of the shown month.
     */
    private final Calendar mMonth = Calendar.getInstance();
    private final List<String> mSelectedDates = new ArrayList<>();

    private DPMode mDPMode;
    private boolean mIsTodayDisplay = true;

    private OnDateChangeListener mOnDateChangeListener;
    private CloudBIDatePicker.OnDatePickedListener mOnDatePickedListener;

    public CloudBIMouthView(Context context) {
        super(context);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(MeasureUtil.dp2px(context, 14));
        setDate(mMonth.get(Calendar.YEAR), mMonth.get(Calendar.MONTH) + 1);
    }

    /**
     * Reports the shown year and month at once, so the picker's title is filled in.
     */
    public void setOnDateChangeListener(OnDateChangeListener onDateChangeListener) {
        mOnDateChangeListener = onDateChangeListener;
        notifyDateChange();
    }

    public void setOnDatePickedListener(CloudBIDatePicker.OnDatePickedListener onDatePickedListener) {
        mOnDatePickedListener = onDatePickedListener;
    }

    /**
     * @param month 1-12
     */
    public void setDate(int year, int month) {
        mMonth.clear();
        mMonth.set(year, month - 1, 1);
        notifyDateChange();
    }

    public void scrollToUpMouth() {
        mMonth.add(Calendar.MONTH, -1);
        notifyDateChange();
    }

    public void scrollToNextMouth() {
        mMonth.add(Calendar.MONTH, 1);
        notifyDateChange();
    }

    public void setDPMode(DPMode mode) {
        mDPMode = mode;
    }

    public DPMode getDPMode() {
        return mDPMode;
    }

    /*
     * The picker's decor, festival, holiday and deferred switches: the stand-in date-picker library
     * has no decor drawing and no festival or holiday tables, so nothing is drawn for them.
     */
    public void setDPDecor(DPDecor decor) {
    }

    public void setTodayDisplay(boolean isTodayDisplay) {
        mIsTodayDisplay = isTodayDisplay;
        invalidate();
    }

    public void setFestivalDisplay(boolean isFestivalDisplay) {
    }

    public void setHolidayDisplay(boolean isHolidayDisplay) {
    }

    public void setDeferredDisplay(boolean isDeferredDisplay) {
    }

    private void notifyDateChange() {
        // The year goes first: the picker's title keeps the month part only once a year is in it.
        if (mOnDateChangeListener != null) {
            mOnDateChangeListener.onYearChange(mMonth.get(Calendar.YEAR));
            mOnDateChangeListener.onMonthChange(mMonth.get(Calendar.MONTH) + 1);
        }
        invalidate();
    }

    private int leadingDays() {
        return mMonth.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    }

    private String dateText(int day) {
        return mMonth.get(Calendar.YEAR) + "-" + (mMonth.get(Calendar.MONTH) + 1) + "-" + day;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, width * 6 / 7);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0 && getHeight() > 0) {
            int column = (int) (event.getX() * 7 / getWidth());
            int row = (int) (event.getY() * 6 / getHeight());
            int day = row * 7 + column - leadingDays() + 1;
            if (column < 7 && day >= 1 && day <= mMonth.getActualMaximum(Calendar.DAY_OF_MONTH)) {
                String date = dateText(day);
                if (mDPMode == DPMode.SINGLE) {
                    if (mOnDatePickedListener != null) {
                        mOnDatePickedListener.onDatePicked(date);
                    }
                } else if (mDPMode == DPMode.MULTIPLE) {
                    if (!mSelectedDates.remove(date)) {
                        mSelectedDates.add(date);
                    }
                }
                invalidate();
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(mTManager.colorBG());
        float cellWidth = getWidth() / 7F;
        float cellHeight = getHeight() / 6F;
        float radius = Math.min(cellWidth, cellHeight) * 0.4F;
        Calendar today = Calendar.getInstance();
        boolean thisMonth = today.get(Calendar.YEAR) == mMonth.get(Calendar.YEAR)
                && today.get(Calendar.MONTH) == mMonth.get(Calendar.MONTH);
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        int lead = leadingDays();
        for (int day = 1, max = mMonth.getActualMaximum(Calendar.DAY_OF_MONTH); day <= max; day++) {
            int index = lead + day - 1;
            int column = index % 7;
            float cx = cellWidth * column + cellWidth / 2;
            float cy = cellHeight * (index / 7) + cellHeight / 2;
            if (mSelectedDates.contains(dateText(day))) {
                mPaint.setColor(mTManager.colorBGCircle());
                canvas.drawCircle(cx, cy, radius, mPaint);
            } else if (mIsTodayDisplay && thisMonth && today.get(Calendar.DAY_OF_MONTH) == day) {
                mPaint.setColor(mTManager.colorToday());
                canvas.drawCircle(cx, cy, radius, mPaint);
            }
            mPaint.setColor(column == 0 || column == 6 ? mTManager.colorWeekend() : mTManager.colorG());
            canvas.drawText(String.valueOf(day), cx, cy - (fm.ascent + fm.descent) / 2, mPaint);
        }
    }
}
