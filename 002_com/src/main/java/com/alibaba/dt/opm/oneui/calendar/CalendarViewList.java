/*
 * Builds a white vertical panel of tappable date cells for one calendar type (week, month,
 * quarter, year or fiscal year) from a list of date ranges. The constructor turns the ranges into
 * groups of range strings. For each group it adds a title row through getCalendarTitle, except for
 * year types, and a grid through initChildView. Each grid cell is labelled by formatCalendarDes
 * and tagged with its range string. The cells kept in mViewList share a single selection: a tap or
 * setCalendarViewListValueSelected activates one cell and passes its tag to the two listeners.
 */
package com.alibaba.dt.opm.oneui.calendar;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.dt.op.lang.util.DateUtil;
import com.alibaba.dt.opm.oneui.R;
import com.alibaba.dt.opm.oneui.calendar.data.DTDateValueBO;
import com.alibaba.dt.opm.oneui.calendar.data.DateRangeBO;
import com.alibaba.dt.opm.oneui.calendar.data.enums.DTCalendarDateType;
import com.alibaba.dt.opm.oneui.calendar.interfaces.OnCalendarSelectedListener;
import com.alibaba.dt.opm.oneui.calendar.util.DTClandarDateUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 生成日历的日期排列
 */
public class CalendarViewList extends LinearLayout implements View.OnClickListener {

    private Context mContext;
    /**
     * Holds every cell that takes clicks. Both selection paths clear activation on all of them
     * first, so at most one stays activated.
     */
    private ArrayList<TextView> mViewList = new ArrayList<TextView>();


    /**
     * Groups of range strings from DTClandarDateUtil.translateDate, one titled grid per group; the
     * list is empty if the translation throws.
     */
    private List<List<String>> mData;
    private List<DateRangeBO> originData;
    //一行多少列
    private int mColNum = 4;

    //日期类型
    private String mDateType = "";

    //当前列表的对于真是数据的原始索引
    private int mOriginPoint = 0;

    //按钮点击监听器
    private OnCalendarSelectedListener mListener = null;   //外部监听事件
    /**
     * The second listener is told only the cell and the date type, after mListener has received
     * the value.
     */
    private OnValueChangeListener mValueChangeListener = null;

    public CalendarViewList(Context context, List<DateRangeBO> data, int colNum, String dateType, OnCalendarSelectedListener listener, OnValueChangeListener valueChangeListener) {
        super(context);
        mContext = context;
        try {
            mData = DTClandarDateUtil.translateDate(data, dateType);
        } catch (Exception e) {
            mData = new ArrayList<List<String>>();
        }

        originData = data;
        mColNum = colNum;
        mDateType = dateType;
        mListener = listener;
        mValueChangeListener = valueChangeListener;

        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = (int) getResources().getDimension(R.dimen.application_margin_left);
        lp.rightMargin = (int) getResources().getDimension(R.dimen.application_margin_right);

        setLayoutParams(lp);
        setBackgroundColor(Color.WHITE);
        setOrientation(LinearLayout.VERTICAL);

        // Year types skip the grouping: every range becomes one "begin|end" string in a single
        // untitled grid.
        if (mDateType.equals("year") || mDateType.equals("fiscalyear")) {
            List<String> yearDateList = new ArrayList<String>();
            for (DateRangeBO yearDate : data) {
                yearDateList.add(yearDate.beginDate+"|"+yearDate.endDate);
            }

            initChildView(yearDateList, mOriginPoint);
        } else {
            // Each group is reversed in place, so its title comes from the item that was last in
            // the group, and its cells run in the reverse of translateDate's order.
            for (List<String> item : mData) {
                Collections.reverse(item);
                getCalendarTitle(item, dateType);
                // mOriginPoint here is the field, which is still 0. initChildView's parameter of
                // the same name shadows it, so increments stay local and each group's labels
                // restart, for example at 第1周.
                initChildView(item, mOriginPoint);
            }
        }

    }


