/*
 * Pins the header of the current top group to the top of an ExpandableListView. Every scroll goes
 * through onScroll to showHeaderView, which asks the adapter for the group view of the first
 * visible row and reuses a cached view for that group type. It then lays the header out at the
 * top, or pushes it up as the next group's row arrives. dispatchDraw paints the header over the
 * rows, and dispatchTouchEvent takes touches in its vertical band to click a header child or
 * toggle the group.
 */
package com.alibaba.dt.opm.oneui.list.expandable;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;

public class DtExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener
{
    /**
     * The caller's listener. The list's own listener slot always holds this view, which forwards
     * both callbacks here after its own handling.
     */
    private AbsListView.OnScrollListener mScrollListener;

    /**
     * 维护一个数组View[] 确保可复用的View一直维持在几个当中 主要适用于多类型的情况 此功能完全可以使用RecyclerView 同样能实现
     */
    private SparseArray<View> mHeaderViews = new SparseArray<>();

    /**
     * 当前展示的headerView
     */
    private View mCurrentHeaderView = null;
    /**
     * Rebuilt by each setAdapter overload; showHeaderView reads group types through it.
     */
    private DtExpandableList mExpandableList = null;
    /**
     * The header child resolved at ACTION_DOWN. A click fires only if ACTION_UP resolves to the
     * same view.
     */
    private View mTouchTarget;
    /**
     * Set by a down inside the header band and cleared on up, so a group toggles only for gestures
     * that began in the header.
     */
    private boolean mActionDownHappened = false;
    /**
     * When false, an up in the header that misses the down's clickable child does nothing instead
     * of toggling the group.
     */
    protected boolean mIsHeaderGroupClickable = true;

    public DtExpandableListView(Context context)
    {
        super(context);
        initView();
    }

