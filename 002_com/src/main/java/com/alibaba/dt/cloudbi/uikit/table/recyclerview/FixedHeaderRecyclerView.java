/*
 * A RecyclerView that keeps a pinned first row and pinned leading columns visible by clipping the
 * scrolling cells drawn beneath them. dispatchDraw works out the pinned area's right and bottom
 * edges once per frame, then drawChild uses them to clip each grid cell. Touch handling locks one
 * scroll axis per gesture, and canScrollHorizontally and canScrollVertically report that lock, but
 * only while the owning UiTable is selected. dispatchNestedScroll records which axes consumed
 * distance during the gesture and decides how much leftover scroll reaches nested-scroll parents.
 */
package com.alibaba.dt.cloudbi.uikit.table.recyclerview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.alibaba.dt.cloudbi.uikit.table.UiTable;
import com.alibaba.dt.cloudbi.uikit.table.layout.FixedHeaderGridLayoutManager;
import com.alibaba.dt.cloudbi.uikit.table.listener.OnTableScrollListener;

@SuppressLint("ViewConstructor")
public class FixedHeaderRecyclerView extends RecyclerView implements OnTableScrollListener {

    /**
     * Its selected state gates both the scroll-axis answers and the leftover scroll forwarded to
     * parents.
     */
    private final UiTable mTable;


    private boolean mFixFirstRow = false;
    private int mFixColNum = 0;

    /**
     * Written in dispatchDraw before the children draw, and read in drawChild for each child.
     */
    private int mFixedTopOffset = 0;
    private int mFixedLeftOffset = 0;

    /**
     * Three states: null before any nested scroll in the gesture, true once this axis has consumed
     * distance, false otherwise. Reset to null on ACTION_DOWN.
     */
    private Boolean mScrollX = null;
    private Boolean mScrollY = null;

    private PointF mStartPoint = new PointF();
    /**
     * Both stay true until the first move past the touch slop locks the gesture to one axis.
     */
    private volatile boolean mCanScrollHorizontally = true;
    private volatile boolean mCanScrollVertically = true;
    private volatile boolean mScrollDirectionConfirm = false;

