/*
 * Lays out adapter items as a row-major grid of mTotalColumnCount columns in a RecyclerView, with
 * an optional frozen first row and a frozen block of leading columns. Cell sizes come from the
 * configured width and height arrays, falling back to the decorated size of the item at position
 * 0. onLayoutChildren chooses the first scrollable row and column and their on-screen offsets,
 * then the four-argument fillGrid places header, frozen and body cells, reusing attached views and
 * recycling the rest. scrollHorizontallyBy and scrollVerticallyBy shift only non-frozen children,
 * clamp at the content edges, and call the direction-based fillGrid, which moves
 * mFirstVisibleRow/mFirstVisibleCol before refilling. Each child's LayoutParams carries its row
 * and column, and every lookup helper scans children by those fields.
 */
package com.alibaba.dt.cloudbi.uikit.table.layout;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.dt.cloudbi.uikit.table.listener.OnTableScrollListener;

import java.util.HashSet;
import java.util.List;

/**
 * <pre>
 * 自定义RecyclerView的布局管理器
 * 适用场景：表格类界面展现、多方向滚动
 * 特性：支持首行固定、支持首列整型、支持单侧滚动和双侧滚动、支持Item刷新、新增和删除、动画、支持按列滚动、支持按行滚动
 * 详情：
 *     1.将屏幕分为横向滚动和纵向滚动，滑动嵌套以原生滚动为准
 *     2.横向滚动和纵向滚动之间存在尽可能多的数据展示
 * 使用：
 *     1.创建实例         FixedHeaderGridLayoutManager manager = new FixedHeaderGridLayoutManager();
 *     2.设置展示的列数    manager.setTotalColumnCount(5);
 *     3.设置列的宽度      manager.setColWidths(auto_calculate_width);
 *     4.设置行的高度      manager.setRowHeights(auto_calculate_height);
 *     5.设置是否固定第一行  manager.setFixFirstRow(false);
 *     6.设置是否固定第一列  manager.setFixColNum(0);
 *     7.在RecyclerView中设置LayoutManager manager
 * </pre>
 */

public class FixedHeaderGridLayoutManager extends RecyclerView.LayoutManager {

    /**
     * Column count used until setTotalColumnCount is called, so a fresh manager lays items out as
     * a single column.
     */
    private static final int DEFAULT_COUNT = 1;
    /**
     * Direction codes for the three-argument fillGrid: START/END move the first visible column
     * back or forward, UP/DOWN move the first visible row, and NONE refills without moving either.
     */
    private static final int DIRECTION_NONE = -1;
    private static final int DIRECTION_START = 0;
    private static final int DIRECTION_END = 1;
    private static final int DIRECTION_UP = 2;
    private static final int DIRECTION_DOWN = 3;
    private static final String TAG = FixedHeaderGridLayoutManager.class.getSimpleName();
    /**
     * 设置不带固定列和固定行的的表格，总的列数，行数会根据adapter中的数据量动态调整
     */
    private int mTotalColumnCount = DEFAULT_COUNT;

    /**
     * 目前可见的第一行, 包含固定表头行
     */
    private int mFirstVisibleRow;

    /**
     * 目前可见的第一列, 包含固定首列
     */
    private int mFirstVisibleCol;

    /**
     * 第一条子视图大小
     */
    private int mDecoratedChildWidth;
    /**
     * Both sizes are measured from the item at position 0 when there are no children, and are the
     * fallback for any column or row without an entry in the size arrays; layoutTempChildView also
     * uses them as the size of every disappearing cell.
     */
    private int mDecoratedChildHeight;

    /**
     * 通知RecyclerView重置其偏移
     */
    private boolean mForceClearOffsets;

    /**
     * 是否固定首行
     */
    private boolean mFixFirstRow = false;

    /**
     * 固定列数
     */
    private int mFixColNum = 0;

    /**
     * 列宽
     */
    private int[] mColWidths;

    /**
     * 行高
     */
    private int[] mRowHeights;

    // 全部内容的宽度(包括固定列）
    private Integer mContentColumnWidthCount = null;

    // 全部内容的高度(包括固定行)
    private Integer mContentRowHeightCount = null;

    /**
     * 滚动监听器,通过其控制单侧滚动
     */
    private OnTableScrollListener mOnTableScrollListener;

    /**
     * Changing the column count changes the row count and the row/column-to-position mapping, so
     * both cached content totals are dropped before the relayout.
     */
    public void setTotalColumnCount(int totalColumnCount) {
        mTotalColumnCount = totalColumnCount;
        mContentRowHeightCount = null;
        mContentColumnWidthCount = null;
        requestLayout();
    }


    /**
     * Only the cached total width is cleared and no layout is requested, so new widths show up at
     * the next layout or fill; index i is the width of column i, and columns past the array's end
     * use mDecoratedChildWidth.
     */
    public void setColWidths(int[] colWidths) {
        mColWidths = colWidths;
        mContentColumnWidthCount = null;
    }

    /**
     * Like setColWidths: clears only the cached total height and takes effect at the next layout
     * or fill; rows past the array's end use mDecoratedChildHeight.
     */
    public void setRowHeights(int[] rowHeights) {
        mRowHeights = rowHeights;
        mContentRowHeightCount = null;
    }

    /**
     * Read on the next layout and fill; a frozen first row means row 0 is drawn at the top and
     * never scrolled, and scrolling rows start at 1.
     */
    public void setFixFirstRow(boolean fixFirstRow) {
        mFixFirstRow = fixFirstRow;
    }

    /**
     * Columns 0 to fixColNum-1 are drawn from x 0 in every row and ignore horizontal scrolling;
     * takes effect on the next layout or fill.
     */
    public void setFixColNum(int fixColNum) {
        mFixColNum = fixColNum;
    }

    /**
     * Consulted by both canScroll methods and both scroll methods; with no listener, both
     * directions are allowed as long as content overflows.
     */
    public void setOnTableScrollListener(OnTableScrollListener onTableScrollListener) {
        mOnTableScrollListener = onTableScrollListener;
    }

