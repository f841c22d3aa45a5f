/*
 * Implements a date filter. initView maps config.operator to one of four UiFilterTypeEnum
 * operations and config.periodLabel to a calendar type and week start, picks a LayoutHandler to
 * format dates, and shows the current values. Tapping the root view asks a hosting SiteActivity to
 * open a picker seeded with getDefaultValue, passing this object so the result can come back
 * through selectDate. selectDate updates the label, rewrites config.values and notifies the
 * OnSelectListener. config.values holds the dates for FIXED and period offsets from today for
 * RELATIVE, so getDefaultValue converts offsets back into yyyy-MM-dd dates.
 */
package com.alibaba.dt.cloudbi.uikit.filter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.dt.cloudbi.R;
import com.alibaba.dt.cloudbi.page.activity.SiteActivity;
import com.alibaba.dt.cloudbi.uikit.base.BaseUiComponent;
import com.alibaba.dt.cloudbi.uikit.base.UiFilterComponent;
import com.alibaba.dt.cloudbi.uikit.biz.bo.filter.UiDateFilterBO;
import com.alibaba.dt.cloudbi.uikit.biz.bo.filter.UiDateFilterConfigBO;
import com.alibaba.dt.cloudbi.uikit.enums.UiFilterTypeEnum;
import com.alibaba.dt.cloudbi.uikit.filter.calendar.enums.CalendarType;
import com.alibaba.dt.cloudbi.uikit.filter.calendar.enums.DayOfWeek;
import com.alibaba.dt.cloudbi.uikit.filter.calendar.enums.PeriodLabelEnum;
import com.alibaba.dt.cloudbi.uikit.filter.calendar.layout.LayoutHandler;
import com.alibaba.dt.cloudbi.uikit.filter.calendar.layout.impl.DayLayoutHandler;
import com.alibaba.dt.cloudbi.uikit.filter.calendar.layout.impl.FiscalYearLayoutHandler;
import com.alibaba.dt.cloudbi.uikit.filter.calendar.layout.impl.MonthLayoutHandler;
import com.alibaba.dt.cloudbi.uikit.filter.calendar.layout.impl.QuarterLayoutHandler;
import com.alibaba.dt.cloudbi.uikit.filter.calendar.layout.impl.WeekLayoutHandler;
import com.alibaba.dt.cloudbi.uikit.filter.calendar.layout.impl.YearLayoutHandler;
import com.alibaba.dt.op.lang.util.DateUtil;
import com.alibaba.dt.opm.util.LogUtil;
import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

/**
 * 日期选择过滤器
 */
public class UiDateFilter extends BaseUiComponent<UiDateFilterBO> implements UiFilterComponent<UiDateFilterBO>, View.OnClickListener {

    protected final Context mContext;
    protected final View mRootView;
    private TextView mValueView;
    protected UiDateFilterBO mFilterData;
    private LayoutHandler mFormatHandler;
    private OnSelectListener mOnSelectListener;
    /**
     * These defaults apply when config or periodLabel is missing or not recognised.
     */
    private DayOfWeek mFirstDayOfWeek = DayOfWeek.SUNDAY;
    private CalendarType mCalendarType = CalendarType.DAY;
    private UiFilterTypeEnum mOperType = UiFilterTypeEnum.DATE_EQUAL;

    public UiDateFilter(Context context) {
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        mRootView = inflater.inflate(R.layout.ui_date_filter, null, false);
        mRootView.setOnClickListener(this);
        mValueView = (TextView) mRootView.findViewById(R.id.kmd_value);
    }

    @Override
    public void initView(UiDateFilterBO data) {
        if (data == null) {
            return;
        }
        super.initView(data);
        this.mFilterData = data;
        // An unrecognised operator or label leaves mOperType, mFirstDayOfWeek and mCalendarType at
        // their earlier or default values.
        if (mFilterData.config != null) {
            if (DateFilterOper.EQUAL.equals(mFilterData.config.operator)) {
                mOperType = UiFilterTypeEnum.DATE_EQUAL;
            } else if (DateFilterOper.BEGIN_WHEN.equals(mFilterData.config.operator)) {
                mOperType = UiFilterTypeEnum.DATE_BEGIN;
            } else if (DateFilterOper.END_WHEN.equals(mFilterData.config.operator)) {
                mOperType = UiFilterTypeEnum.DATE_END;
            } else if (DateFilterOper.BETWEEN.equals(mFilterData.config.operator)) {
                mOperType = UiFilterTypeEnum.DATE_BETWEEN;
            }
            PeriodLabelEnum periodLabelInfo = PeriodLabelEnum.parseByValue(mFilterData.config.periodLabel);
            if (periodLabelInfo != null) {
                mFirstDayOfWeek = periodLabelInfo.firstDayOfWeek;
                mCalendarType = periodLabelInfo.calendarType;
            }
        }
        switch (mCalendarType) {
            case DAY:
                String englishFormat = null;
                // Only a DAY range passes the "MM-dd" format. A single DAY date passes null and
                // gets the handler's own format.
                if (mOperType == UiFilterTypeEnum.DATE_BETWEEN) {
                    englishFormat = "MM-dd";
                }
                mFormatHandler = new DayLayoutHandler(mFirstDayOfWeek, englishFormat);
                break;
            case WEEK:
                mFormatHandler = new WeekLayoutHandler(mFirstDayOfWeek, mContext.getResources().getString(R.string.kmd_ui_calendar_week_highlight_format_short));
                break;
            case MONTH:
                mFormatHandler = new MonthLayoutHandler();
                break;
            case QUARTER:
                mFormatHandler = new QuarterLayoutHandler(mContext.getResources().getString(R.string.kmd_ui_calendar_quarter_year_template_short));
                break;
            case YEAR:
                mFormatHandler = new YearLayoutHandler();
                break;
            case FISCAL_YEAR:
                mFormatHandler = new FiscalYearLayoutHandler(mContext.getResources().getString(R.string.kmd_ui_calendar_fiscal_year_template));
                break;
            // Any other calendar type leaves mFormatHandler as it was. Without a handler,
            // getDispalyText shows the raw date strings.
            default:
                break;
        }
        // The label goes through getDefaultValue, so RELATIVE offsets are shown as dates rather
        // than numbers.
        String[] defaultValue = this.getDefaultValue(data);
        CharSequence text = this.getDispalyText(defaultValue);
        mValueView.setText(text);
    }

