/*
 * Builds a period picker as a vertical layout: a grid menu of date types, a thin border, and a
 * scroll area holding one calendar view per type, of which only the selected type's view is
 * visible. inititalize must run first; it stores the raw data, rebuilds the views through init,
 * initDateView and initMenuView, then applies an optional preset value. Menu clicks reach
 * switchCalendarView through onClick, while day picks and CalendarViewList picks (through
 * onChanged) update the shared mSelectedDate, mSelectedType and mSelectedDid. getDateWithStep
 * moves that selection by a step, either over live snapshot days or over the selected type's
 * ranges.
 */
package com.alibaba.dt.opm.oneui.calendar;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.alibaba.dt.op.lang.util.DateUtil;
import com.alibaba.dt.opm.oneui.R;
import com.alibaba.dt.opm.oneui.calendar.adapter.MenuItemAdapter;
import com.alibaba.dt.opm.oneui.calendar.data.CalendarItemDataBO;
import com.alibaba.dt.opm.oneui.calendar.data.DTDateValueBO;
import com.alibaba.dt.opm.oneui.calendar.data.DateRangeBO;
import com.alibaba.dt.opm.oneui.calendar.data.enums.DTCalendarDateType;
import com.alibaba.dt.opm.oneui.calendar.interfaces.OnCalendarSelectedListener;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 日历主图
 * 
 */
public class DTCalendar extends LinearLayout implements View.OnClickListener, CalendarViewList.OnValueChangeListener {

    /**
     * Set only by updateCalendarState; on the live path getDateWithStep takes the text after the
     * first "|" as the starting day, so it must contain a bar then.
     */
    private String mNewestDate;

    /**
     * Compared with "live" in getDateWithStep to choose snapshot stepping over range stepping.
     */
    private String mNewestType;

    /**
     * Inclusive lower bound for live stepping; live stepping is only used when this is non-null.
     */
    private String mSnapshotStart;

    /**
     * Inclusive upper bound for live stepping, parsed as a day string.
     */
    private String mSnapshotEnd;

    /**
     * Live day reached by stepping; null means the next step starts again from mNewestDate, and it
     * is reset to null when LIVE is shown or a step leaves the snapshot range.
     */
    private Date mRightnowLiveDate;

    /** 当前选中的时间段 */
    private DateRangeBO mSelectedDate;

    /**
     * 时间轴返回时间类型
     * 
     */
    private DTCalendarDateType mSelectedType;

    /**
     * Kept to create every child view.
     */
    private Context mContext;

    /** 滚动主视图，用于嵌入日历视图 */
    private ScrollView mCalenlarScroller;

    /** 用于承装日历视图的唯一容器，所有日历视图均放在里面 */
    private FrameLayout mCalenlarCootainer;

    /** 每个模块的子view 用于切换使用 */
    private ArrayList<View> moduleChildArray = new ArrayList<View>();

    /**
     * did
     */
    private int mSelectedDid = 0;

    /**
     * May be null; then day picks and switching to LIVE change no selection state.
     */
    private OnCalendarSelectedListener mListener = null;

    /**
     * One entry per non-day view built by initDateView; used to push listeners, match onChanged
     * tags and forward preset selections.
     */
    private List<CalendarViewList> calendarViewLists;

    /** 初始化日历原始数据 */
    private List<CalendarItemDataBO> mCalendarData = null;

    public DTCalendar(Context context) {
        this(context, null);
    }

