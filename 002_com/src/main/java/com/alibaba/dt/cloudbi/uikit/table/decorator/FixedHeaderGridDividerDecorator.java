/*
 * Draws grid divider lines over the cells laid out by FixedHeaderGridLayoutManager, taking each
 * child's row and column from its layout params. When the first row or the leading columns are
 * pinned, onDrawOver first finds the on-screen edge of the pinned area. It then clamps the start
 * of each divider that belongs to a scrolling cell, so the divider is not drawn across the pinned
 * cells. getItemOffsets reserves no space, so the dividers overlay the cell edges. The two setters
 * define the pinned area that onDrawOver reads each time it draws.
 */
package com.alibaba.dt.cloudbi.uikit.table.decorator;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.dt.cloudbi.uikit.table.layout.FixedHeaderGridLayoutManager;

@SuppressWarnings("WeakerAccess")
public class FixedHeaderGridDividerDecorator extends RecyclerView.ItemDecoration {

    /**
     * A null drawable gives a thickness of 0, and dividers of that direction are skipped.
     */
    private final Drawable mHorizontalDrawable;
    private final int mHorizontalDividerHeight;
    private final Drawable mVerticalDrawable;
    private final int mVerticalDividerWidth;
    private boolean mFixFirstRow;
    private int mFixColNum;

    public FixedHeaderGridDividerDecorator(@Nullable Drawable horizontalDivider,
                                           @Nullable Drawable verticalDivider) {
        this.mFixFirstRow = false;
        this.mFixColNum = 0;
        this.mHorizontalDrawable = horizontalDivider;
        this.mVerticalDrawable = verticalDivider;
        // The drawable's intrinsic size is used as the line thickness.
        mHorizontalDividerHeight = mHorizontalDrawable != null ? mHorizontalDrawable.getIntrinsicHeight() : 0;
        mVerticalDividerWidth = mVerticalDrawable != null ? mVerticalDrawable.getIntrinsicWidth() : 0;
    }

    public void setFixFirstRow(boolean fixFirstRow) {
        this.mFixFirstRow = fixFirstRow;

    }

    public void setFixColNum(int fixColNum) {
        this.mFixColNum = fixColNum;
    }