    @Override
    public View getUiRootView() {
        return mRootView;
    }

    @Override
    public void onClick(View v) {
        if (v == mRootView) {
            // If the context is not a SiteActivity, the tap does nothing.
            if (mContext instanceof SiteActivity) {
                String[] defaultValue = this.getDefaultValue(mFilterData);
                ((SiteActivity) mContext).onTriggerDatePicker(this, this.mCalendarType, this.mOperType, defaultValue, this.mFirstDayOfWeek);
            }
        }
    }

    @Override
    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.mOnSelectListener = onSelectListener;
    }

    /**
     * dates[0] is the begin date. dates[1] is read only for DATE_BETWEEN, so any second date is
     * ignored for the other operations. Each guard returns before the label or config changes.
     */
    public void selectDate(String[] dates) {
        if (dates == null || dates.length == 0 || mOperType == null || mOnSelectListener == null ||
                mFilterData == null || mFilterData.config == null) {
            return;
        }
        String beginDate = dates[0];
        String endDate = null;
        if (beginDate == null) {
            return;
        }
        if (mOperType == UiFilterTypeEnum.DATE_BETWEEN) {
            if (dates.length < 2) {
                return;
            }
            endDate = dates[1];
            if (endDate == null) {
                return;
            }
            String dateValueText = this.getDispalyText(beginDate, endDate);
            mValueView.setText(dateValueText);
        } else {
            String dateValueText = this.getDispalyText(beginDate);
            mValueView.setText(dateValueText);
        }
        // config.values is emptied before the type is checked. An unknown type, an unknown period
        // label or a parse error therefore leaves it empty and does not notify the listener, even
        // though the label has already been updated.
        if (mFilterData.config.values == null) {
            mFilterData.config.values = new ArrayList<>(2);
        } else {
            mFilterData.config.values.clear();
        }
        if (DateFilterType.FIXED.equals(mFilterData.config.type)) {
            String[] operValues;
            String[] displayValues;
            if (endDate != null) {
                operValues = new String[]{beginDate, endDate};
                displayValues = operValues;
            } else {
                operValues = new String[]{beginDate};
                displayValues = operValues;
            }
            Collections.addAll(mFilterData.config.values, operValues);
            // The listener receives binds when that list is non-empty and link otherwise. For
            // FIXED, the operation values and display values are the same array.
            mOnSelectListener.onValueSelected(mFilterData.id, mFilterData.config,
                    mFilterData.binds != null && !mFilterData.binds.isEmpty() ? mFilterData.binds : mFilterData.link,
                    mOperType, operValues, displayValues);
        } else if (DateFilterType.RELATIVE.equals(mFilterData.config.type)) {
            PeriodLabelEnum periodInfo = PeriodLabelEnum.parseByValue(mFilterData.config.periodLabel);
            if (periodInfo == null) {
                return;
            }
            Date currentDate = DateUtil.getCurDate();
            String[] operValues;
            String[] displayValues;
            try {
                // Picked dates must be in yyyy-MM-dd form. A parse failure is logged and the
                // method returns.
                Date beginDateObj = DateUtil.formatStrToDate(beginDate, "yyyy-MM-dd");
                int beginOffset = periodInfo.getRelativeOffset(currentDate, beginDateObj);
                if (endDate != null) {
                    Date endDateObj = DateUtil.formatStrToDate(endDate, "yyyy-MM-dd");
                    int endOffset = periodInfo.getRelativeOffset(currentDate, endDateObj);
                    // operValues carry the offsets from getRelativeOffset against today, while
                    // displayValues keep the picked date strings.
                    operValues = new String[]{String.valueOf(beginOffset), String.valueOf(endOffset)};
                    displayValues = new String[]{beginDate, endDate};
                } else {
                    operValues = new String[]{String.valueOf(beginOffset)};
                    displayValues = new String[]{beginDate};
                }
            } catch (Exception e) {
                LogUtil.e(e, "parse select date error. dates=" + JSON.toJSONString(dates));
                return;
            }
            Collections.addAll(mFilterData.config.values, operValues);
            mOnSelectListener.onValueSelected(mFilterData.id, mFilterData.config,
                    mFilterData.binds != null && !mFilterData.binds.isEmpty() ? mFilterData.binds : mFilterData.link,
                    mOperType, operValues, displayValues);
        }
    }

    /**
     * 获取默认值
     */
    private String[] getDefaultValue(UiDateFilterBO data) {
        String[] defaultValues;
        // Missing config or an empty values list gives an empty array, which the picker receives
        // as no preset and getDispalyText shows as "-".
        if (data == null || data.config == null || data.config.values == null || data.config.values.isEmpty()) {
            defaultValues = new String[0];
        } else {
            // The period label is read from mFilterData, not from data. Both callers pass
            // mFilterData, since initView assigns it first.
            PeriodLabelEnum labelEnum = PeriodLabelEnum.parseByValue(mFilterData.config.periodLabel);
            if (labelEnum == null) {
                defaultValues = new String[0];
            } else {
                int count = data.config.values.size();
                defaultValues = new String[count];
                for (int i = 0; i < count; i++) {
                    // The type is checked for each element. If it is neither FIXED nor RELATIVE,
                    // every slot stays null.
                    if (DateFilterType.FIXED.equals(data.config.type)) {
                        defaultValues[i] = data.config.values.get(i);
                    } else if (DateFilterType.RELATIVE.equals(data.config.type)) {
                        int offset = 0;
                        try {
                            // A non-numeric RELATIVE entry is logged and its slot is left null,
                            // while the remaining entries are still converted.
                            offset = Integer.valueOf(data.config.values.get(i));
                        } catch (Exception e) {
                            LogUtil.e(e, "parse relative date offset error. value=" + data.config.values.get(i));
                            continue;
                        }
                        // Offsets are resolved against the current time. The array keeps the same
                        // length and order as config.values.
                        Date curDate = new Date();
                        Date relativeDate = labelEnum.getRelativeDate(curDate, offset);
                        defaultValues[i] = DateUtil.formatDateToStr(relativeDate, "yyyy-MM-dd");
                    }
                }
            }
        }
        return defaultValues;
    }

    /**
     * For name "Day" with DATE_BEGIN and one date, the text is "Day : " plus the operation label
     * plus the formatted date. Two values are joined with "~", values beyond the second are
     * ignored, and an empty array shows "-".
     */
    private String getDispalyText(String... values) {
        String displayText = "";
        if (mFilterData != null && mFilterData.name != null) {
            displayText = mFilterData.name + " : ";
        }
        if (mOperType == UiFilterTypeEnum.DATE_BEGIN || mOperType == UiFilterTypeEnum.DATE_END) {
            // Only the begin and end operations add their label. Equality and range operations
            // show the dates alone.
            String operName = mContext.getResources().getString(mOperType.mLabelResId);
            displayText += operName;
        }
        if (values.length == 1) {
            String date = values[0];
            if (mFormatHandler != null) {
                try {
                    Date dateObj = DateUtil.formatStrDayToDate(date);
                    // If parsing or formatting throws, the raw string is shown instead.
                    date = mFormatHandler.formatSelectedDate(dateObj);
                } catch (Exception e) {
                    LogUtil.w("parse display date error. date=" + date);
                }
            }
            displayText += date;
        } else if (values.length >= 2) {
            String dateStart = values[0];
            String dateEnd = values[1];
            if (mFormatHandler != null) {
                try {
                    Date dateStartObj = DateUtil.formatStrDayToDate(dateStart);
                    // If the end date fails after the start succeeded, the start stays formatted
                    // and the end stays raw.
                    dateStart = mFormatHandler.formatSelectedDate(dateStartObj);
                    Date dateEndObj = DateUtil.formatStrDayToDate(dateEnd);
                    dateEnd = mFormatHandler.formatSelectedDate(dateEndObj);
                } catch (Exception e) {
                    LogUtil.w("parse display date error. startDate=" + dateStart + ", endDate=" + dateEnd);
                }
            }
            displayText += dateStart + "~" + dateEnd;
        } else {
            displayText += "-";
        }
        return displayText;
    }

    /**
     * 类别, RELATIVE/FIXED 表示相对日期/固定日期
     */
    class DateFilterType {
        /**
         * 相对日期类型
         */
        static final String RELATIVE = "RELATIVE";
        /**
         * 固定日期类型
         */
        static final String FIXED = "FIXED";
    }

    /**
     * 日期过滤器操作
     */
    class DateFilterOper {
        /**
         * 等于
         */
        static final String EQUAL = "EQUAL";
        /**
         * 从什么 开始
         */
        static final String BEGIN_WHEN = "BEGIN_WHEN";
        /**
         * 从什么 结束
         */
        static final String END_WHEN = "END_WHEN";
        /**
         * 区间范围
         */
        static final String BETWEEN = "BETWEEN";
    }
}