    /**
     * Returning true makes RecyclerView run a pre-layout pass on adapter changes; onLayoutChildren
     * skips that pass when it has no children and handles leftover scrap as disappearing views in
     * the real pass.
     */
    @Override
    public boolean supportsPredictiveItemAnimations() {
        return true;
    }

    /**
     * Runs the whole layout: measures a sample cell if needed, works out where the first
     * scrollable cell should start, scraps every child, refills the grid, and in the real pass
     * lays out scrapped but not removed views so their exit can be animated.
     */
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        //不展示任何内容
        if (getItemCount() == 0) {
            detachAndScrapAttachedViews(recycler);
            return;
        }
        //在RecyclerView中的该方法表示：当前没有view或不存在view
        //假设正在新增或删除元素
        if (getChildCount() == 0 && state.isPreLayout()) {
            //忽略预布局
            return;
        }
        // 如果子元素未缓存，则请求缓存
        if (getChildCount() == 0) {
            // Position 0 is measured only when nothing is attached, giving the default cell size;
            // it is added so measureChildWithMargins can include decorations, then scrapped again.
            View shellViewHolder = recycler.getViewForPosition(0);
            addView(shellViewHolder);
            // 测量view及包括其decor的间距
            measureChildWithMargins(shellViewHolder, 0, 0);
            mDecoratedChildWidth = getDecoratedMeasuredWidth(shellViewHolder);
            mDecoratedChildHeight = getDecoratedMeasuredHeight(shellViewHolder);
            //当前列分割后宽度较大，则以此为准
            int totalColumnCount = getTotalColumnCount();
            if (totalColumnCount > 0) {
                // A default width smaller than an equal share of the space is widened: with 1000
                // px of space, 4 columns and a measured width of 200, the width becomes max(200,
                // 250) = 250.
                mDecoratedChildWidth = Math.max(mDecoratedChildWidth, getHorizontalSpace() / totalColumnCount);
            }
            // Scrapping instead of recycling lets fillGrid get the same view back from
            // getViewForPosition(0) without rebinding it.
            detachAndScrapView(shellViewHolder, recycler);
        }

        //若无子元素，或数据集有变，则重新计算可见区域的子视图默认左偏移和上偏移
        int childLeft;
        int childTop;
        // A fresh layout starts the body at the first scrollable row and column, placed right
        // after the header height and the total frozen width; with two frozen columns of 100 and
        // 80, childLeft is 180 and mFirstVisibleCol is 2.
        if (getChildCount() == 0) {
            //设定起始行列
            mFirstVisibleRow = mFixFirstRow ? 1 : 0;
            childTop = mFixFirstRow ? getRowHeight(0) : 0;

            mFirstVisibleCol = mFixColNum > 0 ? mFixColNum : 0;
            childLeft = mFixColNum > 0 ? getColumnWidthCount(0, mFixColNum) : 0;
        } else {
            // The flag is set by scrollToPosition; this branch resets the first visible row and
            // column and the offsets to the start of the scrollable area, then clears the flag so
            // later layouts keep their place.
            if (mForceClearOffsets) {
                //重置可见区域顶行和左列，赋初始值
                mFirstVisibleRow = mFixFirstRow ? 1 : 0;
                childTop = mFixFirstRow ? getRowHeight(0) : 0;

                mFirstVisibleCol = mFixColNum > 0 ? mFixColNum : 0;
                childLeft = mFixColNum > 0 ? getColumnWidthCount(0, mFixColNum) : 0;

                mForceClearOffsets = false;
            } else {
                //记录当前第一个child的偏移，使得当view数据集变化后，offset原地不动
                View materializeV = getCellItemView(0, mFirstVisibleCol);
                childLeft = null == materializeV
                        ? (mFixColNum > 0 ? getColumnWidthCount(0, mFixColNum) : 0)
                        : getDecoratedLeft(materializeV);
                materializeV = getCellItemView(mFirstVisibleRow, 0);
                childTop = null == materializeV
                        ? (mFixFirstRow ? getRowHeight(0) : 0)
                        : getDecoratedTop(materializeV);
            }
            // Only the real pass clears the cached totals, since the item count may have changed;
            // if all rows or all columns now fit within the space, that axis is reset to its
            // start.
            if (!state.isPreLayout()) {
                //清空旧的最大高度和宽度
                mContentColumnWidthCount = null;
                mContentRowHeightCount = null;
                //当内容的高度小于可见高度时，强制从第一行开始排列
                if (getVerticalSpace() > getRowHeightCount(0)) {
                    //设定起始行列
                    mFirstVisibleRow = mFixFirstRow ? 1 : 0;
                    childTop = mFixFirstRow ? getRowHeight(0) : 0;
                }
                //当内容的宽度小于可见宽度时，强制从第一列开始排列
                if (getHorizontalSpace() > getColumnWidthCount(0)) {
                    //设定起始行列
                    mFirstVisibleCol = mFixColNum > 0 ? mFixColNum : 0;
                    childLeft = mFixColNum > 0 ? getColumnWidthCount(0, mFixColNum) : 0;
                }
            }
            //起始行列不超过能铺满可见区域的最大起始行列
            mFirstVisibleRow = Math.min(mFirstVisibleRow, getVisibleContentMaxStartRow());
            mFirstVisibleCol = Math.min(mFirstVisibleCol, getVisibleContentMaxStartCol());
            // When the first scrollable row is the first visible row, its top may be above the
            // header edge but not below it, so no gap opens between the header and the body; the
            // same holds for columns below.
            if ((mFixFirstRow && mFirstVisibleRow == 1) || (!mFixFirstRow && mFirstVisibleRow == 0)) {
                childTop = Math.min(childTop, mFixFirstRow ? getRowHeight(0) : 0);
            }
            if ((mFixColNum > 0 && mFirstVisibleCol == mFixColNum) || (mFixColNum <= 0 && mFirstVisibleCol == 0)) {
                childLeft = Math.min(childLeft, mFixColNum > 0 ? getColumnWidthCount(0, mFixColNum) : 0);
            }
        }

        //清除全部view，采用铺满策略
        detachAndScrapAttachedViews(recycler);

        //填充网格布局
        fillGrid(childLeft, childTop, recycler, state);

