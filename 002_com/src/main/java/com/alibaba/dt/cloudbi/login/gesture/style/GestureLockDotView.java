/*
 * Base view for a grid dot that keeps a display state and leaves painting to subclasses.
 * setLockerState stores a changed state and invalidates, and the final onDraw hands the stored
 * state to doDraw.
 */
package com.alibaba.dt.cloudbi.login.gesture.style;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * 手势解锁密码九宫格点
 *
 */
public abstract class GestureLockDotView extends View {

    /**
     * 点的显示状态
     */
    public enum LockerState {
        LOCKER_STATE_NORMAL,
        LOCKER_STATE_ERROR,
        LOCKER_STATE_SELECTED
    }

    /**
     * Every dot starts in the normal state.
     */
    protected LockerState mState = LockerState.LOCKER_STATE_NORMAL;

    public GestureLockDotView(Context context) {
        this(context, null, 0);
    }

    public GestureLockDotView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GestureLockDotView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 设置 view 的状态
     *
     * @param state view 的显示样式
     */
    public void setLockerState(LockerState state) {
        // An unchanged state skips the redraw.
        if (mState != state) {
            this.mState = state;
            invalidate();
        }
    }

    /**
     * 获取 view 当前的状态
     *
     * @return view 当前显示的样式
     */
    public LockerState getLockerState() {
        return mState;
    }

    /**
     * Final, so subclasses draw only through doDraw and always receive the current state.
     */
    @Override
    public final void onDraw(Canvas canvas) {
        doDraw(mState, canvas);
    }

    protected abstract void doDraw(LockerState state, Canvas canvas);
}