    public DtExpandableListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView();
    }

    public DtExpandableListView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView()
    {
        setFadingEdgeLength(0);

        // Registers this view as its own scroll listener; the override below routes any other
        // listener into mScrollListener.
        setOnScrollListener(this);
        /*
         * Disable the default group indicator.
         */
        setGroupIndicator(null);
    }

    @Override
    public void setOnScrollListener(final AbsListView.OnScrollListener l)
    {
        // Passing this view itself clears the forwarded listener; storing a self-reference would
        // make onScroll call itself without end.
        if (l != this)
        {
            mScrollListener = l;
        }
        else
        {
            mScrollListener = null;
        }
        // super always receives this, so showHeaderView runs on every scroll whichever listener
        // callers set.
        super.setOnScrollListener(this);
    }

    @Override
    public void setAdapter(ListAdapter adapter)
    {
        super.setAdapter(adapter);

        mExpandableList = new DtExpandableList(adapter);
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter)
    {
        super.setAdapter(adapter);

        mExpandableList = new DtExpandableList(adapter);
        // Cached header views were built by the old adapter, so they are dropped before they could
        // be reused as convertViews.
        mHeaderViews.clear();
    }

    @Override
    protected void dispatchDraw(@NonNull Canvas canvas)
    {
        // Drawing after super puts the header over the rows, using the bounds set by layout in
        // showHeaderView.
        super.dispatchDraw(canvas);

        if (mCurrentHeaderView != null)
        {
            drawChild(canvas, mCurrentHeaderView, getDrawingTime());
        }
    }

    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent ev)
    {
        boolean allow = true;

        final int x = (int) ev.getX();
        final int y = (int) ev.getY();

        // Only the vertical range is tested. Events in the band are consumed here and never reach
        // the rows underneath, and allow stays true.
        if (mCurrentHeaderView != null && y >= mCurrentHeaderView.getTop() && y <= mCurrentHeaderView.getBottom())
        {
            if (ev.getAction() == MotionEvent.ACTION_DOWN)
            {
                mTouchTarget = getTouchTarget(mCurrentHeaderView, x, y);
                mActionDownHappened = true;
            }
            else if (ev.getAction() == MotionEvent.ACTION_UP)
            {
                View target = getTouchTarget(mCurrentHeaderView, x, y);
                // Down and up must resolve to the same clickable view. The header itself is the
                // target when no clickable child was hit.
                if ((target == mTouchTarget) && mTouchTarget.isClickable())
                {
                    // clicked child
                    mTouchTarget.performClick();
                    mCurrentHeaderView.invalidate();
                }
                else if (mIsHeaderGroupClickable)
                {
                    // Toggles the group of the list row lying under the touch point, beneath the
                    // header.
                    final int flatPosition = pointToPosition(x, y);
                    final long pos = getExpandableListPosition(flatPosition);
                    final int groupPosition = getPackedPositionGroup(pos);

                    // The position is invalid when no row is under the point; the down check
                    // rejects ups whose gesture started outside the band.
                    if (groupPosition != INVALID_POSITION && mActionDownHappened)
                    { // click headerView
                        if (isGroupExpanded(groupPosition))
                        {
                            collapseGroup(groupPosition);
                        }
                        else
                        {
                            expandGroup(groupPosition);
                        }
                    }
                }
                // Reset on every up, so the next gesture needs its own down in the band.
                mActionDownHappened = false;
            }
        }
        else
        {
            // Outside the band, or before any header exists, events take the normal list dispatch.
            allow = super.dispatchTouchEvent(ev);
        }

        return allow;
    }

    /**
     * 判断点击的item是哪一个
     */
    private View getTouchTarget(View view, int x, int y)
    {
        int currentX = x, currentY = y;
        View target = null;
        if (view instanceof ViewGroup)
        {
            ViewGroup parent = (ViewGroup) view;
            final int count = parent.getChildCount();
            // Scans from the last child back so the topmost drawn child wins. The order flag and
            // index mapping come from this list view.
            final boolean customOrder = isChildrenDrawingOrderEnabled();
            for (int i = count - 1; i >= 0; i--)
            {
                final int childIndex = customOrder ? getChildDrawingOrder(count, i) : i;
                final View child = parent.getChildAt(childIndex);
                if (isTouchPointInView(child, currentX, currentY))
                {
                    target = child;
                    break;
                }
            }
            if (target == null)
            {
                // No clickable child contains the point, so the header itself is returned.
                target = parent;
            }
            return target;
        }

        return view;
    }

    private boolean isTouchPointInView(View view, int x, int y)
    {
        // Only clickable views match, and the bounds are inclusive on all four edges.
        return view.isClickable() && (y >= view.getTop()) && (y <= view.getBottom()) && (x >= view.getLeft()) && (x <= view.getRight());
    }

    @Override
    public void onScrollStateChanged(final AbsListView view, final int scrollState)
    {
        if (mScrollListener != null)
        {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount)
    {
        // The header is updated before forwarding, so the caller's listener sees it already
        // repositioned.
        showHeaderView(firstVisibleItem, visibleItemCount);
        if (mScrollListener != null)
        {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /**
     * 展示顶部的view
     */
    private void showHeaderView(int firstVisibleItem, int visibleItemCount)
    {

        ExpandableListAdapter adapter = getExpandableListAdapter();

        // With no adapter or no groups, the current header is left unchanged.
        if (adapter != null && adapter.getGroupCount() > 0)
        {
            // The group is taken from whichever row is first, group or child. For example, with
            // group 0 expanded with three children, flat 2 is group 0 child 1, so group 0 is
            // pinned.
            long pos = getExpandableListPosition(firstVisibleItem);
            final int firstVisibleGroupPos = getPackedPositionGroup(pos);
            int type = mExpandableList.getGroupType(firstVisibleGroupPos);
            // This is null the first time a type is seen, so the adapter inflates a new view that
            // is then cached.
            View view = mHeaderViews.get(type);

            mCurrentHeaderView = adapter.getGroupView(firstVisibleGroupPos, isGroupExpanded(firstVisibleGroupPos), view, this);

            if (view == null && mCurrentHeaderView != null)
            {
                // Measured only when first created: exact list width, height at most the list's
                // height. Later reuses rely on that measurement.
                mCurrentHeaderView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
                mHeaderViews.put(mExpandableList.getGroupType(firstVisibleGroupPos), mCurrentHeaderView);
            }

            if (mCurrentHeaderView != null)
            {
                int myLeft = 0;
                int headerWidth = mCurrentHeaderView.getMeasuredWidth();
                int left = myLeft;
                int right = myLeft + headerWidth;

                int myTop = 0;
                int headerHeight = mCurrentHeaderView.getMeasuredHeight();
                int top = myTop;
                int bottom = myTop + headerHeight;

                // Stays -1 for the last group, so the push-up test below fails.
                int nextViewFlatPosition = -1;
                if (firstVisibleGroupPos < adapter.getGroupCount() - 1)
                {
                    nextViewFlatPosition = getFlatListPosition(getPackedPositionForGroup(firstVisibleGroupPos + 1));
                }
                // For example, with the first visible row at 5 and the next group at flat 7,
                // getChildAt(2) is its row. If that row's top is 30 and the header is 48 high, the
                // header spans -18 to 30 and slides up.
                if (nextViewFlatPosition > firstVisibleItem && nextViewFlatPosition < (firstVisibleItem + visibleItemCount))
                {
                    View nextView = getChildAt(nextViewFlatPosition - firstVisibleItem);
                    int nextViewTop = nextView.getTop();
                    if (nextViewTop < bottom)
                    {
                        top = nextViewTop - mCurrentHeaderView.getMeasuredHeight();
                        bottom = nextViewTop;
                    }
                }

                // These bounds are what dispatchDraw paints and what the touch band test compares
                // against.
                mCurrentHeaderView.layout(left, top, right, bottom);
            }
        }
    }
}