    public DTCalendar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Views are not built here, so nothing shows until inititalize; the list is created first
     * because setValueSelectedListener iterates it.
     */
    public DTCalendar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.calendarViewLists = new ArrayList<CalendarViewList>();
        mContext = context;
    }

    /**
     * 获取最新的日历类型
     * 
     * @return 最新类型
     */
    public String getmNewestType() {
        return mNewestType;
    }

    /**
     * 更新日历最新状态
     * 
     * @param newestTime 最新时间
     * @param newestType 最新类型
     * @param snapshotStartType 起始时间
     * @param snapshotEndType 终止时间
     */
    public void updateCalendarState(String newestTime, String newestType, String snapshotStartType,
            String snapshotEndType) {
        // Only stores the values; no view changes, they are read later by getDateWithStep.
        mNewestDate = newestTime;
        mNewestType = newestType;
        mSnapshotStart = snapshotStartType;
        mSnapshotEnd = snapshotEndType;
    }

    /**
     * 获得日历类型
     * 
     * @return 日历类型
     */
    public DTCalendarDateType getSelectedType() {
        return mSelectedType;
    }

    /**
     * 获得日期类型的did
     * 
     * @return 当前日历类型的did
     */
    public int getSelectedDid() {
        return mSelectedDid;
    }

    /**
     * 设置监听类
     * 
     * @param listener 监听
     */
    public void setValueSelectedListener(OnCalendarSelectedListener listener) {
        // Lists built later receive the listener through their constructor, and the day view's
        // callback reads this field at event time, so this may be called before or after
        // inititalize.
        mListener = listener;
        for (CalendarViewList calendarViewList : this.calendarViewLists) {
            calendarViewList.setValueSelectedListener(mListener);
        }
    }

    /**
     * 初始化入口方法
     * 
     * @param calendarItemData 日历原始数据
     * @param selectedTime 设定的日期
     * @param selectedType 目前展示的日期类型
     */
    public void inititalize(List<CalendarItemDataBO> calendarItemData, String selectedTime, String selectedType) {
        // Once data is stored, a list of the same length returns at once, keeping the old views,
        // type and selection.
        if (mCalendarData != null && calendarItemData.size() == mCalendarData.size()) {
            return;
        }
        mSelectedType = DTCalendarDateType.getDateIndex(selectedType);
        mCalendarData = calendarItemData;
        // Relies on mCalendarData being assigned on the previous line; gives 0 when no item has
        // the type.
        mSelectedDid = getDidFromList(mSelectedType.getDateType());
        ArrayList<String> menuArray = new ArrayList<String>();
        int initIndex = 0;
        // Must run before initDateView, which adds views to the container created here.
        init();
        for (int i = 0; i < calendarItemData.size(); i++) {
            CalendarItemDataBO dataItem = calendarItemData.get(i);
            if (dataItem == null) {
                continue;
            }
            menuArray.add(dataItem.dateType);
            initDateView(dataItem);
            // If several items share the selected type, the last one sets both initIndex and the
            // did; with types day, week, month and "week" selected, initIndex is 1.
            if (dataItem.dateType != null && dataItem.dateType.equals(mSelectedType.getDateType())) {
                initIndex = i;
                mSelectedDid = calendarItemData.get(i).did;
            }
        }
        // Shows only the selected type's view; for "live" it instead hides the scroller and
        // notifies the listener.
        switchCalendarView(mSelectedType.getDateType());
        initMenuView(menuArray, initIndex);
        // The preset uses the same type string; for "day" it selects the date in the month view,
        // otherwise it goes to the list of that type.
        if (selectedTime != null) {
            DTDateValueBO dateValueBO = new DTDateValueBO(selectedTime, selectedType);
            setCalendarSelectedValue(dateValueBO);
        }
    }

    /**
     * 初始化全局View
     */
    private void init() {
        this.setOrientation(LinearLayout.VERTICAL);
        // A second inititalize replaces the views of the first, so selection goes to the new ones.
        this.removeAllViews();
        // Both lists are cleared so switching and onChanged only see the views built by this call.
        moduleChildArray.clear();
        calendarViewLists.clear();
        // The scroller is created here but appended to this layout only at the end of
        // initMenuView, below the menu and border.
        mCalenlarScroller = new ScrollView(mContext);
        LayoutParams scrollerLP = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mCalenlarScroller.setLayoutParams(scrollerLP);
        mCalenlarCootainer = new FrameLayout(mContext);
        // Width fills the scroller and height wraps its content so the scroller can scroll it.
        FrameLayout.LayoutParams containerLP = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        mCalenlarCootainer.setLayoutParams(containerLP);
        mCalenlarScroller.addView(mCalenlarCootainer);
    }

    /**
     * 获取当前日历时间
     * 
     * @return 当前时间
     */
    public DateRangeBO gemSelectedDate() {
        return mSelectedDate;
    }

    /**
     * 动态传入选中时间
     * 
     * @param selectedDate 手动选中的时间
     */
    public void setSelectedDate(DateRangeBO selectedDate) {
        // Only stores the range; no view changes, but later steps of getDateWithStep start from
        // it.
        this.mSelectedDate = selectedDate;
    }

    /**
     * 初始化日历上方的选择控件
     * 
     * @param menuStrArray 选择控件 字符串数组
     * @param initIndex 选中下标
     */
    private void initMenuView(List<String> menuStrArray, int initIndex) {
        RecyclerView menuView = new RecyclerView(mContext);
        int menuHight = (int) this.getResources().getDimension(R.dimen.calendar_single_line);
        // More than four entries wrap onto a second row of the four-column grid, so the taller
        // height is used; five types give two rows.
        if (menuStrArray.size() > 4) {
            menuHight = (int) this.getResources().getDimension(R.dimen.calendar_menu_height);
        }
        MarginLayoutParams lp = new MarginLayoutParams(LayoutParams.MATCH_PARENT, menuHight);
        int left = (int) this.mContext.getResources().getDimension(R.dimen.calendar_menu_margin_left_right);
        int top = (int) this.mContext.getResources().getDimension(R.dimen.calendar_menu_margin_top_bottom);
        int right = (int) this.mContext.getResources().getDimension(R.dimen.calendar_menu_margin_left_right);
        int bottom = (int) this.mContext.getResources().getDimension(R.dimen.calendar_menu_margin_top_bottom);
        menuView.setLayoutParams(lp);
        menuView.setPadding(left, 0, right, 0);
        menuView.setFadingEdgeLength(0);
        GridLayoutManager mGM = new GridLayoutManager(mContext, 4);
        menuView.setLayoutManager(mGM);
        // The adapter gets this layout as click handler; onClick reads the clicked view's tag as a
        // date type string.
        MenuItemAdapter adapter = new MenuItemAdapter(mContext, menuStrArray, this, initIndex);
        menuView.setAdapter(adapter);
        this.addView(menuView, lp);

        // add border view
        View borderView = new View(mContext);
        MarginLayoutParams vlp = new LayoutParams(LayoutParams.MATCH_PARENT,
                (int) this.getResources().getDimension(R.dimen.calendar_section_menu_border));
        borderView.setLayoutParams(vlp);
        // Black at alpha 100 out of 255, a semi-transparent divider line.
        borderView.setBackgroundColor(Color.argb(100, 0, 0, 0));
        this.addView(borderView);

        // Added last so the calendar area sits under the menu and border.
        this.addView(mCalenlarScroller);
    }

    /**
     * 根据选择类型，调整不同的日历样式
     * 
     * @param calendarModule 日历模式
     */
    private void switchCalendarView(String calendarModule) {
        // Everything is hidden first so only the chosen type's view ends up visible.
        for (View childView : this.moduleChildArray) {
            childView.setVisibility(View.GONE);
        }
        DTCalendarDateType dateType = DTCalendarDateType.getDateIndex(calendarModule);
        // An unknown type leaves all views hidden and skips the layout request.
        if (dateType == null) {
            return;
        }
        switch (dateType) {
        case DAY:
            mCalenlarScroller.setVisibility(View.VISIBLE);
            // Views are found by their enum tag set in initDayView or initDateView, so the data
            // must have held an item of this type.
            mCalenlarCootainer.findViewWithTag(DTCalendarDateType.DAY).setVisibility(View.VISIBLE);
            break;
        case WEEK:
            mCalenlarScroller.setVisibility(View.VISIBLE);
            mCalenlarCootainer.findViewWithTag(DTCalendarDateType.WEEK).setVisibility(View.VISIBLE);
            break;
        case MONTH:
            mCalenlarScroller.setVisibility(View.VISIBLE);
            mCalenlarCootainer.findViewWithTag(DTCalendarDateType.MONTH).setVisibility(View.VISIBLE);
            break;
        case QUARTER:
            mCalenlarScroller.setVisibility(View.VISIBLE);
            mCalenlarCootainer.findViewWithTag(DTCalendarDateType.QUARTER).setVisibility(View.VISIBLE);
            break;
        case YEAR:
            mCalenlarScroller.setVisibility(View.VISIBLE);
            mCalenlarCootainer.findViewWithTag(DTCalendarDateType.YEAR).setVisibility(View.VISIBLE);
            break;
        case FISCALYEAR:
            mCalenlarScroller.setVisibility(View.VISIBLE);
            mCalenlarCootainer.findViewWithTag(DTCalendarDateType.FISCALYEAR).setVisibility(View.VISIBLE);
            break;
        case LIVE:
            // Live has no calendar view; the listener gets a null view, an empty value and "live",
            // and clearing mRightnowLiveDate makes stepping restart from mNewestDate.
            mCalenlarScroller.setVisibility(View.GONE);
            if (mListener != null) {
                mRightnowLiveDate = null;
                mSelectedType = DTCalendarDateType.LIVE;
                mListener.onValueSelected(null, "", DTCalendarDateType.LIVE.getDateType(), true);
            }
            break;
        default:
            break;
        }
        // Visibility changed, so the layout is measured and drawn again.
        this.requestLayout();
        this.invalidate();
    }

    /**
     * 初始化日历日view
     * 
     * @param itemData 日历数据
     */
    private void initDayView(CalendarItemDataBO itemData) {
        MaterialCalendarView materialCalendarView = new MaterialCalendarView(mContext);
        materialCalendarView.setSelectionColor(this.getResources().getColor(R.color.themeColorMain));
        materialCalendarView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
                // Selection state is only updated while a listener is set.
                if (mListener != null) {
                    String start = DateUtil.formatDateToStrDay(date.getDate());
                    String end = DateUtil.formatDateToStrDay(date.getDate());
                    // A single day is sent as start and end joined by "|", the same form
                    // getDateWithStep and setCalendarSelectedValue split.
                    mListener.onValueSelected(widget, start + "|" + end, "day", true);
                    mSelectedType = DTCalendarDateType.DAY;
                    mSelectedDate = new DateRangeBO(start, end);
                    mSelectedDid = getDidFromList(DTCalendarDateType.DAY.getDateType());
                }
            }
        });
        int paddingLeft = (int) this.getResources().getDimension(R.dimen.application_margin_left);
        int paddingRight = (int) this.getResources().getDimension(R.dimen.application_margin_right);
        materialCalendarView.setPadding(paddingLeft, 0, paddingRight, 0);
        materialCalendarView.setTag(DTCalendarDateType.DAY);
        moduleChildArray.add(materialCalendarView);
        mCalenlarCootainer.addView(materialCalendarView);
        // Only the first range is used, so day data needs at least one range; the bounds are kept
        // for day stepping.
        this.dayRangeStart = DateUtil.formatStrDayToDate(itemData.ranges.get(0).beginDate);
        this.dayRangeEnd = DateUtil.formatStrDayToDate(itemData.ranges.get(0).endDate);
        materialCalendarView.state().edit().setMinimumDate(dayRangeStart).setMaximumDate(dayRangeEnd).commit();
        materialCalendarView.setShowOtherDates(4);
    }

    /**
     * 日历日视图的范围起始时间
     */
    private Date dayRangeStart;

    /**
     * 日历日视图的范围终止时间
     */
    private Date dayRangeEnd;

    /**
     * 初始化日历view
     * 
     * @param itemData 日历数据
     */
    private void initDateView(CalendarItemDataBO itemData) {
        // Columns default to four; week, year and fiscal year use three.
        int COL_COUNT = 4;
        Object VIEW_TAG = null;
        DTCalendarDateType dateType = DTCalendarDateType.getDateIndex(itemData.dateType);
        if (dateType == null) {
            return;
        }
        switch (dateType) {
        case DAY:
            // The day type has its own view and is never added to calendarViewLists.
            initDayView(itemData);
            return;
        case WEEK:
            VIEW_TAG = DTCalendarDateType.WEEK;
            COL_COUNT = 3;
            break;
        case MONTH:
            VIEW_TAG = DTCalendarDateType.MONTH;
            COL_COUNT = 4;
            break;
        case QUARTER:
            VIEW_TAG = DTCalendarDateType.QUARTER;
            COL_COUNT = 4;
            break;
        case YEAR:
            VIEW_TAG = DTCalendarDateType.YEAR;
            COL_COUNT = 3;
            break;
        case FISCALYEAR:
            VIEW_TAG = DTCalendarDateType.FISCALYEAR;
            COL_COUNT = 3;
            break;
        // Other types, such as live, still get a four-column list, with a null tag.
        default:
            break;
        }
        try {
            // select list view
            CalendarViewList view = new CalendarViewList(mContext, itemData.ranges, COL_COUNT, itemData.dateType,
                    mListener, this);
            calendarViewLists.add(view);
            // Tagged with the enum constant that switchCalendarView looks up.
            view.setTag(VIEW_TAG);
            moduleChildArray.add(view);
            mCalenlarCootainer.addView(view);
        } catch (Exception e) {
        }
    }

    /**
     * 日历时间选择点击事件
     */
    @Override
    public void onClick(View v) {
        // The tag must be a date type string; switching does not itself change mSelectedType
        // except for live.
        switchCalendarView((String) v.getTag());
    }

    /**
     * 按步进切换选中的日期
     * 
     * @param step 步进
     * @return 切换后的日期，超出范围时为null
     */
    public DTDateValueBO getDateWithStep(int step) {
        // Returns null when no type has been selected yet.
        if (mSelectedType != null && !mSelectedType.equals("mix")) {
            DTDateValueBO dateBO = null;
            String type = mSelectedType.getDateType();
            // The live path is chosen by the newest type, whatever type is selected, and it never
            // calls setCalendarSelectedValue.
            if ("live".equals(mNewestType) && mSnapshotStart != null) {
                // For "A|B" the starting day is "B".
                String dateStart = mNewestDate.split("\\|")[1];
                Date beginDate = DateUtil.formatStrDayToDate(mSnapshotStart);
                Date endDate = DateUtil.formatStrDayToDate(mSnapshotEnd);
                if (mRightnowLiveDate == null) {
                    Date date;
                    // Text as long as a ten-character day is parsed as a day, anything else as a
                    // date with time.
                    if (dateStart.length() == "YYYY-MM-DD".length()) {
                        date = DateUtil.formatStrDayToDate(dateStart);
                    } else {
                        date = DateUtil.formatStrTimeToDate(dateStart);
                    }
                    // The first step is applied to the newest day, later ones accumulate: two
                    // steps of -1 give two days before it.
                    date = DateUtil.addDays(date, step);
                    mRightnowLiveDate = date;
                } else {
                    mRightnowLiveDate = DateUtil.addDays(mRightnowLiveDate, step);
                }
                // Inclusive range check: strictly between the bounds or on either one.
                if (DateUtil.isBetweenDay(beginDate, mRightnowLiveDate, endDate)
                        || DateUtil.isSameDay(beginDate, mRightnowLiveDate)
                        || DateUtil.isSameDay(endDate, mRightnowLiveDate)) {
                    String dateStrDay = DateUtil.formatDateToStrDay(mRightnowLiveDate);
                    dateBO = new DTDateValueBO(dateStrDay + "|" + dateStrDay, "live");
                } else {
                    // Out of range returns null and the next step restarts from mNewestDate.
                    mRightnowLiveDate = null;
                }
            } else {
                // Day stepping starts from the selected begin day and is bounded by the day view's
                // range; out of range returns null and leaves the selection unchanged.
                if (type.equals(DTCalendarDateType.DAY.getDateType())) {
                    if (mSelectedDate == null) {
                        return dateBO;
                    }
                    Date selectedDate = DateUtil.formatStrDayToDate(mSelectedDate.beginDate);
                    selectedDate = DateUtil.addDays(selectedDate, step);
                    if (DateUtil.isBetweenDay(dayRangeStart, selectedDate, dayRangeEnd)
                            || DateUtil.isSameDay(dayRangeStart, selectedDate)
                            || DateUtil.isSameDay(dayRangeEnd, selectedDate)) {
                        mSelectedDate = new DateRangeBO(DateUtil.formatDateToStrDay(selectedDate),
                                DateUtil.formatDateToStrDay(selectedDate));
                        String date = DateUtil.formatDateToStrDay(selectedDate);
                        dateBO = new DTDateValueBO(date + "|" + date, type);
                        MaterialCalendarView materialCalendarView = (MaterialCalendarView) mCalenlarCootainer
                                .findViewWithTag(DTCalendarDateType.DAY);
                        // Keeps the visible day in step with the new mSelectedDate.
                        materialCalendarView.setSelectedDate(selectedDate);
                    }
                } else {
                    if (mSelectedDate == null) {
                        // With no range selected yet, there is nothing to step from.
                        return dateBO;
                    }
                    // Finds the selected range among the ranges of the item of the same type and
                    // moves to index i - step, so with the range at index 3, step 1 gives index 2
                    // and step -1 gives index 4.
                    for (CalendarItemDataBO item : mCalendarData) {
                        if (type.equals(item.dateType)) {
                            int len = item.ranges == null ? 0 : item.ranges.size();
                            for (int i = 0; i < len; i++) {
                                if (item.ranges.get(i).beginDate.equals(mSelectedDate.beginDate)
                                        && item.ranges.get(i).endDate.equals(mSelectedDate.endDate)
                                        && i - step >= 0 && i - step < item.ranges.size()) {
                                    DateRangeBO rangeBO = item.ranges.get(i - step);
                                    dateBO = new DTDateValueBO(rangeBO.beginDate + "|" + rangeBO.endDate, type);
                                    // Ends only the inner loop; later items of the same type are
                                    // still scanned.
                                    break;
                                }
                            }

                        }
                    }

                }
                if (dateBO != null) {
                    // Pushes the new value to the matching view; for day it also resets
                    // mSelectedDate to the same day.
                    setCalendarSelectedValue(dateBO);
                }
                return dateBO;
            }
            return dateBO;
        }
        return null;
    }

    /**
     * 
     * @param v 当前日历视图
     * @param step 步进
     * @return 始终为null
     */
    private String getDateWithStepWithSelectedType(View v, int step) {
        return null;
    }

    @Override
    public void onChanged(View v, String type) {
        // The tag holds "begin|end" and must contain a bar, or reading ds[1] throws.
        String tag = (String) v.getTag();
        if (tag == null) {
            return;
        }
        String[] ds = tag.split("\\|");
        // Every list is scanned; the last range with equal begin and end wins, and the stored
        // range object itself becomes mSelectedDate.
        for (CalendarViewList calendarViewList : this.calendarViewLists) {
            List<DateRangeBO> ranges = calendarViewList.getOriginData();
            for (DateRangeBO b : ranges) {
                if (b.beginDate.equals(ds[0]) && b.endDate.equals(ds[1])) {
                    mSelectedDate = b;
                    mSelectedType = DTCalendarDateType.getDateIndex(type);
                    mSelectedDid = getDidFromList(mSelectedType.getDateType());
                }
            }
        }
    }

    public void setCalendarSelectedValue(DTDateValueBO dateValueBO) {
        // The list receives this copy built from the same range and type.
        DTDateValueBO d = new DTDateValueBO(dateValueBO.dateRange, dateValueBO.dateType);
        // Day values use only the part before the bar and need the day view to exist.
        if (dateValueBO.dateType.equals("day")) {
            String datestr = dateValueBO.dateRange.split("\\|")[0];
            Date date = DateUtil.formatStrDayToDate(datestr);
            MaterialCalendarView materialCalendarView = (MaterialCalendarView) mCalenlarCootainer
                    .findViewWithTag(DTCalendarDateType.DAY);
            materialCalendarView.setSelectedDate(date);
            mSelectedDate = new DateRangeBO(datestr, datestr);
        } else {
            for (CalendarViewList calendarViewList : this.calendarViewLists) {
                // Only the first list of matching type is updated; with no match nothing happens,
                // and mSelectedDate is left as is for non-day types.
                if (dateValueBO.dateType.equals(calendarViewList.getCalendarListViewType())) {
                    calendarViewList.setCalendarViewListValueSelected(d);
                    break;
                }
            }
        }
    }

    /**
     * Returns the did of the last item whose type matches, or 0 when no data is stored or nothing
     * matches; null items and types are skipped.
     */
    private int getDidFromList(String menuTypeStr) {
        int responseDid = 0;
        if (mCalendarData != null) {
            for (CalendarItemDataBO item : mCalendarData) {
                if (item == null || item.dateType == null) {
                    continue;
                }
                if (item.dateType.equals(menuTypeStr)) {
                    responseDid = item.did;
                }
            }
        }
        return responseDid;
    }
}