    @Override
    public void onDrawOver(Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {

        int childCount = parent.getChildCount();
        // With no children there is nothing to draw or measure against.
        if (childCount == 0) {
            return;
        }

        int fixedTopOffset = 0;
        if (mFixFirstRow) {
            View row0FirstItem = getFirstVisibleCellItemViewOfRow(parent, 0);
            if (row0FirstItem != null) {
                // The pinned boundary is the bottom of the leftmost visible row-0 cell,
                // translation included, rounded to the nearest pixel. Example: bottom 120 with
                // translationY 3.4 gives (int)(123.9) = 123. If row 0 is not on screen, the offset
                // stays 0.
                fixedTopOffset = (int) (row0FirstItem.getBottom() + ViewCompat.getTranslationY(row0FirstItem) + 0.5f);
            }
        }
        int fixedLeftOffset = 0;
        if (mFixColNum > 0) {
            // Column mFixColNum - 1 is the last pinned column. Example: mFixColNum 2 looks up
            // column 1, and its right edge becomes the boundary.
            View colFixFirstItem = getFirstVisibleCellItemViewOfColumn(parent, mFixColNum - 1);
            if (colFixFirstItem != null) {
                fixedLeftOffset = (int) (colFixFirstItem.getRight() + ViewCompat.getTranslationX(colFixFirstItem) + 0.5f);
            }
        }
        View child;
        int maxRow = -1;
        int maxCol = -1;
        // Parallel to the child indices, so the second loop can reuse the positions without
        // reading the layout params again.
        int[] rows = new int[childCount];
        int[] columns = new int[childCount];

        //找出所有子View的行号和列号，顺便找出最大行号和最大列号
        for (int i = 0; i < childCount; i++) {
            child = parent.getChildAt(i);
            ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
            if (layoutParams instanceof FixedHeaderGridLayoutManager.LayoutParams) {
                rows[i] = ((FixedHeaderGridLayoutManager.LayoutParams) layoutParams).row;
                columns[i] = ((FixedHeaderGridLayoutManager.LayoutParams) layoutParams).column;
            } else {
                // Children without grid params get -1, which the drawing loop skips.
                columns[i] = -1;
                rows[i] = -1;
            }
            if (rows[i] > maxRow) {
                maxRow = rows[i];
            }
            if (columns[i] > maxCol) {
                maxCol = columns[i];
            }
        }


        for (int i = 0; i < childCount; i++) {
            child = parent.getChildAt(i);
            if (child.getVisibility() != View.VISIBLE || rows[i] < 0 || columns[i] < 0) {
                continue;
            }
            int left, top, right, bottom;
            // A vertical line goes on the right edge of each cell, except cells in the highest
            // column among the current children.
            if (mVerticalDividerWidth != 0 && columns[i] < maxCol) {
                //画竖线
                left = (int) (child.getRight() + ViewCompat.getTranslationX(child) + 0.5f);
                right = left + mVerticalDividerWidth;
                top = (int) (child.getTop() + ViewCompat.getTranslationY(child) + 0.5f);
                bottom = (int) (child.getBottom() + ViewCompat.getTranslationY(child) + 0.5f);
                // For a scrolling row, the line's top is pushed down to the pinned row's bottom.
                // Raising bottom to at least top keeps the height non-negative, so a cell hidden
                // under the header draws a zero-height line.
                if (mFixFirstRow && rows[i] > 0) {
                    top = Math.max(fixedTopOffset, top);
                    bottom = Math.max(top, bottom);
                }
                // The same clamp applies horizontally, so a line belonging to a scrolling column
                // starts no further left than the pinned columns' right edge.
                if (mFixColNum > 0 && columns[i] >= mFixColNum) {
                    left = Math.max(fixedLeftOffset, left);
                    right = Math.max(left, right);
                }
                mVerticalDrawable.setBounds(left, top, right, bottom);
                mVerticalDrawable.draw(c);
            }
            // Every grid cell gets a horizontal line along its bottom edge, clamped against the
            // pinned column and row in the same way.
            if (mHorizontalDividerHeight != 0 && rows[i] <= maxRow) {
                //画横线
                left = (int) (child.getLeft() + ViewCompat.getTranslationX(child) + 0.5f);
                right = (int) (child.getRight() + ViewCompat.getTranslationX(child) + 0.5f);
                top = (int) (child.getBottom() + ViewCompat.getTranslationY(child) + 0.5f);
                bottom = top + mHorizontalDividerHeight;
                if (mFixColNum > 0 && columns[i] >= mFixColNum) {
                    left = Math.max(fixedLeftOffset, left);
                    right = Math.max(left, right);
                }
                if (mFixFirstRow && rows[i] > 0) {
                    top = Math.max(fixedTopOffset, top);
                    bottom = Math.max(top, bottom);
                }
                mHorizontalDrawable.setBounds(left, top, right, bottom);
                mHorizontalDrawable.draw(c);
                // Row 0 also gets a line at its top edge, so the grid is closed above. It reuses
                // the already clamped left and right.
                if (rows[i] == 0) {
                    //第一行时，补最上面的横线
                    top = (int) (child.getTop() + ViewCompat.getTranslationY(child) + 0.5f);
                    bottom = top + mHorizontalDividerHeight;
                    mHorizontalDrawable.setBounds(left, top, right, bottom);
                    mHorizontalDrawable.draw(c);
                }
            }
        }
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // No space is reserved around cells, and dividers are painted on top of cell edges.
        outRect.set(0, 0, 0, 0);
    }

    /**
     * Scans the attached children for the cell in the given row that has the smallest column,
     * keeping the first one found on a tie. If any child lacks grid params, the scan stops and
     * returns null.
     */
    private View getFirstVisibleCellItemViewOfRow(@NonNull RecyclerView parent, int globalRow) {
        View cache = null;
        View itemView;
        Integer globalCol = null;
        RecyclerView.LayoutParams layoutParams;
        int len = parent.getChildCount();
        for (int i = 0; i < len; i++) {
            itemView = parent.getChildAt(i);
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
     * Mirrors the row lookup. Returns the cell in the given column with the smallest row, or null
     * if none is found or a child without grid params is met.
     */
    private View getFirstVisibleCellItemViewOfColumn(@NonNull RecyclerView parent, int globalCol) {
        View cache = null;
        View itemView;
        Integer globalRow = null;
        RecyclerView.LayoutParams layoutParams;
        int len = parent.getChildCount();
        for (int i = 0; i < len; i++) {
            itemView = parent.getChildAt(i);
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