        // Disappearing views are handled only in the real pass; an empty scrap list means every
        // previous view was placed again.
        if (state.isPreLayout() || recycler.getScrapList().isEmpty()) {
            return;
        }

        // 去重
        List<RecyclerView.ViewHolder> scrapList = recycler.getScrapList();
        HashSet<View> disappearingViews = new HashSet<>(scrapList.size());

        for (RecyclerView.ViewHolder holder : scrapList) {
            View child = holder.itemView;
            FixedHeaderGridLayoutManager.LayoutParams lp = (FixedHeaderGridLayoutManager.LayoutParams) child.getLayoutParams();
            if (!lp.isItemRemoved()) {
                disappearingViews.add(child);
            }
        }

        // 将view添加到recyclerview
        for (View child : disappearingViews) {
            layoutDisappearingView(child);
        }
    }

    /**
     * A new adapter may have different counts and view types, so all views are removed and both
     * cached content totals are dropped.
     */
    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        removeAllViews();
        mContentColumnWidthCount = null;
        mContentRowHeightCount = null;
    }

    /**
     * Used after each scroll step: starts from the current on-screen position of the first visible
     * cell and walks mFirstVisibleCol or mFirstVisibleRow past cells that scrolled fully under the
     * frozen area, or back over space that opened up, then fills from the adjusted offsets.
     */
    private void fillGrid(int direction, RecyclerView.Recycler recycler, RecyclerView.State state) {
        View firstView = getCellItemView(mFirstVisibleRow, mFirstVisibleCol);

        //记录修正offset
        int initLeftOffset;
        int initTopOffset;

        if (firstView != null) {
            //获取可见区域第一个有效视图的偏移
            initLeftOffset = getDecoratedLeft(firstView);
            initTopOffset = getDecoratedTop(firstView);
        } else {
            //初始偏移设定为固定首行的第一列数据的top值，及固定首列第一个数据的left值
            initTopOffset = (mFixFirstRow ? getRowHeight(0) : 0);
            // If the first visible cell is not attached, the top defaults to the header edge, and
            // the left comes from row 0's cell in that column when there are frozen columns,
            // otherwise 0.
            View leftCol = mFixColNum > 0 ? getCellItemView(0, mFirstVisibleCol) : null;
            initLeftOffset = (mFixColNum > 0 && null != leftCol ? getDecoratedLeft(leftCol) : 0);
        }

        //修正第一个View的偏移
        if (direction == DIRECTION_START) {
            //向左滚动
            int minCol = mFixColNum > 0 ? mFixColNum : 0;
            int minRightOffset = mFixColNum > 0 ? getColumnWidthCount(0, mFixColNum) : 0;
            // Space opened to the right of the frozen edge is covered by moving the start back one
            // column at a time while the offset is still past the edge; at the first scrollable
            // column the offset is snapped to the edge so no gap remains.
            while (mFirstVisibleCol > minCol && initLeftOffset > minRightOffset) {
                initLeftOffset = initLeftOffset - getColWidth(mFirstVisibleCol);
                mFirstVisibleCol--;
            }
            if (mFirstVisibleCol == minCol && initLeftOffset > minRightOffset) {
                initLeftOffset = minRightOffset;
            }
        } else if (direction == DIRECTION_END) {
            //向右滚动
            int maxCol = getVisibleContentMaxStartCol();
            int minRightOffset = mFixColNum > 0 ? getColumnWidthCount(0, mFixColNum) : 0;
            // Moves the start forward while the first visible column ends left of the frozen edge;
            // with a frozen width of 180, a column at left 50 with width 100 ends at 150, so the
            // left becomes 150 and the column advances, and a next column of width 100 ends at 250
            // and stops the loop.
            while (mFirstVisibleCol < maxCol && initLeftOffset + getColWidth(mFirstVisibleCol) < minRightOffset) {
                initLeftOffset = initLeftOffset + getColWidth(mFirstVisibleCol);
                mFirstVisibleCol++;
            }
            if (mFirstVisibleCol == maxCol && initLeftOffset + getColWidth(mFirstVisibleCol) < minRightOffset) {
                // If even the furthest start column is fully hidden, the offset is chosen so the
                // columns from there to the end finish exactly at the right edge of the space.
                initLeftOffset = getPaddingLeft() + getHorizontalSpace() - getColumnWidthCount(mFirstVisibleCol);
            }
        } else if (direction == DIRECTION_UP) {
            //向上滚动
            int minRow = mFixFirstRow ? 1 : 0;
            int minBottomOffset = mFixFirstRow ? getRowHeight(0) : 0;
            // Vertical version of the START case: the start moves back one row at a time while the
            // top is below the header edge, then snaps to that edge at the first scrollable row.
            while (mFirstVisibleRow > minRow && initTopOffset > minBottomOffset) {
                initTopOffset = initTopOffset - getRowHeight(mFirstVisibleRow);
                mFirstVisibleRow--;
            }
            if (mFirstVisibleRow == minRow && initTopOffset > minBottomOffset) {
                initTopOffset = minBottomOffset;
            }
        } else if (direction == DIRECTION_DOWN) {
            //向下滚动
            int maxRow = getVisibleContentMaxStartRow();
            int minBottomOffset = mFixFirstRow ? getRowHeight(0) : 0;
            // Vertical version of the END case: rows that ended above the header edge are skipped,
            // and if the last start row is still hidden, the rows from it to the end are placed to
            // finish at the bottom edge of the space.
            while (mFirstVisibleRow < maxRow && initTopOffset + getRowHeight(mFirstVisibleRow) < minBottomOffset) {
                initTopOffset = initTopOffset + getRowHeight(mFirstVisibleRow);
                mFirstVisibleRow++;
            }
            if (mFirstVisibleRow == maxRow && initTopOffset + getRowHeight(mFirstVisibleRow) < minBottomOffset) {
                initTopOffset = getPaddingTop() + getVerticalSpace() - getRowHeightCount(mFirstVisibleRow);
            }
        }

        fillGrid(initLeftOffset, initTopOffset, recycler, state);
    }

    /**
     * 从左上角起。添加可见的子视图
     *
     * @param emptyLeft 空白部分左侧宽度
     * @param emptyTop  空白部分上侧高度
     */
    private void fillGrid(int emptyLeft, int emptyTop, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Places every visible cell from the given offsets for the first scrollable cell; the
        // first visible row and column are first raised to the first scrollable ones so the body
        // never starts inside a frozen area.
        int minFirstRow = mFixFirstRow ? 1 : 0;
        int minFirstCol = mFixColNum > 0 ? mFixColNum : 0;
        if (mFirstVisibleRow < minFirstRow) {
            mFirstVisibleRow = minFirstRow;
        }

        if (mFirstVisibleCol < minFirstCol) {
            mFirstVisibleCol = minFirstCol;
        }

        //定义map存储View，position为key
        int childCount = getChildCount();
        // Attached children are keyed by the adapter position of their stored row and column and
        // detached; addCellItemView reattaches the ones still needed, and what is left at the end
        // is recycled.
        SparseArray<View> viewCache = new SparseArray<>(childCount);
        //初始化展示的child view数量
        if (childCount != 0) {
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                FixedHeaderGridLayoutManager.LayoutParams lp = (FixedHeaderGridLayoutManager.LayoutParams) child.getLayoutParams();
                int position = getAdapterPosition(lp.row, lp.column);
                viewCache.put(position, child);
            }

            for (int i = 0; i < viewCache.size(); i++) {
                detachView(viewCache.valueAt(i));
            }
        }

        //初始化左侧偏移和上侧偏移
        int leftOffset = emptyLeft;
        int topOffset = emptyTop;

        //可见区域的右边界和下边界，超出则不再填充
        int maxXVal = getWidth() - getPaddingRight();
        int maxYValue = getHeight() - getPaddingBottom();

        //从第一个可见位置开始，充满整个网格，若出界，则回收
        int totalCol = getTotalColumnCount();
        int totalRow = getTotalRowCount();
        // The total column count is 0 only when there are no items, and then nothing is placed and
        // every cached view is recycled.
        if (totalCol > 0) {
            //如果存在固定首行，需首先绘制首行全部数据

            //绘制首行固定首列数据
            if (mFixFirstRow && mFixColNum > 0) {
                int tmpOffset = 0;
                for (int col = 0; col < mFixColNum; col++) {
                    addCellItemView(0, col, tmpOffset, 0, viewCache, recycler, state);
                    tmpOffset += getColWidth(col);
                }
            }

            //绘制首行其他数据
            if (mFixFirstRow) {
                for (int col = mFirstVisibleCol; col < totalCol && leftOffset < maxXVal; col++) {
                    addCellItemView(0, col, leftOffset, 0, viewCache, recycler, state);
                    leftOffset += getColWidth(col);
                }
            }

            //重置leftOffset
            leftOffset = emptyLeft;
            // Each body row first places the frozen columns from x 0 at the row's top, then the
            // scrollable columns from the scroll offset; rows stop once a row's top passes the
            // bottom edge.
            for (int row = mFirstVisibleRow; row < totalRow && topOffset < maxYValue; row++) {
                //绘制固定列，按照行，从左到右填入数据
                if (mFixColNum > 0) {
                    int tmpOffset = 0;
                    for (int col = 0; col < mFixColNum; col++) {
                        addCellItemView(row, col, tmpOffset, topOffset, viewCache, recycler, state);
                        tmpOffset += getColWidth(col);
                    }
                }

                //填充后续列数据
                for (int col = mFirstVisibleCol; col < totalCol && leftOffset < maxXVal; col++) {
                    addCellItemView(row, col, leftOffset, topOffset, viewCache, recycler, state);
                    leftOffset = leftOffset + getColWidth(col);
                    // A row ends after its last column or once the right edge is passed, and only
                    // then does topOffset move down by the row's height; with a left of 180, a
                    // right edge of 1000 and widths of 300, cells land at 180, 480 and 780, and
                    // the next left of 1080 ends the row.
                    if (col == totalCol - 1 || leftOffset >= maxXVal) {
                        //填入行数据结束后，leftOffset恢复横向填入未开始前的offset值
                        leftOffset = emptyLeft;
                        //填入行数据结束后，topOffset增量增加当前行的高度
                        topOffset = topOffset + getRowHeight(row);
                        break;
                    }
                }
            }
        }

        //回收不需要的视图
        for (int i = 0; i < viewCache.size(); i++) {
            View removingView = viewCache.valueAt(i);
            recycler.recycleView(removingView);
        }
    }

    /**
     * Positions outside the item count return null, which leaves a gap in a short last row; new
     * views get their row and column recorded and are laid out at the configured cell size, not
     * their measured size, while cached views are reattached, taken out of the cache so they are
     * not recycled, and shifted by the offset difference.
     */
    private View addCellItemView(int row, int col, int leftOffset, int topOffset, SparseArray<View> viewCache, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int adapterPosition = getAdapterPosition(row, col);
        if (adapterPosition < 0 || adapterPosition >= state.getItemCount()) {
            return null;
        }

        //判断是否有需要的单元格缓存
        View view = viewCache.get(adapterPosition);
        if (view == null) {
            //缓存中未存在，需重新获取
            view = recycler.getViewForPosition(adapterPosition);
            addView(view);

            //预布局阶段时不需要设置row和column信息
            if (!state.isPreLayout()) {
                FixedHeaderGridLayoutManager.LayoutParams lp = (FixedHeaderGridLayoutManager.LayoutParams) view.getLayoutParams();
                lp.row = row;
                lp.column = col;
            }

            measureChildWithMargins(view, 0, 0);

            layoutDecorated(view,
                    leftOffset,
                    topOffset,
                    leftOffset + getColWidth(col),
                    topOffset + getRowHeight(row));
        } else {
            //缓存中存在，则直接使用
            attachView(view);
            viewCache.remove(adapterPosition);
            int leftOffsetDelta = leftOffset - getDecoratedLeft(view);
            int topOffsetDelta = topOffset - getDecoratedTop(view);
            if (leftOffsetDelta != 0) {
                view.offsetLeftAndRight(leftOffsetDelta);
            }
            if (topOffsetDelta != 0) {
                view.offsetTopAndBottom(topOffsetDelta);
            }
        }

        return view;
    }

    /**
     * Positions past the item count are logged and ignored; otherwise the target row and column,
     * kept out of the frozen areas, are stored and the force-clear flag makes the next
     * onLayoutChildren reset the offsets. With 5 columns, position 12 gives row 2 and column 2.
     */
    @Override
    public void scrollToPosition(int position) {
        if (position >= getItemCount()) {
            Log.e(TAG, "Cannot scroll to " + position + ", item count is " + getItemCount());
            return;
        }

        //下次布局时重置偏移，从目标位置所在的行列开始排列
        mForceClearOffsets = true;

        mFirstVisibleRow = Math.max((mFixFirstRow ? 1 : 0), getGlobalRowOfPosition(position));
        mFirstVisibleCol = Math.max((mFixColNum > 0 ? mFixColNum : 0), getGlobalColumnOfPosition(position));

        requestLayout();
    }

    /**
     * The smooth scroller asks for a direction vector; it is the summed heights of the rows and
     * widths of the columns between the current first visible cell and the target, with a sign for
     * direction. For example, from row 1 to row 3 it adds the heights of rows 1 and 2 as a
     * positive y.
     */
    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        if (position >= getItemCount()) {
            Log.e(TAG, "Cannot scroll to " + position + ", item count is " + getItemCount());
            return;
        }

        LinearSmoothScroller linearSmoothScroller =
                new LinearSmoothScroller(recyclerView.getContext()) {
                    @Override
                    public PointF computeScrollVectorForPosition(int targetPosition) {
                        //不能滚动到表头的位置，即position不能小于固定首行或表头
                        int targetRow = Math.max((mFixFirstRow ? 1 : 0), getGlobalRowOfPosition(targetPosition));
                        int targetCol = Math.max((mFixColNum > 0 ? mFixColNum : 0), getGlobalColumnOfPosition(targetPosition));

                        int verticalDistance = 0;
                        int horizontalDistance = 0;

                        for (int i = Math.min(targetRow, mFirstVisibleRow); i < Math.max(targetRow, mFirstVisibleRow); i++) {
                            verticalDistance += getRowHeight(i);
                        }

                        for (int i = Math.min(targetCol, mFirstVisibleCol); i < Math.max(targetCol, mFirstVisibleCol); i++) {
                            horizontalDistance += getColWidth(i);
                        }

                        return new PointF(targetCol > mFirstVisibleCol ? horizontalDistance : -horizontalDistance,
                                targetRow > mFirstVisibleRow ? verticalDistance : -verticalDistance);
                    }
                };

        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }

    /**
     * Needs listener permission (or no listener), more than one child, and a total column width
     * larger than the space.
     */
    @Override
    public boolean canScrollHorizontally() {
        boolean canScrollH = (mOnTableScrollListener == null || mOnTableScrollListener.canScrollHorizontally())
                && getChildCount() > 1
                //当前列的总内容宽度大于可见宽度
                && getColumnWidthCount(0) > getHorizontalSpace();
        return canScrollH;
    }

    /**
     * 横向滚动，返回实际滚动的距离
     */
    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        //监听器不允许横向滚动
        if (mOnTableScrollListener != null && !mOnTableScrollListener.canScrollHorizontally()) {
            return 0;
        }

        if (getChildCount() <= 1) {
            return 0;
        }

        //当前列的总内容宽度小于等于可见宽度时无需偏移
        if (getColumnWidthCount(0) <= getHorizontalSpace()) {
            return 0;
        }

        //当前可见区域必须存在单元格
        View topLeftView = getFirstVisibleCellItemView();
        if (topLeftView == null) {
            return 0;
        }

        //若有固定列，获取当前行的第一个非固定列的子视图topLeftView
        int topLeftRow = ((LayoutParams) topLeftView.getLayoutParams()).row;
        if (mFixColNum > 0) {
            topLeftView = getCellItemView(topLeftRow, mFirstVisibleCol);
            if (topLeftView == null) {
                return 0;
            }
        }

        //有效范围内获取该行最后一条数据
        View topRightView = getLastVisibleCellItemViewOfRow(topLeftRow);
        LayoutParams topRightP = (LayoutParams) topRightView.getLayoutParams();

        //到达左边界或右边界
        //到达左边界
        boolean hitLeftEdge = (mFixColNum > 0 && mFirstVisibleCol == mFixColNum)
                || (mFixColNum <= 0 && mFirstVisibleCol == 0);
        //到达右边界
        boolean hitRightEdge = (topRightP.column >= getTotalColumnCount() - 1);

        int delta;
        //手指从右向左滑动
        if (dx > 0) {
            if (hitRightEdge) {
                // 滚动X不能超过列的宽度
                // borderRes = 可见宽度 - 右边框 + paddingRight
                int borderRes = getHorizontalSpace()
                        - getDecoratedRight(topRightView)
                        + getPaddingRight();
                //移动-dx（负值）和borderRes（负值）中的较大值
                //不允许手指继续向左滑动时，偏移小于-borderRes
                delta = Math.max(-dx, borderRes);
            } else {
                delta = -dx;
            }
        }
        //手指从左向右滑动
        else {
            if (hitLeftEdge) {
                //borderRes = 左边框-可见左边界left + paddingLeft + 固定列总的宽度
                int borderRes = -getDecoratedLeft(topLeftView)
                        + getPaddingLeft() + (mFixColNum > 0 ? getColumnWidthCount(0, mFixColNum) : 0);
                delta = Math.min(-dx, borderRes);
            } else {
                delta = -dx;
            }
        }

        //修正后实际滚动的距离
        // 移动child view
        int len = getChildCount();
        for (int i = 0; i < len; i++) {
            View vChild = getChildAt(i);
            LayoutParams params = (LayoutParams) vChild.getLayoutParams();
            //固定列上的视图不进行滚动
            if (mFixColNum <= 0 || params.column >= mFixColNum) {
                vChild.offsetLeftAndRight(delta);
            }
        }

        // 拖动到下一列
        if (dx > 0) {
            if (!hitRightEdge) {
                if (getDecoratedRight(topLeftView) < (mFixColNum > 0 ? getColumnWidthCount(0, mFixColNum) : 0)) {
                    fillGrid(DIRECTION_END, recycler, state);
                } else {
                    fillGrid(DIRECTION_NONE, recycler, state);
                }
            }
        } else {
            if (!hitLeftEdge) {
                if (getDecoratedLeft(topLeftView) > (mFixColNum > 0 ? getColumnWidthCount(0, mFixColNum) : 0)) {
                    fillGrid(DIRECTION_START, recycler, state);
                } else {
                    fillGrid(DIRECTION_NONE, recycler, state);
                }
            }
        }

        // The distance actually consumed, with dx's sign, so RecyclerView can pass any remainder
        // on to nested scrolling or overscroll.
        return -delta;
    }

    /**
     * Needs listener permission (or no listener), more than one child, and a total row height
     * larger than the space.
     */
    @Override
    public boolean canScrollVertically() {
        //竖向滚动必须内容的高度大于可视高度，且子视图数目大于1
        boolean canScrollV = (mOnTableScrollListener == null || mOnTableScrollListener.canScrollVertically())
                && getChildCount() > 1
                && getRowHeightCount(0) > getVerticalSpace();
        return canScrollV;
    }

    /**
     * 竖向滚动，返回实际滚动的距离
     */
    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        //监听器不允许竖向滚动
        if (mOnTableScrollListener != null && !mOnTableScrollListener.canScrollVertically()) {
            return 0;
        }

        int childCount = getChildCount();
        //子视图不多于一个，不进行滚动
        if (childCount <= 1) {
            return 0;
        }

        // 高度小于等于可以高度时不需要进行移动
        if (getRowHeightCount(0) <= getVerticalSpace()) {
            return 0;
        }

        //获取最后一个有效的view
        //若该view所在行小于可见的第一行，则无法进行移动
        View lastCellItemView = getLastVisibleCellItemView();
        if (lastCellItemView == null) {
            return 0;
        }
        FixedHeaderGridLayoutManager.LayoutParams bottomViewParam = (FixedHeaderGridLayoutManager.LayoutParams) lastCellItemView.getLayoutParams();
        if (mFixFirstRow && bottomViewParam.row < mFirstVisibleRow) {
            return 0;
        }

        //获取可见第一行最左边的view
        View topView = getFirstVisibleCellItemViewOfRow(mFirstVisibleRow);
        if (topView == null) {
            return 0;
        }

        //已滑动到顶端
        boolean hitTopEdge = (mFixFirstRow && mFirstVisibleRow == 1)
                || (!mFixFirstRow && mFirstVisibleRow == 0);
        //已滑动到底部
        boolean hitBottomEdge = (bottomViewParam.row >= getTotalRowCount() - 1);

        int delta;//实际偏移值
        //手指从下向上滑动，
        if (dy > 0) {
            //已滑动到底部
            if (hitBottomEdge) {
                // 已经滚动到底部
                // borderRes = 可见高度 - 底部边框 + paddingBottom
                int borderRes = getVerticalSpace()
                        - getDecoratedBottom(lastCellItemView)
                        + getPaddingBottom();
                //移动-dy（负值）和borderRes（负值）中的较大值
                //不允许手指继续向上滑动时，偏移小于-borderRes
                delta = Math.max(-dy, borderRes);
            } else {
                delta = -dy;
            }
        }
        //手指从上向下滑动
        else {
            if (hitTopEdge) {
                //borderRes = -顶部边框top + paddingTop + 固定首行高度
                int borderRes = -getDecoratedTop(topView)
                        + getPaddingTop() + (mFixFirstRow ? getRowHeight(0) : 0);
                delta = Math.min(-dy, borderRes);
            } else {
                delta = -dy;
            }
        }

        //实际移动
        int len = getChildCount();
        for (int i = 0; i < len; i++) {
            View vChild = getChildAt(i);
            FixedHeaderGridLayoutManager.LayoutParams params = (FixedHeaderGridLayoutManager.LayoutParams) vChild.getLayoutParams();
            //固定首行视图不进行滚动
            if (mFixFirstRow && params.row == 0) {
                continue;
            }
            vChild.offsetTopAndBottom(delta);
        }

        // 拖动到下一行
        if (dy > 0) {
            if (!hitBottomEdge) {
                if (getDecoratedBottom(topView) < (mFixFirstRow ? getRowHeight(0) : 0)) {
                    fillGrid(DIRECTION_DOWN, recycler, state);
                } else {
                    fillGrid(DIRECTION_NONE, recycler, state);
                }
            }
        } else {
            if (!hitTopEdge) {
                if (getDecoratedTop(topView) > (mFixFirstRow ? getRowHeight(0) : 0)) {
                    fillGrid(DIRECTION_UP, recycler, state);
                } else {
                    fillGrid(DIRECTION_NONE, recycler, state);
                }
            }
        }

        return -delta;
    }

    /**
     * Matches children by the position computed from their stored row and column rather than by
     * their holder's position, so it is only correct for cells whose row and column have been
     * recorded.
     */
    @Override
    public View findViewByPosition(int position) {
        int childCount = getChildCount();
        if (childCount == 0) {
            return null;
        }
        for (int i = 0; i < childCount; i++) {
            View v = getChildAt(i);
            FixedHeaderGridLayoutManager.LayoutParams params = (FixedHeaderGridLayoutManager.LayoutParams) v.getLayoutParams();
            int adapterPosition = getAdapterPosition(params.row, params.column);
            if (adapterPosition == position) return v;
        }
        return null;
    }

    /**
     * 生成默认的LayoutParams，携带view的行列信息
     */
    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        FixedHeaderGridLayoutManager.LayoutParams params = new FixedHeaderGridLayoutManager.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return params;
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(Context c, AttributeSet attrs) {
        return new FixedHeaderGridLayoutManager.LayoutParams(c, attrs);
    }

    /**
     * Margins are kept when the source has them; row and column start at 0 and are set when the
     * cell is added.
     */
    @Override
    public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        return lp instanceof ViewGroup.MarginLayoutParams
                ? new FixedHeaderGridLayoutManager.LayoutParams((ViewGroup.MarginLayoutParams) lp)
                : new FixedHeaderGridLayoutManager.LayoutParams(lp);
    }

    /**
     * Returning false for any other type makes RecyclerView convert the params through
     * generateLayoutParams before the casts in this class run.
     */
    @Override
    public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
        return lp instanceof FixedHeaderGridLayoutManager.LayoutParams;
    }

    /**
     * 为正在消失(位移)或正在改变的ViewHolder对应的View进行布局和动画
     *
     * @param disappearingChild disappearingChild
     */
    private void layoutDisappearingView(View disappearingChild) {
        addDisappearingView(disappearingChild);

        FixedHeaderGridLayoutManager.LayoutParams lp = (FixedHeaderGridLayoutManager.LayoutParams) disappearingChild.getLayoutParams();

        int newRow = getGlobalRowOfPosition(lp.getViewAdapterPosition());
        int rowDelta = newRow - lp.row;
        int newColumn = getGlobalColumnOfPosition(lp.getViewAdapterPosition());
        int columnDelta = newColumn - lp.column;

        layoutTempChildView(disappearingChild, rowDelta, columnDelta, disappearingChild);
    }

    /**
     * Places the view rowDelta and columnDelta cells from the reference view's corner using the
     * default cell size; callers pass the child itself as the reference, so it moves relative to
     * where it was.
     */
    private void layoutTempChildView(View child, int rowDelta, int columnDelta, View referenceView) {
        //将View提前布局在预想的子视图的位置。因此rowDelta < 0，说明该View在屏幕上方
        final int layoutTop = getDecoratedTop(referenceView) + mDecoratedChildHeight * rowDelta;
        final int layoutLeft = getDecoratedLeft(referenceView) + mDecoratedChildWidth * columnDelta;
        measureChildWithMargins(child, 0, 0);
        layoutDecorated(child,
                layoutLeft,
                layoutTop,
                layoutLeft + mDecoratedChildWidth,
                layoutTop + mDecoratedChildHeight);
    }

    /**
     * 总列数
     *
     * @return 列数
     */
    private int getTotalColumnCount() {
        // Capped by the item count, so 3 items with 5 columns give 3 columns.
        return getItemCount() < mTotalColumnCount ? getItemCount() : mTotalColumnCount;
    }

    /**
     * 总行数
     *
     * @return 行数
     */
    private int getTotalRowCount() {
        // Ceiling division of the item count by the configured column count: 11 items in 5 columns
        // give 2 full rows plus 1 partial row, for 3 rows.
        if (getItemCount() == 0 || mTotalColumnCount == 0) {
            return 0;
        }

        int lineCount = getItemCount() / mTotalColumnCount;
        if (getItemCount() % mTotalColumnCount != 0) {
            lineCount++;
        }

        return lineCount;
    }

    /**
     * 表格的可用宽度
     *
     * @return 宽度，除去padding
     */
    private int getHorizontalSpace() {
        return getWidth() - getPaddingRight() - getPaddingLeft();
    }

    /**
     * 表格的可用高度
     *
     * @return 高度，除去padding
     */
    private int getVerticalSpace() {
        return getHeight() - getPaddingBottom() - getPaddingTop();
    }

    /**
     * 获取具体某一单元格的宽度
     *
     * @param col 列
     * @return 宽度
     */
    private int getColWidth(int col) {
        // The configured width is used only when the array exists and has an entry for this
        // column; otherwise the default cell width is used.
        if (null != mColWidths && mColWidths.length > col) {
            return mColWidths[col];
        } else {
            return mDecoratedChildWidth;
        }
    }

    /**
     * 获取具体某一单元格的高度
     *
     * @param row 行
     * @return 高度
     */
    private int getRowHeight(int row) {
        // Same rule as getColWidth, with the row heights array and the default cell height.
        if (null != mRowHeights && mRowHeights.length > row) {
            return mRowHeights[row];
        } else {
            return mDecoratedChildHeight;
        }
    }

    /**
     * 获取自某一列开始的剩余最大宽度
     *
     * @param startColumn 开始列
     * @return 宽度合计
     */
    private int getColumnWidthCount(int startColumn) {
        // Width from startColumn through the last column; with startColumn 0 it gives the full
        // content width, which is cached.
        return getColumnWidthCount(startColumn, getTotalColumnCount() - startColumn);
    }

    /**
     * 获取自某一列开始的宽度
     *
     * @param startColumn 开始列
     * @param widthColCount 列数
     * @return 宽度合计
     */
    private int getColumnWidthCount(int startColumn, int widthColCount) {
        // Only the full width (start 0, all columns) is cached in mContentColumnWidthCount; other
        // ranges are summed on every call and clipped at the last column, so widths [100, 80, 120]
        // with start 1 and a count of 5 give 80 + 120 = 200.
        int totalColumnCount = getTotalColumnCount();
        int width = 0;
        if (startColumn == 0 && widthColCount == totalColumnCount && mContentColumnWidthCount != null) {
            width = mContentColumnWidthCount;
        } else {
            int len = Math.min(totalColumnCount, startColumn + widthColCount);
            for (int i = startColumn; i < len; i++) {
                width += getColWidth(i);
            }
            if (startColumn == 0 && totalColumnCount == widthColCount) {
                mContentColumnWidthCount = width;
            }
        }
        return width;
    }

    /**
     * 获取自某一行开始的剩余最大高度
     *
     * @param startRow 开始行
     * @return 高度合计
     */
    private int getRowHeightCount(int startRow) {
        // Only the height from row 0 is cached; it stays cached until a setter, onAdapterChanged
        // or the real layout pass clears it.
        int height = 0;
        if (startRow == 0 && mContentRowHeightCount != null) {
            height = mContentRowHeightCount;
        } else {
            int len = getTotalRowCount();
            for (int i = startRow; i < len; i++) {
                height += getRowHeight(i);
            }
            if (startRow == 0) {
                mContentRowHeightCount = height;
            }
        }

        return height;
    }

    /**
     * Sums heights upward from the last row until they cover the space minus row 0's height, then
     * returns the row above that block, but never less than the first scrollable row. With ten
     * rows of 100 and 500 px of space, the sum stops at 400 after rows 9 to 6, so 5 is returned.
     */
    private int getVisibleContentMaxStartRow() {
        int defaultMin = mFixFirstRow ? 1 : 0;
        //保留表头一行的高度
        int needContentMaxHeight = getVerticalSpace() - getRowHeight(0);

        int startRow = getTotalRowCount() - 1;
        //从底开始累加，保证最后一行能铺满
        int addHeight = 0;
        while (startRow >= 0 && addHeight < needContentMaxHeight) {
            addHeight += getRowHeight(startRow);
            startRow--;
        }
        return Math.max(startRow, defaultMin);
    }

    /**
     * Column version of getVisibleContentMaxStartRow: sums widths leftward from the last column
     * until they cover the space minus column 0's width, and never returns a column inside the
     * frozen block.
     */
    private int getVisibleContentMaxStartCol() {
        int defaultMin = mFixColNum > 0 ? mFixColNum : 0;
        //保留表头一列的宽度
        int needContentMaxWidth = getHorizontalSpace() - getColWidth(0);

        int startCol = getTotalColumnCount() - 1;
        //从结尾开始累加，保证最后一列能铺满
        int addWidth = 0;
        while (startCol >= 0 && addWidth < needContentMaxWidth) {
            addWidth += getColWidth(startCol);
            startCol--;
        }
        return Math.max(startCol, defaultMin);
    }

    /**
     * 根据行列计算adapter中的位置
     *
     * @param row 所在行
     * @param col 所在列
     * @return adapter中的位置
     */
    private int getAdapterPosition(int row, int col) {
        // Row-major position from the capped column count: with 5 columns, row 2, column 3 is
        // position 13.
        return getTotalColumnCount() * row + col;
    }

    /**
     * Inverse mapping from the configured column count: position 13 with 5 columns gives column 3,
     * and getGlobalRowOfPosition gives row 2.
     */
    private int getGlobalColumnOfPosition(int position) {
        return position % mTotalColumnCount;
    }

    private int getGlobalRowOfPosition(int position) {
        return position / mTotalColumnCount;
    }

    /**
     * 获取指定单元格
     *
     * @param row    所在行
     * @param column 所在列
     * @return 单元格View对象
     */
    private View getCellItemView(int row, int column) {
        // Linear scan of attached children by stored row and column; null means the cell is not
        // currently laid out.
        View targetView = null;

        int len = getChildCount();
        for (int i = 0; i < len; i++) {
            View v = getChildAt(i);
            LayoutParams params = (LayoutParams) v.getLayoutParams();

            if (params.row == row && params.column == column) {
                targetView = v;
                break;
            }
        }

        return targetView;
    }

    /**
     * 获取固定某一行可见区域最左边的item视图
     *
     * @param row 所在行
     * @return 视图对应
     */
    private View getFirstVisibleCellItemViewOfRow(int row) {
        // Null when no child of that row is attached; with frozen columns, the result is usually a
        // frozen cell.
        View retView = null;
        Integer firstCol = null;
        int len = getChildCount();
        for (int i = 0; i < len; i++) {
            View v = getChildAt(i);
            LayoutParams params = (LayoutParams) v.getLayoutParams();
            if (params.row != row) {
                continue;
            }

            if (firstCol == null || params.column < firstCol) {
                firstCol = params.column;
                retView = v;
            }
        }

        return retView;
    }

    /**
     * 获取固定某一行可见区域最右边的item视图
     *
     * @param row 所在行
     * @return 视图对应
     */
    private View getLastVisibleCellItemViewOfRow(int row) {
        // Rightmost attached cell of the row by column index, or null when the row has no attached
        // cell.
        View retView = null;
        Integer lastCol = null;
        int len = getChildCount();
        for (int i = 0; i < len; i++) {
            View v = getChildAt(i);
            LayoutParams params = (LayoutParams) v.getLayoutParams();
            if (params.row != row) {
                continue;
            }

            if (lastCol == null || params.column > lastCol) {
                lastCol = params.column;
                retView = v;
            }
        }

        return retView;
    }

    /**
     * 获取可见区域最后一个cell
     *
     * @return cell view
     */
    private View getLastVisibleCellItemView() {
        // Chooses by row first, then column, so the result is the last cell of the lowest attached
        // row, even if a higher row reaches further right.
        View bottomCell = null;
        int childCount = getChildCount();
        if (childCount == 0) {
            return null;
        }

        int maxRow = -1;
        int maxCol = -1;
        for (int i = 0; i < childCount; i++) {
            View v = getChildAt(i);
            LayoutParams params = (LayoutParams) v.getLayoutParams();

            if (params.row > maxRow) {
                maxRow = params.row;
                maxCol = params.column;
                bottomCell = v;
            } else if (params.row == maxRow && params.column > maxCol) {
                maxCol = params.column;
                bottomCell = v;
            }
        }

        return bottomCell;
    }

    /**
     * 获取可见区域的第一个cell视图
     *
     * @return 视图对象
     */
    private View getFirstVisibleCellItemView() {
        // Chooses by row first, then column; minCol is set whenever minRow is, so the comparison
        // never sees a null column.
        int childCount = getChildCount();
        if (childCount == 0) {
            return null;
        }

        View topCell = null;
        Integer minRow = null;
        Integer minCol = null;
        for (int i = 0; i < childCount; i++) {
            View v = getChildAt(i);
            LayoutParams params = (LayoutParams) v.getLayoutParams();
            if (minRow != null && params.row >= minRow) {
                if (params.row == minRow && params.column < minCol) {
                    minCol = params.column;
                    topCell = v;
                }
            } else {
                minRow = params.row;
                minCol = params.column;
                topCell = v;
            }
        }
        return topCell;
    }

    /**
     * 自定义的LayoutParams，读取相应配置
     * 重载系统的LayoutParams，可以放置row和column信息绑定
     */
    public static class LayoutParams extends RecyclerView.LayoutParams {
        /**
         * Within this class, written only by addCellItemView outside pre-layout, and read by every
         * lookup helper, by findViewByPosition and by layoutDisappearingView; a new params object
         * starts at row 0, column 0.
         */
        public int row;
        public int column;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        /**
         * Only the RecyclerView.LayoutParams fields come from the source; row and column start at
         * 0 even if the source is this class.
         */
        public LayoutParams(RecyclerView.LayoutParams source) {
            super(source);
        }
    }
}
