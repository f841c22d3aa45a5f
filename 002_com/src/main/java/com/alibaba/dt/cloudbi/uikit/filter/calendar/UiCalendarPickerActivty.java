/*
 * An activity that lets the user pick one date, or a start and end date, at day, week, month,
 * quarter, year or fiscal-year granularity, and returns the choice to the caller as day strings.
 * onCreate reads the calendar type from the launching Intent, picks date bounds and a
 * LayoutHandler, optionally inflates the start/end panel, and parses any preselected dates. It
 * then builds an anonymous DefaultSelectHandlerImpl whose selectDate override drives the start/end
 * panel and finishes with the result. The handler's adapter fills a RecyclerView that is scrolled
 * to the first preselected date or today. onClick switches which end of a range is being edited,
 * or cancels on the back view.
 */
package com.alibaba.dt.cloudbi.uikit.filter.calendar;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.alibaba.dt.cloudbi.R;
import com.alibaba.dt.cloudbi.base.BaseActivity;
import com.alibaba.dt.cloudbi.uikit.filter.calendar.adapter.CalendarAdapter;
import com.alibaba.dt.cloudbi.uikit.filter.calendar.enums.CalendarType;
import com.alibaba.dt.cloudbi.uikit.filter.calendar.enums.DayOfWeek;
import com.alibaba.dt.cloudbi.uikit.filter.calendar.enums.SelectType;
import com.alibaba.dt.cloudbi.uikit.filter.calendar.layout.LayoutHandler;
import com.alibaba.dt.cloudbi.uikit.filter.calendar.layout.impl.DayLayoutHandler;
import com.alibaba.dt.cloudbi.uikit.filter.calendar.layout.impl.FiscalYearLayoutHandler;
import com.alibaba.dt.cloudbi.uikit.filter.calendar.layout.impl.MonthLayoutHandler;
import com.alibaba.dt.cloudbi.uikit.filter.calendar.layout.impl.QuarterLayoutHandler;
import com.alibaba.dt.cloudbi.uikit.filter.calendar.layout.impl.WeekLayoutHandler;
import com.alibaba.dt.cloudbi.uikit.filter.calendar.layout.impl.YearLayoutHandler;
import com.alibaba.dt.cloudbi.uikit.filter.calendar.selector.DefaultSelectHandlerImpl;
import com.alibaba.dt.cloudbi.uikit.filter.calendar.selector.SelectHandler;
import com.alibaba.dt.cloudbi.uikit.util.DtUiViewUtil;
import com.alibaba.dt.op.lang.util.DateUtil;
import com.alibaba.dt.op.lang.util.StringUtil;
import com.alibaba.dt.opm.util.LogUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class UiCalendarPickerActivty extends BaseActivity implements View.OnClickListener{

    /**
     * Intent extra keys; DATE_RESULT is read as the preselected dates on entry and written as the
     * chosen dates on exit.
     */
    public static final String CALENDAR_TYPE = "calendarType";
    public static final String FIRST_DAY_OF_WEEK = "firstDayOfWeek";
    public static final String RANGE_SELECT = "rangeSelect";
    public static final String DATE_RESULT = "dateResult";

    /**
     * Built by the layout handler; it is cast to CalendarAdapter to look up scroll positions, and
     * the selectDate override refreshes it after each pick.
     */
    private RecyclerView.Adapter mAdapter;
    private SelectHandler mSelector;
    private LayoutHandler mLayoutHander;
    /**
     * These panel views stay null unless range select was requested and the layout contains the
     * multi-date ViewStub.
     */
    private TextView mStartTimeView;
    private View mStartTimeContainer;
    private View mStarTimeSelectedUnderline;
    private TextView mStartTimeTitleView;
    private View mEndTimeContainer;
    private View mEndTimeSelectedUnderline;
    private TextView mEndTimeTitleView;
    private TextView mEndTimeView;
    private View mGoback;
    /**
     * Title colours that mark which end of the range is active; loaded in onCreate and applied in
     * onClick.
     */
    private int mSelectedColor;
    private int mNormalColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 解析参数
        Intent intent = getIntent();
        String calendarTypeStr = intent.getStringExtra(CALENDAR_TYPE);
        // An unknown or missing type string falls back to DAY.
        CalendarType calendarType = CalendarType.parseType(calendarTypeStr, CalendarType.DAY);
        Date minDate;
        Date maxDate;
        switch (calendarType) {
            case DAY:
                minDate = DateUtil.formatStrDayToDate("2000-01-01");

                // The upper bound is the last day of next month: day N of month M becomes day 1 of
                // M, then day 1 of M+2, then the day before it, which is the last day of M+1.
                // Moving to day 1 first keeps the month addition from clamping a 31st.
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new Date());
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                calendar.add(Calendar.MONTH, 2);
                calendar.add(Calendar.DAY_OF_MONTH, -1);
                maxDate = calendar.getTime();

                String firstTypeOfWeekStr = intent.getStringExtra(FIRST_DAY_OF_WEEK);
                DayOfWeek firstDayOfWeek = DayOfWeek.parseDay(firstTypeOfWeekStr, DayOfWeek.SUNDAY);
                // The day grid gets only the first weekday; no highlight format is passed.
                mLayoutHander = new DayLayoutHandler(firstDayOfWeek, null);
                break;
            case WEEK:
                minDate = DateUtil.formatStrDayToDate("2000-01-01");

                calendar = Calendar.getInstance();
                calendar.setTime(new Date());
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                calendar.add(Calendar.MONTH, 2);
                calendar.add(Calendar.DAY_OF_MONTH, -1);
                maxDate = calendar.getTime();

                firstTypeOfWeekStr = intent.getStringExtra(FIRST_DAY_OF_WEEK);
                firstDayOfWeek = DayOfWeek.parseDay(firstTypeOfWeekStr, DayOfWeek.SUNDAY);
                // Week mode also highlights whole weeks, using a format string from resources.
                mLayoutHander = new WeekLayoutHandler(firstDayOfWeek, getResources().getString(R.string.kmd_ui_calendar_week_highlight_format));
                break;
            case MONTH:
                minDate = DateUtil.formatStrDayToDate("2000-01-01");
                calendar = Calendar.getInstance();
                calendar.setTime(new Date());
                // Month and quarter pickers run up to December 31 of next year.
                calendar.add(Calendar.YEAR, 1);
                calendar.set(Calendar.MONTH, Calendar.DECEMBER);
                calendar.set(Calendar.DATE, 31);
                maxDate = calendar.getTime();
                mLayoutHander = new MonthLayoutHandler();
                break;
            case QUARTER:
                minDate = DateUtil.formatStrDayToDate("2000-01-01");
                calendar = Calendar.getInstance();
                calendar.setTime(new Date());
                calendar.add(Calendar.YEAR, 1);
                calendar.set(Calendar.MONTH, Calendar.DECEMBER);
                calendar.set(Calendar.DATE, 31);
                maxDate = calendar.getTime();
                mLayoutHander = new QuarterLayoutHandler(getResources().getString(R.string.kmd_ui_calendar_quarter_year_template));
                break;
            case YEAR:
                Date currentDate = new Date();
                // Year and fiscal-year pickers span ten years back to one year ahead of the
                // current moment.
                minDate = DateUtil.addYears(currentDate, -10);
                maxDate = DateUtil.addYears(currentDate, 1);
                mLayoutHander = new YearLayoutHandler();
                break;
            case FISCAL_YEAR:
                currentDate = new Date();
                minDate = DateUtil.addYears(currentDate, -10);
                maxDate = DateUtil.addYears(currentDate, 1);
                mLayoutHander = new FiscalYearLayoutHandler(getResources().getString(R.string.kmd_ui_calendar_fiscal_year_template));
                break;
            default:
                // The return stops onCreate before setContentView, so nothing below runs for an
                // unhandled type.
                finish();
                return;
        }

        // 初始化控件
        setContentView(mLayoutHander.getLayoutResId());

        mGoback = findViewById(R.id.kmd_go_back);
        if (mGoback != null) {
            mGoback.setOnClickListener(this);
        }

        // Range mode is used only if it was requested and the stub exists; otherwise selection
        // stays single even when RANGE_SELECT was true.
        SelectType selectType = SelectType.SINGLE_SELECT;
        boolean rangeSelect = intent.getBooleanExtra(RANGE_SELECT, false);
        if (rangeSelect) {
            ViewStub multiDatePanelViewStub = (ViewStub) findViewById(R.id.kmd_multi_date_panel);
            if (multiDatePanelViewStub != null) {
                View multiDataPanel = multiDatePanelViewStub.inflate();

                mStartTimeContainer = multiDataPanel.findViewById(R.id.kmd_start_time_container);
                mStartTimeTitleView = (TextView)multiDataPanel.findViewById(R.id.kmd_start_time_title);
                mStartTimeView = (TextView)multiDataPanel.findViewById(R.id.kmd_start_time);

                mEndTimeContainer = multiDataPanel.findViewById(R.id.kmd_end_time_container);
                mEndTimeTitleView = (TextView)multiDataPanel.findViewById(R.id.kmd_end_time_title);
                mEndTimeView = (TextView)multiDataPanel.findViewById(R.id.kmd_end_time);

                mStarTimeSelectedUnderline = multiDataPanel.findViewById(R.id.kmd_start_time_selected_underline);
                mEndTimeSelectedUnderline = multiDataPanel.findViewById(R.id.kmd_end_time_selected_underline);

                // Both containers route to onClick, which sets whether the next pick fills the
                // start or the end.
                mStartTimeContainer.setOnClickListener(this);
                mEndTimeContainer.setOnClickListener(this);
                selectType = SelectType.RANGE_SELECT;
            }
        }

        Resources res = getResources();
        mSelectedColor = res.getColor(R.color.activity_ui_date_picker_selected_text_color);
        mNormalColor = res.getColor(R.color.activity_ui_date_picker_normal_text_color);

        List<Date> selectedDateList = null;
        // Empty entries are skipped and unparseable ones are logged and dropped, so the list may
        // be shorter than the array or empty; with no extra it stays null.
        String[] dateResult = intent.getStringArrayExtra(DATE_RESULT);
        if (dateResult != null) {
            selectedDateList = new ArrayList<>(dateResult.length);
            for (String date : dateResult) {
                if (!StringUtil.isEmpty(date)) {
                    try {
                        selectedDateList.add(DateUtil.formatStrDayToDate(date));
                    } catch (Exception e) {
                        LogUtil.e(e, "init selected date error. date=" + date);
                    }
                }
            }
        }

        // 初始化数据源
        mSelector = new DefaultSelectHandlerImpl(selectType, minDate, maxDate, selectedDateList) {
            @Override
            public void selectDate(Date date) {
                try {
                    // The parent records the tap first, so the ordered list read below already
                    // includes this date.
                    super.selectDate(date);

                    if (getSelectType() == SelectType.RANGE_SELECT) {
                        // range select 时存在开始日期 | 结束日期的概念, 需要判断必须此次选中的是哪一个
                        List<Date> dateList = getSelectedDateWithOrder();
                        // In the ordered list the first entry is the start and the second the end;
                        // a missing entry gives null.
                        Date startDate = dateList == null || dateList.size() == 0 ? null : dateList.get(0);
                        Date endDate = dateList == null || dateList.size() <= 1 ? null : dateList.get(1);
                        // 1: 开始日期, 2: 结束日期
                        if (getCurrentRangeType() == 1) {
                            if (mStartTimeView != null) {
                                mStartTimeView.setText(mLayoutHander.formatSelectedDate(date));
                                mStartTimeView.setVisibility(View.VISIBLE);
                            }
                            if (mStartTimeTitleView != null) {
                                // Unit 1 is density-independent pixels; the title shrinks and
                                // drops to the bottom to make room for the date text shown above
                                // it.
                                mStartTimeTitleView.setTextSize(1, 14);
                                mStartTimeTitleView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
                            }
                            // With no end yet, the panel switches to editing the end and returns
                            // without finishing, so the user can pick a second date.
                            if (endDate == null) {
                                onClick(mEndTimeContainer);
                                return;
                            }
                        } else if (getCurrentRangeType() == 2) {
                            if (mEndTimeView != null) {
                                mEndTimeView.setText(mLayoutHander.formatSelectedDate(date));
                                mEndTimeView.setVisibility(View.VISIBLE);
                            }
                            if (mEndTimeTitleView != null) {
                                mEndTimeTitleView.setTextSize(1, 14);
                                mEndTimeTitleView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
                            }
                            // Mirror of the start case: with no start yet, editing moves back to
                            // the start.
                            if (startDate == null) {
                                onClick(mStartTimeContainer);
                                return;
                            }
                        }
                    }
                    // Reached in single mode after any tap, and in range mode once both ends
                    // exist.
                    mAdapter.notifyDataSetChanged();

                    // Each selected date in order is formatted as a day string and returned with
                    // RESULT_OK, and the activity closes.
                    List<Date> dateList = getSelectedDateWithOrder();
                    int dateLen = dateList == null ? 0 : dateList.size();
                    Intent intent = new Intent();
                    String[] dateArray = new String[dateLen];
                    for (int i = 0 ; i < dateLen ; i ++) {
                        dateArray[i] = DateUtil.formatDateToStrDay(dateList.get(i));
                    }
                    intent.putExtra(DATE_RESULT, dateArray);
                    setResult(RESULT_OK, intent);
                    finish();
                } catch (Exception e) {
                    // On any failure the error is logged and the activity stays open, with no
                    // result set.
                    LogUtil.e(e, "select date[" + (date == null ? null : date.toString()) + "] error.");
                }
            }

        };

        // 如果有已选定的值, 优先设定周期为已选值首日
        Date initDate = null;
        // The list opens at the first preselected date when one parsed, otherwise at today.
        if (selectedDateList != null && selectedDateList.size() > 0) {
            initDate = selectedDateList.get(0);
        }
        // 没有已选值, 当前日期
        if (initDate == null) {
            initDate = new Date();
        }

        // The adapter is created after mSelector because it takes the selector; the selectDate
        // override reads mAdapter, so it must be set before any tap reaches it.
        mAdapter = mLayoutHander.newAdapter(this, mSelector);
        RecyclerView dateListView = (RecyclerView)findViewById(R.id.kmd_date_list);

        if (dateListView != null) {
            dateListView.setAdapter(mAdapter);
            dateListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            // A negative position means the date is not in the adapter's range, and the list then
            // stays at the top.
            int pos = ((CalendarAdapter) mAdapter).getItemPos(initDate);
            if (pos >= 0) {
                dateListView.scrollToPosition(pos);
            }
        }

        // Handler-specific setup runs last, after the content view, panel and list exist.
        mLayoutHander.onActivityCreate(this);
    }

    @Override
    public void onClick(View v) {
        // The start and end branches only match when the range panel was inflated, since the
        // containers are otherwise null.
        if (v == mStartTimeContainer) {
            mStartTimeTitleView.setTextColor(mSelectedColor);
            mEndTimeTitleView.setTextColor(mNormalColor);
            DtUiViewUtil.setViewVisibility(mStarTimeSelectedUnderline, View.VISIBLE);
            DtUiViewUtil.setViewVisibility(mEndTimeSelectedUnderline, View.INVISIBLE);

            if (mSelector != null) {
                // Telling the selector which end is active and refreshing the adapter lets the
                // grid redraw for the end being edited.
                mSelector.setCurrentRangeType(1);
                mAdapter.notifyDataSetChanged();
            }
        } else if (v == mEndTimeContainer) {
            mStartTimeTitleView.setTextColor(mNormalColor);
            mEndTimeTitleView.setTextColor(mSelectedColor);
            DtUiViewUtil.setViewVisibility(mStarTimeSelectedUnderline, View.INVISIBLE);
            DtUiViewUtil.setViewVisibility(mEndTimeSelectedUnderline, View.VISIBLE);

            if (mSelector != null) {
                mSelector.setCurrentRangeType(2);
                mAdapter.notifyDataSetChanged();
            }
        } else if (v == mGoback) {
            // Back returns RESULT_CANCELED with no data, so the caller keeps its earlier
            // selection.
            setResult(RESULT_CANCELED, null);
            finish();
        }
    }
}