    /**
     * Adds a section title taken from the start date before '|' in the group's first item: year
     * and month for weeks, and year alone for months and quarters.
     */
    private void getCalendarTitle(List<String> target, String type) {
        if (type.equals("year")) {
            return;
        }
        DTCalendarDateType tempType = DTCalendarDateType.getDateIndex(type);
        ViewGroup.MarginLayoutParams mlp = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.calendar_section_title_height));
        TextView blockTitle = new TextView(mContext);
        blockTitle.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        blockTitle.setLayoutParams(mlp);
        blockTitle.setPadding((int) getResources().getDimension(R.dimen.calendar_section_title_padding_left), 0, 0, 0);

        String dateString = "";
        Date date = new Date();
        // With an empty group, dateString stays empty but date is the current time, so a week,
        // month or quarter title shows the current period.
        if (target.size()>0){
            dateString = target.get(0).split("\\|")[0];
            date = DateUtil.formatStrToDate(dateString, "yyyy-MM-dd");
        }

        switch (tempType) {
            case WEEK:
                dateString = DateUtil.formatDateToStr(date, "yyyy-MM");
                break;
            case MONTH:
                dateString = DateUtil.formatDateToStr(date, "yyyy");
                break;
            case QUARTER:
                dateString = DateUtil.formatDateToStr(date, "yyyy");
                break;
        }
        blockTitle.setText(dateString);
        addView(blockTitle);

    }

    public List<DateRangeBO> getOriginData() {
        return originData;
    }

    public void setValueSelectedListener(OnCalendarSelectedListener listener) {
        mListener = listener;
    }

    /**
     * Turns a cell's position in its grid, or for year types its range string, into a label: index
     * 2 gives 第3周, 3月 or Q3.
     */
    private String formatCalendarDes(String date, int index, String type) {
        DTCalendarDateType tempType = DTCalendarDateType.getDateIndex(type);
        String result = "";
        switch (tempType) {
            case WEEK:
                result = "第" + (index + 1) + "周";
                break;
            case MONTH:
                result = (index + 1) + "月";
                break;
            case QUARTER:
                result = "Q" + (index + 1);
                break;
            case YEAR:
                String yearDate = date.split("\\|")[0];
                int indexOfDivide = yearDate.indexOf("-");
                result =  yearDate.substring(0, indexOfDivide);
                break;
            // A fiscal year is labelled one past the calendar year of its begin date; a plain year
            // shows that calendar year itself.
            case FISCALYEAR:
                String fiscalYearDate = date.split("\\|")[0];
                int indexOfDivide2 = fiscalYearDate.indexOf("-");
                result = String.valueOf(Integer.valueOf(fiscalYearDate.substring(0, indexOfDivide2)) + 1);
                break;
        }

        return result;
    }

    /**
     * Lays dataArray out as rows of mColNum cells in a new vertical container appended to this
     * view; an empty list adds only an empty container.
     */
    private void initChildView(List<String> dataArray, int mOriginPoint) {

        // floor counts full rows and ceil counts all rows: 10 items in 4 columns give 2 and 3, and
        // 3 items give 0 and 1.
        int menufloor = (int) Math.floor((double) dataArray.size() / mColNum);
        int menuRows = (int) Math.ceil((double) dataArray.size() / mColNum);

        LinearLayout mChildContainer = new LinearLayout(mContext);
        mChildContainer.setOrientation(LinearLayout.VERTICAL);

        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        LayoutInflater inflater = LayoutInflater.from(mContext);

        //判断是否要补位
        if (menufloor == 0 && menuRows != 0) {
            //只有一行且不满该列数，用不可见的格子补满
            LinearLayout row = new LinearLayout(mContext);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setLayoutParams(lp);

            for (int i = 0; i < mColNum; i++) {
                ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.calendar_day_view, this, false);
                TextView tv = (TextView) viewGroup.findViewById(R.id.calendar_day_value);

                // Padding cells here get no tag or text but still join mViewList with the
                // listener; the null-tag check in setCalendarViewListValueSelected keeps them from
                // matching.
                if (i < dataArray.size()) {
                    tv.setText(formatCalendarDes(dataArray.get(i), mOriginPoint, mDateType));
                    tv.setTag(dataArray.get(i));
                    row.addView(viewGroup);
                    mViewList.add(tv);
                    tv.setOnClickListener(this);
                } else {
                    tv.setVisibility(View.INVISIBLE);
                    row.addView(viewGroup);
                    mViewList.add(tv);
                    tv.setOnClickListener(this);
                }
                mOriginPoint++;
            }

            mChildContainer.addView(row);

        } else if (menufloor != 0) {

            //有多个行
            for (int i = 0; i < menuRows; i++) {
                LinearLayout row = new LinearLayout(mContext);
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setLayoutParams(lp);

                int rowLength;
                // Only the last row can be short, holding size % mColNum real cells. When the size
                // divides evenly, no row has i == menufloor, so every row is full.
                if (i == menufloor) {
                    rowLength = dataArray.size() % mColNum;
                } else {
                    rowLength = mColNum;
                }

                for (int j = 0; j < mColNum; j++) {
                    ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.calendar_day_view, this, false);
                    TextView tv = (TextView) viewGroup.findViewById(R.id.calendar_day_value);

                    if (j < rowLength) {
                        // mOriginPoint is the running item index across rows, so it picks both the
                        // item and its label: with 4 columns, row 1's first cell takes item 4,
                        // shown as 第5周.
                        tv.setText(formatCalendarDes(dataArray.get(mOriginPoint), mOriginPoint, mDateType));
                        tv.setTag(dataArray.get(mOriginPoint));
                    } else {
                        // Padding cells in this branch are not added to mViewList, get no listener
                        // and do not advance the item index.
                        tv.setVisibility(View.INVISIBLE);
                        row.addView(viewGroup);
                        continue;
                    }

                    row.addView(viewGroup);
                    mViewList.add(tv);
                    tv.setOnClickListener(this);

                    mOriginPoint++;
                }

                mChildContainer.addView(row);

            }

        }

        addView(mChildContainer);
    }

    /**
     * Makes the tapped cell the only activated one, reports its range tag to mListener with true
     * marking a user choice, then notifies mValueChangeListener.
     */
    @Override
    public void onClick(View v) {
        for (TextView view : mViewList) {
            view.setActivated(false);
        }
        v.setActivated(true);

        if (null != mListener) {
            mListener.onValueSelected(v, (String) v.getTag(), mDateType,true);
        }

        if (null != mValueChangeListener) {
            mValueChangeListener.onChanged(v, mDateType);
        }

    }

    /**
     * Selects, from code, the first cell whose tag equals selectedValue.dateRange, with the same
     * activation and listener calls as a tap but passing false; if no cell matches, nothing
     * changes.
     */
    public void setCalendarViewListValueSelected(DTDateValueBO selectedValue) {

        for (View view : mViewList) {
            if (view.getTag() != null && view.getTag().equals(selectedValue.dateRange)) {

                for (TextView textView : mViewList) {
                    textView.setActivated(false);
                }
                view.setActivated(true);

                if (null != mListener) {
                    mListener.onValueSelected(view, (String) view.getTag(), mDateType,false);
                }

                if (null != mValueChangeListener) {
                    mValueChangeListener.onChanged(view, mDateType);
                }
                break;
            }
        }
    }

    public String getCalendarListViewType() {
        return mDateType;
    }

    public interface OnValueChangeListener {
        void onChanged(View v, String type);
    }

}
