/*
 * Vertical calendar widget built in code. It has a title bar with previous and next buttons around
 * a year-month label, a row of weekday names, and a CloudBIMouthView month grid. The constructor
 * installs CloudBIDatePickerTheme on the shared DPTManager before reading any colors, then adds
 * the three rows in that order. The month view reports year and month changes back, and the label
 * is rebuilt from those callbacks. The public setters forward settings to the month view. The
 * listener setters check the current DPMode, so setMode must be called before them.
 */
package com.alibaba.dt.cloudbi.uikit.calendar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.aigestudio.datepicker.bizs.decors.DPDecor;
import cn.aigestudio.datepicker.bizs.languages.DPLManager;
import cn.aigestudio.datepicker.bizs.themes.DPTManager;
import cn.aigestudio.datepicker.cons.DPMode;
import cn.aigestudio.datepicker.utils.MeasureUtil;

import com.alibaba.dt.cloudbi.R;
import com.alibaba.dt.cloudbi.uikit.calendar.themes.CloudBIDatePickerTheme;
import com.alibaba.dt.op.lang.util.StringUtil;
import com.alibaba.dt.opm.oneui.text.IconFontView;

import java.util.List;

/**
 * 日历控件入口
 *
 */

public class CloudBIDatePicker extends android.widget.LinearLayout {

    /**
     * Callback for single-date mode; it is handed straight to the month view.
     */
    public interface OnDatePickedListener {

        /**
         * 选中的日期
         *
         * @param date 选中的日期
         */
        void onDatePicked(String date);

    }

    /**
     * Callback for multi-date mode; the picker keeps it in onDateSelectedListener.
     */
    public interface OnDateSelectedListener {
        /**
         * 选中的日期
         * @param dates 选中的日期列表
         */
        void onDateSelected(List<String> dates);
    }

    /**
     * Month grid that holds date display and selection; the title buttons scroll it and most
     * setters delegate to it.
     */
    private CloudBIMouthView cloudBIMouthView;

    private IconFontView tvPreMonth;
    private TextView tvMonth;
    private IconFontView tvNextMonth;

    /**
     * Shared theme and language managers; colors, weekday names, month names and the BC prefix are
     * read from them.
     */
    private DPTManager mTManager;
    private DPLManager mLManager;

    private OnDateSelectedListener onDateSelectedListener;

    public CloudBIDatePicker(Context context) {
        this(context, null);
    }

    public CloudBIDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Installs the theme on the shared manager before any color is read, so every color lookup
        // below comes after it.
        DPTManager.getInstance().initCalendar(new CloudBIDatePickerTheme());
        mTManager = DPTManager.getInstance();
        mLManager = DPLManager.getInstance();
        setOrientation(VERTICAL);
        setBackgroundColor(mTManager.colorTitleBG());
        LayoutParams llParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        RelativeLayout rlTitle = new RelativeLayout(context);
        rlTitle.setBackgroundColor(mTManager.colorTitleBG());
        // 10dp padding on every side of the title bar, converted to pixels for setPadding.
        rlTitle.setPadding(MeasureUtil.dp2px(context, 10), MeasureUtil.dp2px(context, 10),
                MeasureUtil.dp2px(context, 10), MeasureUtil.dp2px(context, 10));
        LinearLayout llWeek = new LinearLayout(context);
        llWeek.setBackgroundColor(mTManager.colorTitleBG());
        llWeek.setOrientation(HORIZONTAL);
        llWeek.setPadding(0, MeasureUtil.dp2px(context, 5), 0, MeasureUtil.dp2px(context, 5));
        // Weight 1 on each weekday label spreads the labels across the width of the row.
        LayoutParams lpWeek = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpWeek.weight = 1;

