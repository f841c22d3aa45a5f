/*
 * Draws grid divider lines over the children of a RecyclerView laid out by a GridLayoutManager,
 * without reserving any item spacing. onDrawOver first maps each attached child's adapter position
 * to a row and column using the span count and tracks the highest row and column seen. It then
 * draws a vertical line to the right of each cell not in the highest column, a horizontal line
 * under each cell, and an extra line above first-row cells. Divider sizes come from the drawables'
 * intrinsic dimensions, fixed in the constructor.
 */
package com.alibaba.dt.cloudbi.uikit.card.decorator;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Index Card grid 布局装饰器
 */
public class IndexCardGridDividerDecorator extends RecyclerView.ItemDecoration {

    /**
     * 水平分隔线
     */
    private final Drawable mHorizontalDrawable;

    /**
     * 垂直分隔线
     */
    private final Drawable mVerticalDrawable;

    /**
     * 水平线高度
     */
    private final int mHorizontalDividerHeight;

    /**
     * 垂直线宽度
     */
    private final int mVerticalDividerWidth;

    public IndexCardGridDividerDecorator(@Nullable Drawable horizontal, @Nullable Drawable vertical) {
        mHorizontalDrawable = horizontal;
        mVerticalDrawable = vertical;
        // A null drawable gives size 0, which switches off that direction in onDrawOver, so a null
        // drawable is never drawn.
        mHorizontalDividerHeight = mHorizontalDrawable != null ? mHorizontalDrawable.getIntrinsicHeight() : 0;
        mVerticalDividerWidth = mVerticalDrawable != null ? mVerticalDrawable.getIntrinsicWidth() : 0;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final int childCount = parent.getChildCount();
        if (childCount == 0) {
            return;
        }

        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        // Other layout managers are ignored because rows and columns are derived from the grid's
        // span count.
        if (lm == null || !(lm instanceof GridLayoutManager)) {
            // 仅处理与 GridLayoutManager 相关的
            return;
        }

        final int spanCount = ((GridLayoutManager) lm).getSpanCount();
        if (spanCount <= 0) {
            return;
        }

        // 行 索引
        int rowIndex = 0;
        // 行 最大索引
        int rowMax = -1;
        // 列 索引（当前行）
        int colIndex = 0;
        // 列 最大索引
        int colMax = -1;
        int[] rows = new int[childCount];
        int[] cols = new int[childCount];

        View child;
        int childPosition;

        // 计算实际的网格数，以及是第几行 第几列
        for (int i = 0; i < childCount; i++) {
            child = parent.getChildAt(i);
            childPosition = parent.getChildAdapterPosition(child);

            // Assumes one span per item: with spanCount 3, position 5 is row 1, column 2. A child
            // without an adapter position (-1) gives row 0, column -1 and is skipped in the
            // drawing loop.
            rowIndex = childPosition / spanCount;
            colIndex = childPosition % spanCount;

            rows[i] = rowIndex;
            cols[i] = colIndex;

            if (rows[i] > rowMax) {
                rowMax = rows[i];
            }
            if (cols[i] > colMax) {
                colMax = cols[i];
            }
        }

        // 开始绘制
        for (int i = 0; i < childCount; i++) {
            child = parent.getChildAt(i);
            if (child.getVisibility() != View.VISIBLE) {
                continue;
            }

            if (rows[i] < 0 || cols[i] < 0) {
                continue;
            }

            if (mVerticalDividerWidth != 0) {
                // 不是最后一列，绘制垂直分隔线
                if (cols[i] < colMax) {
                    // Adding 0.5 before the int cast rounds each translated edge to the nearest
                    // pixel; including translation keeps the lines on children that are animating.
                    int left = (int) (child.getRight() + ViewCompat.getTranslationX(child) + 0.5f);
                    int right = left + this.mVerticalDividerWidth;
                    int top = (int) (child.getTop() + ViewCompat.getTranslationY(child) + 0.5f);
                    int bottom = (int) (child.getBottom() + ViewCompat.getTranslationY(child) + 0.5f);
                    mVerticalDrawable.setBounds(left, top, right, bottom);
                    mVerticalDrawable.draw(c);
                }
            }

            if (mHorizontalDividerHeight != 0) {
                // 绘制水平分隔线
                if (rows[i] <= rowMax) {
                    // 绘制底部分隔线
                    int left = (int) (child.getLeft() + ViewCompat.getTranslationX(child) + 0.5f);
                    int right = (int) (child.getRight() + ViewCompat.getTranslationX(child) + 0.5f);
                    // The line starts at the child's bottom edge and extends downward over
                    // whatever lies below, since getItemOffsets reserves no space.
                    int top = (int) (child.getBottom() + ViewCompat.getTranslationY(child) + 0.5f);
                    int bottom = top + this.mHorizontalDividerHeight;
                    mHorizontalDrawable.setBounds(left, top, right, bottom);
                    mHorizontalDrawable.draw(c);

                    // Only the first row gets a top line, closing the grid on top without doubling
                    // the lines between rows.
                    if (rows[i] == 0) {
                        // 绘制第一行的顶部分隔线
                        top = (int) (child.getTop() + ViewCompat.getTranslationY(child) + 0.5f);
                        bottom = top + this.mHorizontalDividerHeight;
                        mHorizontalDrawable.setBounds(left, top, right, bottom);
                        mHorizontalDrawable.draw(c);
                    }

                }
            }

        }

    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // 分隔线绘制在子项之上，不设置额外偏移
        outRect.set(0, 0, 0, 0);
    }

}
