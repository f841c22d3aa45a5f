/*
 * Draws nothing itself; it holds the shared setup for calendar grid views: colors and text metrics
 * read from XML attributes, tap detection that turns a short, nearly stationary touch into
 * onItemClick(x, y), and a per-cell status cache built from the SelectHandler's bounds and
 * selection. Subclasses map dates to cell indexes through getDateIndexInDisplayList, and
 * updateStatusCache uses that mapping to set bit 0x1 on disabled cells and bit 0x2 on selected
 * cells. setSelector must be called before the selection-aware logic does anything, since both
 * checkSelectedDateValid and updateStatusCache skip selector rules while it is null.
 */
package com.alibaba.dt.cloudbi.uikit.filter.calendar.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;

import com.alibaba.dt.cloudbi.R;
import com.alibaba.dt.cloudbi.uikit.filter.calendar.enums.CalendarType;
import com.alibaba.dt.cloudbi.uikit.filter.calendar.enums.SelectType;
import com.alibaba.dt.cloudbi.uikit.filter.calendar.selector.SelectHandler;
import com.alibaba.dt.cloudbi.uikit.filter.calendar.util.CalendarUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public abstract class AbstractUiCalendarView extends View {
    public static final int DEFAULT_NORMAL_TEXT_COLOR = Color.parseColor("#333333");
    public static final int DEFAULT_DISABLE_TEXT_COLOR = Color.parseColor("#BABABA");
    public static final int DEFAULT_SELECTED_TEXT_COLOR = Color.parseColor("#FFFFFF");
    public static final int DEFAULT_SELECTED_DISABLE_TEXT_BG_COLOR = Color.parseColor("#CCCCCC");
    public static final int DEFAULT_SELECTED_TEXT_BG_COLOR = Color.parseColor("#00C475");

    protected int mNormalTextColor;
    protected int mDisableTextColor;
    protected int mSelectedTextColor;
    protected int mSelectedTextBgColor;
    protected int mSelectedDisableTextBgColor;

    /**
     * Source of the minimum/maximum dates, selection type and selected dates; it may be null,
     * which turns off every selector-based rule below.
     */
    protected SelectHandler mSelector;

    /**
     * Text height and baseline offset from the paint's font metrics, so subclasses can center text
     * vertically in a cell.
     */
    protected int mLineHeight = 0;
    protected int mAscent = 0;

    protected Paint mPaint;

    /**
     * Time and position of the last ACTION_DOWN, compared on ACTION_UP to tell a tap from a long
     * press or a drag.
     */
    private long mLastMouseDownTime = 0;
    private final PointF mLastMouseDownPoint = new PointF();

    public AbstractUiCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Each attribute falls back to its DEFAULT_* constant, and text size falls back to 14 px;
        // the TypedArray is recycled at once because only these values are kept.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.UiCalendarViewAttrs);
        float textSize = typedArray.getDimension(R.styleable.UiCalendarViewAttrs_textSize, 14);
        mNormalTextColor = typedArray.getColor(R.styleable.UiCalendarViewAttrs_normalTextColor, DEFAULT_NORMAL_TEXT_COLOR);
        mDisableTextColor = typedArray.getColor(R.styleable.UiCalendarViewAttrs_disableTextColor, DEFAULT_DISABLE_TEXT_COLOR);
        mSelectedTextColor = typedArray.getColor(R.styleable.UiCalendarViewAttrs_selectedTextColor, DEFAULT_SELECTED_TEXT_COLOR);
        mSelectedTextBgColor = typedArray.getColor(R.styleable.UiCalendarViewAttrs_selectedTextBgColor, DEFAULT_SELECTED_TEXT_BG_COLOR);
        mSelectedDisableTextBgColor = typedArray.getColor(R.styleable.UiCalendarViewAttrs_selectedDisableTextBgColor, DEFAULT_SELECTED_DISABLE_TEXT_BG_COLOR);
        typedArray.recycle();

        mPaint = new Paint();
        mPaint.setTextSize(textSize);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);

        Paint.FontMetrics fm = mPaint.getFontMetrics();
        mLineHeight = (int) (Math.ceil(fm.descent - fm.ascent));
        mAscent = (int) Math.ceil(Math.abs(fm.ascent));
    }

    public AbstractUiCalendarView(Context context) {
        this(context, null);
    }

    public final void setSelector(SelectHandler selector) {
        mSelector = selector;
    }

    /**
     * Returns true for every event so the view keeps getting the gesture after ACTION_DOWN;
     * without that the ACTION_UP needed for click detection would not arrive.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mLastMouseDownTime = SystemClock.elapsedRealtime();
                mLastMouseDownPoint.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                // A tap counts only if the finger lifts within 1200 ms and moves no farther than
                // the 10 dp threshold; e.g. a 900 ms touch that drifts 3 px right and 4 px down
                // (distance 5 px) is a click.
                if (SystemClock.elapsedRealtime() - mLastMouseDownTime <= 1200L) {
                    float distX = event.getX() - mLastMouseDownPoint.x;
                    float distY = event.getY() - mLastMouseDownPoint.y;
                    if (!(Math.sqrt(distX * distX + distY * distY) > CalendarUtil.getClickDetectDistThreshold(getContext()))) {
                        playSoundEffect(SoundEffectConstants.CLICK);
                        onItemClick(event.getX(), event.getY());
                    }
                }
                break;
        }
        return true;
    }

    protected abstract void onItemClick(float x, float y);

    /**
     * Tells whether the period from startDate to endDate can be selected: false for null bounds,
     * for a period wholly before the minimum date or wholly after the maximum date, and, during a
     * manual range selection, for a period wholly on the wrong side of an already chosen endpoint.
     */
    protected boolean checkSelectedDateValid(Date startDate, Date endDate) {
        if (startDate != null && endDate != null) {
            if (mSelector != null) {
                if (endDate.before(mSelector.getMinimumDate())) {
                    return false;
                } else if (startDate.after(mSelector.getMaximumDate())) {
                    return false;
                } else if (mSelector.isManualSelected() && mSelector.getSelectType() == SelectType.RANGE_SELECT) {
                    List<Date> selectedDateList = mSelector.getSelectedDateWithOrder();
                    final int selectedDateTotal = selectedDateList == null ? 0 : selectedDateList.size();
                    Date selectDate1 = selectedDateTotal > 0 ? selectedDateList.get(0) : null;
                    // With range type 2 the first selected date is a lower bound: a period that
                    // ends before it is rejected, matching the cells updateStatusCache disables
                    // before startIndex.
                    if (selectDate1 != null && mSelector.getCurrentRangeType() == 2) {
                        if (selectDate1.after(startDate) && selectDate1.after(endDate)) {
                            return false;
                        }
                    }
                    Date selectDate2 = selectedDateTotal > 1 ? selectedDateList.get(1) : null;
                    // With range type 1 the second selected date is an upper bound: a period that
                    // starts after it is rejected, matching the cells disabled after endIndex.
                    if (selectDate2 != null && mSelector.getCurrentRangeType() == 1) {
                        if (selectDate2.before(endDate) && selectDate2.before(startDate)) {
                            return false;
                        }
                    }
                }
            }
            return true;
        } else {
            return false;
        }
    }

    protected abstract int getDateIndexInDisplayList(Date date, Calendar workCalendar);

    /**
     * Rebuilds itemStatusCache from scratch: every cell is cleared first, then OR-ed with 0x1 for
     * disabled and 0x2 for selected, so one cell can carry both bits. Cells past the end of either
     * displayList or the cache are never written.
     */
    protected final void updateStatusCache(List<String> displayList,
                                           byte[] itemStatusCache,
                                           CalendarType calendarType) {
        if (displayList == null || itemStatusCache == null) {
            return;
        }
        CalendarUtil.resetStatusCache(itemStatusCache);
        if (mSelector != null) {
            //set disable type
            List<Date> selectedDateList = mSelector.getSelectedDateWithOrder();
            final Calendar calendar = Calendar.getInstance();
            final int maxDisplayIndex = Math.min(displayList.size() - 1,
                    itemStatusCache.length - 1);

            // Disables every cell before the minimum date; e.g. if the minimum date maps to index
            // 3, cells 0 to 2 get 0x1, and an index of 0 or less disables nothing.
            int index = getDateIndexInDisplayList(mSelector.getMinimumDate(), calendar) - 1;
            index = Math.min(index, maxDisplayIndex);
            for (int i = 0; i <= index; i++) {
                itemStatusCache[i] |= 0x1;
            }

            // Disables every cell after the maximum date; e.g. with the maximum at index 20 and 42
            // cells, cells 21 to 41 get 0x1. The start is clamped to 0..maxDisplayIndex + 1, so a
            // maximum on the last cell disables nothing.
            index = getDateIndexInDisplayList(mSelector.getMaximumDate(), calendar) + 1;
            index = Math.max(0, Math.min(maxDisplayIndex + 1, index));
            for (int i = index; i <= maxDisplayIndex; i++) {
                itemStatusCache[i] |= 0x1;
            }

            //set selected type

            if (selectedDateList != null && !selectedDateList.isEmpty()) {
                final SelectType selectType = mSelector.getSelectType();
                if (selectType == SelectType.SINGLE_SELECT
                        || selectType == SelectType.MULTI_SELECT) {
                    for (Date date : selectedDateList) {
                        if (date != null) {
                            index = getDateIndexInDisplayList(date, calendar);
                            if (index >= 0 && index < itemStatusCache.length) {
                                // In WEEK mode a selected date selects its whole row of seven
                                // cells; e.g. index 16 is in row 2, so cells 14 to 20 are marked,
                                // cut short at maxDisplayIndex.
                                if (calendarType != CalendarType.WEEK) {
                                    itemStatusCache[index] |= 0x2;
                                } else {
                                    // select the whole row (week) containing the date
                                    int rowIndex = index / 7;
                                    int rowStart = rowIndex * 7;
                                    int rowEnd = Math.min(rowStart + 6, maxDisplayIndex);
                                    for (int i = rowStart; i <= rowEnd; i++) {
                                        itemStatusCache[i] |= 0x2;
                                    }
                                }
                            }
                        }
                    }
                } else if (selectType == SelectType.RANGE_SELECT) {
                    Integer startIndex = null;
                    Integer endIndex = null;

                    // The first selected date is the range start; in WEEK mode it snaps to the
                    // start of its row and also sets endIndex to that row's end, so a range with
                    // only a start still highlights one full week.
                    Date date = selectedDateList.get(0);
                    if (date != null) {
                        startIndex = getDateIndexInDisplayList(date, calendar);
                        if (startIndex >= 0) {
                            if (calendarType == CalendarType.WEEK) {
                                final int rowIndex = startIndex / 7;
                                startIndex = rowIndex * 7;
                                endIndex = startIndex + 6;
                            }
                        }
                        // While the user is choosing with range type 2, every cell before the
                        // start is disabled as well.
                        if (mSelector.isManualSelected()
                                && mSelector.getCurrentRangeType() == 2) {
                            for (int i = 0, max = Math.min(startIndex - 1, maxDisplayIndex); i <= max; ++i) {
                                itemStatusCache[i] |= 0x1;
                            }
                        }
                    }

                    // The second selected date, if any, is the range end; in WEEK mode it snaps to
                    // the end of its row and, when no start was found, supplies a start six cells
                    // earlier.
                    date = selectedDateList.size() > 1 ? selectedDateList.get(1) : null;
                    if (date != null) {
                        endIndex = getDateIndexInDisplayList(date, calendar);
                        if (endIndex > 0) {
                            if (calendarType == CalendarType.WEEK) {
                                final int rowIndex = endIndex / 7;
                                endIndex = rowIndex * 7 + 6;
                                if (startIndex == null) {
                                    startIndex = endIndex - 6;
                                }
                            }
                        }
                        // While the user is choosing with range type 1, every cell after the end
                        // is disabled, with the start clamped the same way as for the maximum
                        // date.
                        if (mSelector.isManualSelected()
                                && mSelector.getCurrentRangeType() == 1) {
                            for (int i = Math.max(0, Math.min(endIndex + 1, maxDisplayIndex + 1)); i <= maxDisplayIndex; ++i) {
                                itemStatusCache[i] |= 0x1;
                            }
                        }
                    }

                    // With both endpoints known, the range is clipped to the grid and every cell
                    // in it is marked; e.g. start -3 and end 50 with 42 cells mark cells 0 to 41,
                    // while a range wholly off the grid marks nothing.
                    if (startIndex != null && endIndex != null) {
                        if (startIndex <= maxDisplayIndex && endIndex >= 0) {
                            startIndex = Math.max(startIndex, 0);
                            endIndex = Math.min(endIndex, maxDisplayIndex);
                            for (int i = startIndex; i <= endIndex; i++) {
                                itemStatusCache[i] |= 0x2;
                            }
                        }
                    } else {
                        // With only one endpoint known, only that single cell is marked, and only
                        // if it lies on the grid.
                        if (startIndex != null && startIndex >= 0 && startIndex <= maxDisplayIndex) {
                            itemStatusCache[startIndex] |= 0x2;
                        }
                        if (endIndex != null && endIndex >= 0 && endIndex <= maxDisplayIndex) {
                            itemStatusCache[endIndex] |= 0x2;
                        }
                    }
                }
            }
        }
    }
}