        // The previous button sits at the left edge, the label in the center and the next button
        // at the right edge, all vertically centered.
        RelativeLayout.LayoutParams lpPreMonth = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpPreMonth.addRule(RelativeLayout.CENTER_VERTICAL);
        RelativeLayout.LayoutParams lpMonth = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpMonth.addRule(RelativeLayout.CENTER_IN_PARENT);
        RelativeLayout.LayoutParams lpNextMohth = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpNextMohth.addRule(RelativeLayout.CENTER_VERTICAL);
        lpNextMohth.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        tvPreMonth = new IconFontView(context);
        tvPreMonth.setText(R.string.iconfont_date_pre);
        tvPreMonth.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        tvPreMonth.setTextColor(mTManager.colorTitle());
        // cloudBIMouthView is assigned later in this constructor; clicks can only arrive after
        // construction, so the field is set by then.
        tvPreMonth.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                cloudBIMouthView.scrollToUpMouth();
            }
        });
        tvMonth = new TextView(context);
        // Starts empty; the month view's callbacks fill in the year and month.
        tvMonth.setText("");
        tvMonth.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        tvMonth.setTextColor(mTManager.colorTitle());
        tvNextMonth = new IconFontView(context);
        tvNextMonth.setText(R.string.iconfont_date_down);
        tvNextMonth.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        tvNextMonth.setTextColor(mTManager.colorTitle());
        tvNextMonth.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                cloudBIMouthView.scrollToNextMouth();
                if (null != onDateSelectedListener) {
                }
            }
        });

        rlTitle.addView(tvPreMonth, lpPreMonth);
        rlTitle.addView(tvMonth, lpMonth);
        rlTitle.addView(tvNextMonth, lpNextMohth);
        addView(rlTitle, llParams);

        // One label per entry of titleWeek, in the language manager's order.
        for (int i = 0; i < mLManager.titleWeek().length; i++) {
            TextView tvWeek = new TextView(context);
            tvWeek.setText(mLManager.titleWeek()[i]);
            tvWeek.setGravity(Gravity.CENTER);
            tvWeek.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            tvWeek.setTextColor(mTManager.colorTitle());
            llWeek.addView(tvWeek, lpWeek);
        }
        addView(llWeek, llParams);

        cloudBIMouthView = new CloudBIMouthView(context);
        // The label has the form <year>年<month>. Each callback rewrites only its own half around
        // the 年 marker and keeps the other half.
        cloudBIMouthView.setOnDateChangeListener(new CloudBIMouthView.OnDateChangeListener() {
            @Override
            public void onMonthChange(int month) {
                // month is 1-based, so month 3 reads titleMonth()[2]; the value must be in the
                // range 1 to 12.
                String mouth = mLManager.titleMonth()[month - 1];
                String oldText = tvMonth.getText().toString();
                // Before any year is shown there is no 年, so the month name stands alone.
                // Otherwise the text up to and including 年 is kept and the new month name is
                // appended.
                if (oldText == null || oldText.indexOf("年") <= -1) {
                    tvMonth.setText(mouth);
                } else {
                    String newText = oldText.substring(0,oldText.indexOf("年") + 1);
                    tvMonth.setText(newText + mouth);
                }
            }

            @Override
            public void onYearChange(int year) {
                String tmp = String.valueOf(year);
                // A negative year has its minus sign replaced by titleBC, so -200 is shown as the
                // titleBC text followed by 200.
                if (tmp.startsWith("-")) {
                    tmp = tmp.replace("-", mLManager.titleBC());
                }
                String oldText = tvMonth.getText().toString();
                // With no 年 yet, the year is shown with 年 appended. Otherwise 年 and the month
                // after it are kept, and only the year in front is replaced.
                if (oldText == null || oldText.indexOf("年") <= -1) {
                    tvMonth.setText(tmp + "年");
                } else {
                    String newText = oldText.substring(oldText.indexOf("年"));
                    tvMonth.setText(tmp + newText);
                }
            }
        });
        addView(cloudBIMouthView, llParams);
    }

    /**
     * Clamps month into the range 1 to 12 before passing it on, so 0 becomes 1 and 13 becomes 12;
     * year is passed on unchecked.
     */
    public void setDate(int year, int month) {
        if (month < 1) {
            month = 1;
        }
        if (month > 12) {
            month = 12;
        }
        cloudBIMouthView.setDate(year, month);
    }

    /**
     * This and the display setters below only forward their argument to the month view.
     */
    public void setDPDecor(DPDecor decor) {
        cloudBIMouthView.setDPDecor(decor);
    }

    public void setMode(DPMode mode) {
        cloudBIMouthView.setDPMode(mode);
    }

    public void setFestivalDisplay(boolean isFestivalDisplay) {
        cloudBIMouthView.setFestivalDisplay(isFestivalDisplay);
    }

    public void setTodayDisplay(boolean isTodayDisplay) {
        cloudBIMouthView.setTodayDisplay(isTodayDisplay);
    }

    public void setHolidayDisplay(boolean isHolidayDisplay) {
        cloudBIMouthView.setHolidayDisplay(isHolidayDisplay);
    }

    public void setDeferredDisplay(boolean isDeferredDisplay) {
        cloudBIMouthView.setDeferredDisplay(isDeferredDisplay);
    }

    /**
     * Throws unless the month view is already in DPMode.SINGLE, so setMode(DPMode.SINGLE) must be
     * called first; the listener then goes to the month view.
     */
    public void setOnDatePickedListener(OnDatePickedListener onDatePickedListener) {
        if (cloudBIMouthView.getDPMode() != DPMode.SINGLE) {
            throw new RuntimeException("Current DPMode does not SINGLE! Please call setMode set DPMode to SINGLE!");
        }
        cloudBIMouthView.setOnDatePickedListener(onDatePickedListener);
    }

    /**
     * Throws unless the mode is DPMode.MULTIPLE. The listener is stored on this picker and is not
     * passed to the month view.
     */
    public void setOnDateSelectedListener(OnDateSelectedListener onDateSelectedListener) {
        if (cloudBIMouthView.getDPMode() != DPMode.MULTIPLE) {
            throw new RuntimeException("Current DPMode does not MULTIPLE! Please call setMode set DPMode to MULTIPLE!");
        }
        this.onDateSelectedListener = onDateSelectedListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On every touch event, asks the parent to stop intercepting, so a scrolling container
        // does not take gestures meant for the calendar.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Zero-pads each single-character part between dashes, so "2018-3-5" becomes "2018-03-05".
     * Parts of any other length are kept as they are. Input that StringUtil.isBlank accepts is
     * returned unchanged.
     */
    public String formatSelectDate(String selectDate) {
        if (StringUtil.isBlank(selectDate)) {
            return selectDate;
        } else {
            String[] dateArr = selectDate.split("-");
            StringBuilder dateSb = new StringBuilder();
            for (int i = 0; i < dateArr.length; i++) {
                if (dateArr[i].length() == 1) {
                    dateArr[i] = "0" + dateArr[i];
                }
                dateSb.append(dateArr[i]);
                if (i < dateArr.length - 1) {
                    dateSb.append("-");
                }
            }
            return dateSb.toString();
        }
    }

    public DPTManager getTManager() {
        return mTManager;
    }
}