    public FixedHeaderRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle, @NonNull UiTable table) {
        super(context, attrs, defStyle);
        this.mTable = table;
    }

    public FixedHeaderRecyclerView(Context context, @NonNull UiTable table) {
        this(context, null, 0, table);
    }


    public void setFixFirstRow(boolean fixFirstRow) {
        this.mFixFirstRow = fixFirstRow;
    }

    public void setFixColNum(int fixColNum) {
        this.mFixColNum = fixColNum;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        if (layoutManager == null) {
            super.dispatchDraw(canvas);
            return;
        }

        if (mFixFirstRow) {
            View row0FirstItem = getFirstVisibleCellItemViewOfRow(0);
            if (row0FirstItem != null) {
                // The boundary is the decorated bottom of the leftmost visible row-0 cell. It is 0
                // when that row is off screen, so nothing is clipped from above.
                mFixedTopOffset = layoutManager.getDecoratedBottom(row0FirstItem);
            } else {
                mFixedTopOffset = 0;
            }
        } else {
            mFixedTopOffset = 0;
        }
        if (mFixColNum > 0) {
            View colFixFirstItem = getFirstVisibleCellItemViewOfColumn(mFixColNum - 1);
            if (colFixFirstItem != null) {
                // The decorated right edge of the topmost visible cell in the last pinned column
                // becomes the left boundary for the scrolling columns.
                mFixedLeftOffset = layoutManager.getDecoratedRight(colFixFirstItem);
            } else {
                mFixedLeftOffset = 0;
            }
        } else {
            mFixedLeftOffset = 0;
        }

        // The offsets must be set before this call, because super draws each child through
        // drawChild, which reads them.
        super.dispatchDraw(canvas);

    }

    @Override
    public boolean drawChild(Canvas canvas, View child, long drawingTime) {

        ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
        // Children outside the grid are drawn with no clipping.
        if (!(layoutParams instanceof FixedHeaderGridLayoutManager.LayoutParams)) {
            return super.drawChild(canvas, child, drawingTime);
        }
        int row = ((FixedHeaderGridLayoutManager.LayoutParams) layoutParams).row;
        int column = ((FixedHeaderGridLayoutManager.LayoutParams) layoutParams).column;
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        if (layoutManager == null) return super.drawChild(canvas, child, drawingTime);
        int top = layoutManager.getDecoratedTop(child);
        int left = layoutManager.getDecoratedLeft(child);

        // A cell that lies fully right of and below the pinned edges cannot overlap them, so it is
        // drawn unclipped.
        if (top >= mFixedTopOffset && left >= mFixedLeftOffset) {
            return super.drawChild(canvas, child, drawingTime);
        } else {
            canvas.save();
            // Pinned-column cells keep their own left edge. Others are clipped to start at the
            // pinned edge. Example: with mFixedLeftOffset 200, a scrolling cell spanning 150..260
            // is clipped to 200..260.
            if (!(mFixColNum > 0 && column < mFixColNum)) {
                //没有列固定或者当前不是固定列
                left = Math.max(left, mFixedLeftOffset);
            }
            if (!(mFixFirstRow && row == 0)) {
                //没有第一行固定，或者当前不是第一行
                top = Math.max(top, mFixedTopOffset);
            }
            // The right and bottom edges stay the cell's own, so clipping only removes the part
            // under the pinned row or columns.
            canvas.clipRect(left, top, layoutManager.getDecoratedRight(child), layoutManager.getDecoratedBottom(child));
            boolean result = super.drawChild(canvas, child, drawingTime);
            canvas.restore();
            return result;
        }

    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, @Nullable int[] offsetInWindow) {

        // Once any horizontal distance is consumed, mScrollX stays true for the rest of the
        // gesture. Only the first call with no consumption turns null into false.
        if (dxConsumed != 0) {
            mScrollX = true;
        } else if (mScrollX == null) {
            mScrollX = false;
        }

        if (dyConsumed != 0) {
            mScrollY = true;
        } else if (mScrollY == null) {
            mScrollY = false;
        }

        // While the table is selected, no leftover scroll goes to parents. Otherwise, horizontal
        // leftover is passed on, and vertical leftover is passed only if this view consumed no
        // scroll on either axis during the gesture.
        return super.dispatchNestedScroll(dxConsumed,
                dyConsumed,
                mTable.isSelected() ? 0 : dxUnconsumed,
                (!mTable.isSelected() && !Boolean.TRUE.equals(mScrollX) && !Boolean.TRUE.equals(mScrollY)) ? dyUnconsumed : 0,
                offsetInWindow);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {

        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            mCanScrollVertically = true;
            mCanScrollHorizontally = true;
            mScrollDirectionConfirm = false;

            RecyclerView.LayoutManager layoutManager = getLayoutManager();
            if (layoutManager != null) {
                if (layoutManager.canScrollVertically() || layoutManager.canScrollHorizontally()) {
                    // When the layout can scroll either way, ancestors are asked not to intercept,
                    // so this view keeps the gesture.
                    requestDisallowInterceptTouchEvent(true);
                }
            }
            // Clears the previous gesture's nested-scroll record and remembers where this touch
            // started.
            mScrollY = null;
            mScrollX = null;
            mStartPoint.set(e.getX(), e.getY());
        } else if (e.getAction() == MotionEvent.ACTION_MOVE) {

            // The axis is decided once, on the first move past the touch slop, and only when both
            // axes can scroll. The larger movement wins and a tie goes vertical. For example, once
            // past the slop, dx 12 and dy 5 lock horizontal.
            if (!mScrollDirectionConfirm && Math.hypot(e.getX() - mStartPoint.x, e.getY() - mStartPoint.y)
                    > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {

                //判断滑动方向
                mScrollDirectionConfirm = true;
                RecyclerView.LayoutManager layoutManager = getLayoutManager();
                if (layoutManager != null) {
                    // The lock starts from what the layout manager can actually scroll. If only
                    // one axis is possible, no choice is made below.
                    mCanScrollHorizontally = layoutManager.canScrollHorizontally();
                    mCanScrollVertically = layoutManager.canScrollVertically();
                }
                if (mCanScrollHorizontally && mCanScrollVertically) {
                    if (Math.abs(e.getX() - mStartPoint.x) > Math.abs(e.getY() - mStartPoint.y)) {
                        mCanScrollHorizontally = true;
                        mCanScrollVertically = false;
                    } else {
                        mCanScrollVertically = true;
                        mCanScrollHorizontally = false;
                    }
                }
            }

        }

        // The real scrolling stays with RecyclerView. The flags above only change what this view's
        // listener methods report.
        return super.onTouchEvent(e);
    }

    @Override
    public boolean canScrollHorizontally() {
        // True only while the table is selected and the current gesture is not locked to the
        // vertical axis.
        return mTable.isSelected() && mCanScrollHorizontally;
    }

    @Override
    public boolean canScrollVertically() {
        // True only while the table is selected and the current gesture is not locked to the
        // horizontal axis.
        return mTable.isSelected() && mCanScrollVertically;
    }

    /**
     * Returns the attached child in the given row with the smallest column, or null if none is
     * found or a child without grid params is met.
     */
    private View getFirstVisibleCellItemViewOfRow(int globalRow) {
        View cache = null;
        View itemView;
        Integer globalCol = null;
        RecyclerView.LayoutParams layoutParams;
        int len = getChildCount();
        for (int i = 0; i < len; i++) {
            itemView = getChildAt(i);
            layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();

            if (!(layoutParams instanceof FixedHeaderGridLayoutManager.LayoutParams)) {
                cache = null;
                break;
            }
            if (((FixedHeaderGridLayoutManager.LayoutParams) layoutParams).row == globalRow
                    && (globalCol == null || ((FixedHeaderGridLayoutManager.LayoutParams) layoutParams).column < globalCol)) {
                globalCol = ((FixedHeaderGridLayoutManager.LayoutParams) layoutParams).column;
                cache = itemView;
            }
        }

        return cache;
    }

    /**
     * Returns the attached child in the given column with the smallest row. Any child without grid
     * params stops the scan and yields null.
     */
    private View getFirstVisibleCellItemViewOfColumn(int globalCol) {
        View cache = null;
        View itemView;
        Integer globalRow = null;
        RecyclerView.LayoutParams layoutParams;
        int len = getChildCount();
        for (int i = 0; i < len; i++) {
            itemView = getChildAt(i);
            layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();

            if (!(layoutParams instanceof FixedHeaderGridLayoutManager.LayoutParams)) {
                cache = null;
                break;
            }
            if (((FixedHeaderGridLayoutManager.LayoutParams) layoutParams).column == globalCol
                    && (globalRow == null || ((FixedHeaderGridLayoutManager.LayoutParams) layoutParams).row < globalRow)) {
                globalRow = ((FixedHeaderGridLayoutManager.LayoutParams) layoutParams).row;
                cache = itemView;
            }
        }

        return cache;
    }

}
