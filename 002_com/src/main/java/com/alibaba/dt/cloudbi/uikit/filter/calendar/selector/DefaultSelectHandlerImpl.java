/*
 * Holds the selection state for one calendar picker: the selectable bounds, the selected dates,
 * and, in range mode, which end the next pick sets. The constructor trims the initial list to fit
 * the select type. selectDate changes the list under the object lock, and getSelectedDateWithOrder
 * hands out a cached read-only view that each change resets. In range mode, any preloaded
 * selection is dropped on the first selectDate call, because mIsManualSelected only becomes true
 * after a selection.
 */
package com.alibaba.dt.cloudbi.uikit.filter.calendar.selector;

import android.support.annotation.NonNull;

import com.alibaba.dt.cloudbi.uikit.filter.calendar.enums.SelectType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 默认选择处理器实现类,
 * {@link SelectHandler#RANGE_TYPE_START_DATE}和{@link SelectHandler#RANGE_TYPE_END_DATE}的切换不重置选择结果.
 *
 */
public class DefaultSelectHandlerImpl implements SelectHandler {
    protected final SelectType mType;
    protected Date mMinimumDate;
    protected Date mMaximumDate;
    protected List<Date> mSelectedDateSortList;
    /**
     * Cached read-only view over mSelectedDateSortList. Each change sets it to null so the next
     * getter call wraps the list again, and volatile lets readers outside the lock see that reset.
     */
    private volatile List<Date> mUnmodifiableDateList;

    //当前选择的范围类型,默认为开始时间
    protected int mCurrentRangeType = RANGE_TYPE_START_DATE;
    //当前是通过手指左右滑动页面还是手动选择日期
    protected boolean mIsManualSelected = false;

    public DefaultSelectHandlerImpl(SelectType type, Date minimumDate, Date maximumDate, List<Date> selectedDateSortList) {
        if (type == null || minimumDate == null || maximumDate == null) {
            throw new IllegalArgumentException("argument[type/minimumDate/maximumDate] can not be null.");
        }

        this.mType = type;
        this.mMinimumDate = minimumDate;
        this.mMaximumDate = maximumDate;

        // A null initial list counts as empty.
        int selectedLength = selectedDateSortList == null ? 0 : selectedDateSortList.size();
        // Single mode keeps only the first entry, and only if it is non-null.
        if (mType == SelectType.SINGLE_SELECT) {
            mSelectedDateSortList = new ArrayList<Date>(1);
            if (selectedLength > 0 && selectedDateSortList.get(0) != null) {
                mSelectedDateSortList.add(selectedDateSortList.get(0));
            }
        } else if (mType == SelectType.RANGE_SELECT) {
            // Range mode copies the first two entries as they are, nulls included, so index 0
            // stays the start and index 1 the end even when only the end is set. Any further
            // entries are dropped.
            mSelectedDateSortList = new ArrayList<Date>(2);
            if (selectedLength > 0) {
                mSelectedDateSortList.add(selectedDateSortList.get(0));
            }
            if (selectedLength > 1) {
                mSelectedDateSortList.add(selectedDateSortList.get(1));
            }
        } else {  //多选
            // Multi mode copies every non-null entry in the given order, without sorting or
            // removing duplicates. The initial capacity is at least five.
            mSelectedDateSortList = new ArrayList<Date>(Math.max(5, selectedLength));
            Date date;
            for (int i = 0; i < selectedLength; i++) {
                date = selectedDateSortList.get(i);
                if (date != null) {
                    mSelectedDateSortList.add(date);
                }
            }
        }
    }

    @Override
    public SelectType getSelectType() {
        return this.mType;
    }

    @NonNull
    @Override
    public Date getMinimumDate() {
        return mMinimumDate;
    }

    @NonNull
    @Override
    public Date getMaximumDate() {
        return mMaximumDate;
    }

    @Override
    public List<Date> getSelectedDateWithOrder() {
        // Lazily wraps the live list, so callers get the same view object between changes.
        if (mUnmodifiableDateList == null) {
            mUnmodifiableDateList = Collections.unmodifiableList(mSelectedDateSortList);
        }
        return mUnmodifiableDateList;
    }

    @Override
    public synchronized void selectDate(Date date) throws IllegalDateException {
        if (date == null) {
            throw new IllegalDateException("argument can not be null.");
        }

        if (mType == SelectType.SINGLE_SELECT) {
            mSelectedDateSortList.clear();
            mSelectedDateSortList.add(date);
            mUnmodifiableDateList = null;
        } else if (mType == SelectType.RANGE_SELECT) {  // 为了区分上一次是从手动选择切换过来的和还是左右滑动日期页面切换过来的
            // Until a manual selection has happened, a preloaded range is cleared, so the first
            // pick starts from an empty range.
            if (!mIsManualSelected && !mSelectedDateSortList.isEmpty()) {  //当不是手动选择,而是左右滑动页面跳转过来的清空原有数据
                mSelectedDateSortList.clear();
            }
            final int len = mSelectedDateSortList.size();
            // A missing end reads as null, so either end can be set without the other.
            Date startDate = (len > 0) ? mSelectedDateSortList.get(0) : null;
            Date endDate = (len > 1) ? mSelectedDateSortList.get(1) : null;
            // Rejects an end before the start and a start after the end, but equal dates pass both
            // checks, for example start 5 May and end 5 May. A throw here leaves the list
            // unchanged, because clearing only happens when it is already empty of the other end.
            if (mCurrentRangeType == RANGE_TYPE_END_DATE) {
                if (startDate != null && startDate.after(date)) {
                    throw new IllegalDateException("date[" + date.toString() + "] can not before startDate[" + startDate.toString() + "].");
                }
                endDate = date;
            } else {
                if (endDate != null && endDate.before(date)) {
                    throw new IllegalDateException("date[" + date.toString() + "] can not after endDate[" + endDate.toString() + "].");
                }
                startDate = date;
            }
            // Rewrites both slots, so after a range pick the list holds exactly two entries, one
            // of which may be null.
            mSelectedDateSortList.clear();
            mSelectedDateSortList.add(startDate);
            mSelectedDateSortList.add(endDate);
            mUnmodifiableDateList = null;
        } else if (mType == SelectType.MULTI_SELECT) {
            // Keeps the list ascending. A date equal to an entry toggles it off; otherwise the
            // date is inserted before the first later entry. For example, [1, 5] plus 3 gives [1,
            // 3, 5], and picking 3 again gives [1, 5].
            final int len = mSelectedDateSortList.size();
            Date item;
            for (int i = 0; i < len; i++) {
                item = mSelectedDateSortList.get(i);
                if (item != null) {
                    if (item.equals(date)) {
                        mSelectedDateSortList.remove(i);
                        mUnmodifiableDateList = null;
                        mIsManualSelected = true;
                        return;
                    } else if (item.after(date)) {
                        // Returning right after the insert stops the loop from walking the shifted
                        // indices.
                        mSelectedDateSortList.add(i, date);
                        mUnmodifiableDateList = null;
                        mIsManualSelected = true;
                        return;
                    }
                }
            }

            //<<---the part below is to add date which is after all dates into the list.
            mSelectedDateSortList.add(date);
            mUnmodifiableDateList = null;
        } else {
            // Any select type other than the three handled above is refused.
            throw new UnsupportedOperationException("unsupported for type[" + mType + "]");
        }
        // Reached by the single, range and append-at-end multi paths; the early returns set the
        // flag themselves.
        mIsManualSelected = true;
    }

    @Override
    public void setCurrentRangeType(int rangeType) {
        // Stored unchecked. Any value other than RANGE_TYPE_END_DATE behaves as the start.
        mCurrentRangeType = rangeType;
    }

    @Override
    public int getCurrentRangeType() {
        // Normalises the stored value, so 0 or 3 reads back as RANGE_TYPE_START_DATE.
        return mCurrentRangeType == RANGE_TYPE_END_DATE ? RANGE_TYPE_END_DATE : RANGE_TYPE_START_DATE;
    }

    @Override
    public boolean isManualSelected() {
        return mIsManualSelected;
    }
}
