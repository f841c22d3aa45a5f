/*
 * Turns a finger stroke over a square grid of dot views into an ordered list of dot indices and
 * reports it when the finger lifts. setAdapter builds depth × depth children, and onMeasure and
 * onLayout place each dot in the middle half of its cell. onTouchEvent feeds hit, which appends
 * newly touched dots, and dispatchDraw joins consecutive dots with lines. finish then either hands
 * the stroke to the listener in edit mode or asks the adapter to verify it, counting failures
 * until setMode resets the count. Children are cast to GestureLockDotView, so the adapter must
 * return that type.
 */
package com.alibaba.dt.cloudbi.login.gesture;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.dt.cloudbi.login.gesture.style.GestureLockDotView;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势锁: a square grid of depth x depth dots (made by the adapter) that records the dots a
 * stroke passes, as their indices in order. In verify mode (0) the adapter checks the stroke and
 * the listener hears the result with the number of failed tries so far; in edit mode (1) the
 * listener gets the stroke.
 */
public class GestureLock extends ViewGroup {

    public static final int MODE_VERIFY = 0;
    public static final int MODE_EDIT = 1;

    public interface GestureLockAdapter {
        int getDepth();

        boolean verifyGestures(int[] gesture);

        GestureLockDotView getGestureLockViewInstance(Context context, int idx);
    }

    public interface OnGestureEventListener {
        void onGestureVerifyEvent(boolean success, int times);

        void onGestureEditEvent(int[] gesture);
    }

    private GestureLockAdapter mAdapter;
    private OnGestureEventListener mListener;
    private int mMode = MODE_VERIFY;
    /**
     * Failed verifications since the last setMode; a successful try does not reset it.
     */
    private int mFailedTimes;
    /**
     * Dots per row and column. It is 0 until an adapter is set, which makes onMeasure skip the
     * children and onLayout do nothing.
     */
    private int mDepth;
    /**
     * Indices of the touched dots in touch order, with no repeats.
     */
    private final List<Integer> mGesture = new ArrayList<Integer>();
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GestureLock(Context context) {
        this(context, null);
    }

    public GestureLock(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        mLinePaint.setColor(0xFF3CC4D2);
        // Line width is 4 dp converted to pixels, e.g. 8 px at density 2.
        mLinePaint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
    }

    public void setAdapter(GestureLockAdapter adapter) {
        mAdapter = adapter;
        // Old dots are dropped first, so a new adapter replaces the grid rather than adding to it.
        // Child index i is dot index i, row by row, which hit and finish rely on; depth 3 gives
        // dots 0 to 8.
        removeAllViews();
        mDepth = adapter.getDepth();
        for (int i = 0; i < mDepth * mDepth; i++) {
            addView(adapter.getGestureLockViewInstance(getContext(), i));
        }
        requestLayout();
    }

    public void setOnGestureEventListener(OnGestureEventListener listener) {
        mListener = listener;
    }

    /** Switches the mode and starts over: no stroke, no failed tries. */
    public void setMode(int mode) {
        mMode = mode;
        mFailedTimes = 0;
        clear();
    }

    public int getMode() {
        return mMode;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Square view: the smaller of the two sizes, or the width alone when the height is
        // unconstrained. Each dot gets half a cell, e.g. 600 px wide at depth 3 gives 200 px cells
        // and 100 px dots.
        int size = Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            size = MeasureSpec.getSize(widthMeasureSpec);
        }
        setMeasuredDimension(size, size);
        if (mDepth > 0) {
            int dot = MeasureSpec.makeMeasureSpec(size / mDepth / 2, MeasureSpec.EXACTLY);
            measureChildren(dot, dot);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mDepth == 0) {
            return;
        }
        // Each dot is inset a quarter cell on every side; with 200 px cells, dot 4 (row 1, column
        // 1) spans 250 to 350 on both axes.
        int cell = (r - l) / mDepth;
        for (int i = 0; i < getChildCount(); i++) {
            View dot = getChildAt(i);
            int left = (i % mDepth) * cell + cell / 4, top = (i / mDepth) * cell + cell / 4;
            dot.layout(left, top, left + cell / 2, top + cell / 2);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Lines run centre to centre between consecutive stroke dots and are drawn after the
        // children, so they lie on top of the dots.
        for (int i = 1; i < mGesture.size(); i++) {
            View from = getChildAt(mGesture.get(i - 1)), to = getChildAt(mGesture.get(i));
            canvas.drawLine((from.getLeft() + from.getRight()) / 2f, (from.getTop() + from.getBottom()) / 2f,
                    (to.getLeft() + to.getRight()) / 2f, (to.getTop() + to.getBottom()) / 2f, mLinePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no adapter, touches are not consumed.
        if (mAdapter == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch starts a fresh stroke and returns every dot to normal, which also
                // removes the last try's error marks.
                clear();
                hit(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                hit(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_UP:
                // A stroke that touched no dot is not reported. A finished stroke stays drawn
                // until the next ACTION_DOWN or setMode.
                if (!mGesture.isEmpty()) {
                    finish();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void hit(float x, float y) {
        for (int i = 0; i < getChildCount(); i++) {
            View dot = getChildAt(i);
            // A dot counts only once. Bounds are inclusive and tested against the current touch
            // point only.
            if (!mGesture.contains(i) && x >= dot.getLeft() && x <= dot.getRight() && y >= dot.getTop() && y <= dot.getBottom()) {
                mGesture.add(i);
                ((GestureLockDotView) dot).setLockerState(GestureLockDotView.LockerState.LOCKER_STATE_SELECTED);
                invalidate();
            }
        }
    }

    private void finish() {
        int[] gesture = new int[mGesture.size()];
        for (int i = 0; i < gesture.length; i++) {
            gesture[i] = mGesture.get(i);
        }
        // Edit mode only reports the stroke; it never calls verifyGestures or counts failures.
        if (mMode == MODE_EDIT) {
            if (mListener != null) {
                mListener.onGestureEditEvent(gesture);
            }
            return;
        }
        boolean success = mAdapter.verifyGestures(gesture);
        // A failed stroke turns its dots to the error state; a passed one leaves them selected.
        if (!success) {
            mFailedTimes++;
            for (int idx : gesture) {
                ((GestureLockDotView) getChildAt(idx)).setLockerState(GestureLockDotView.LockerState.LOCKER_STATE_ERROR);
            }
        }
        if (mListener != null) {
            mListener.onGestureVerifyEvent(success, mFailedTimes);
        }
    }

    /**
     * Empties the stroke and sets every dot to normal; used by setMode and at each ACTION_DOWN.
     */
    private void clear() {
        mGesture.clear();
        for (int i = 0; i < getChildCount(); i++) {
            ((GestureLockDotView) getChildAt(i)).setLockerState(GestureLockDotView.LockerState.LOCKER_STATE_NORMAL);
        }
        invalidate();
    }
}
