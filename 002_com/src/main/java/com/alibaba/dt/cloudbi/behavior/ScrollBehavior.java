/*
 * Hides or shows the attached view by animating its translationY as vertical nested scrolls and
 * flings pass through the CoordinatorLayout. onNestedPreScroll clears the running distance when
 * the direction flips. onNestedScroll adds up consumed pixels and slides the view out or back once
 * they pass the actionBarSize threshold, and onNestedFling does the same from fling velocity.
 * mScrollTrigger remembers the last animated direction, so each direction animates once until the
 * other fires, and restartAnimator keeps at most one animation running.
 */
package com.alibaba.dt.cloudbi.behavior;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ScrollingView;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.dt.cloudbi.R;

/**
 * 我们为View设置Behavior的之后，它就会被作为中介在对应View的生命周期中进行回调。
 * 这里根据嵌套滑动的方向和距离，以动画方式隐藏或显示对应的View。
 */
public class ScrollBehavior extends CoordinatorLayout.Behavior<View> {

    private static final String TAG = "ScrollBehavior";
    /**
     * DIRECTION_UP pairs with positive dy or velocityY and leads to hiding the view;
     * DIRECTION_DOWN pairs with negative values and shows it again.
     */
    private static final int DIRECTION_UP = 1;
    private static final int DIRECTION_DOWN = -1;
    /**
     * 累计的滑动距离
     */
    private int mScrollDistance;
    /**
     * 上次滑动时的方向
     */
    private int mScrollingDirection;
    /**
     * 本次滑动的方向
     */
    private int mScrollTrigger;
    /**
     * 提供滑动的阀值ActionBar的大小
     */
    private int mScrollThreshold;
    /**
     * Kept so restartAnimator can cancel a running animation before starting the next.
     */
    private ObjectAnimator mAnimator;
    private float scrollHeight = 0;

    public ScrollBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 滑动阀值取自主题中的actionBarSize
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.actionBarSize});
        // Falls back to 0 when the theme has no actionBarSize; then any consumed movement past
        // zero triggers an animation.
        mScrollThreshold = typedArray.getDimensionPixelSize(0, 0);
        typedArray.recycle();
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child,
                                       View directTargetChild, View target, int nestedScrollAxes) {
        boolean isStartScroll;
        // SwipeRefresh的特殊处理，只处理垂直方向的事件
        if (target instanceof SwipeRefreshLayout) {
            // Only vertical nested scrolls are accepted. Returning false means no further
            // callbacks arrive for that gesture.
            isStartScroll = (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
        } else if (target instanceof ScrollingView) {
            // 当内容数量不足以满屏时，ScrollBehavior不会收到事件，我们直接返回false
            // 必要的时候要设置为初始状态
            if (((ScrollingView) target).computeVerticalScrollRange() < target.getMeasuredHeight()) {
                isStartScroll = false;
                mScrollDistance = 0;
                // Marking the trigger as down lets the next long enough upward scroll hide the
                // view again.
                mScrollTrigger = DIRECTION_DOWN;
                restartAnimator(coordinatorLayout, child, 0);
            } else {
                // 不为零即成功
                isStartScroll = (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
            }
        } else {
            // 不为零即成功
            isStartScroll = (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
        }
        return isStartScroll;
    }

    // 以下内容均是先交给子View消费
    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout,
                                  View child, View target, int dx, int dy, int[] consumed) {
        // 绝对坐标系，上正下负
        if (dy > 0 && mScrollingDirection != DIRECTION_UP) {
            // 滑动方向改变 -> 子view消费后再清零
            mScrollingDirection = DIRECTION_UP;
            // The reset happens before the target consumes the scroll, so counting restarts in the
            // new direction. For example, after -40 px downward, a 10 px upward step gives 10
            // rather than -30.
            mScrollDistance = 0;
        } else if (dy < 0 && mScrollingDirection != DIRECTION_DOWN) {
            mScrollingDirection = DIRECTION_DOWN;
            mScrollDistance = 0;
        }
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target,
                               int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        // Consumed pixels add up with their sign. With a 56 px threshold, two upward steps of 30
        // px reach 60 and hide the view.
        mScrollDistance += dyConsumed;
        scrollHeight += mScrollDistance;
        // The trigger guard keeps a continuing scroll from restarting the same animation on every
        // callback.
        if (mScrollDistance > mScrollThreshold && mScrollTrigger != DIRECTION_UP) {
            mScrollTrigger = DIRECTION_UP;
            restartAnimator(coordinatorLayout, child, getTargetHideValue(coordinatorLayout, child));
        } else if (mScrollDistance < -mScrollThreshold && mScrollTrigger != DIRECTION_DOWN) {
            mScrollTrigger = DIRECTION_DOWN;
            restartAnimator(coordinatorLayout, child, 0);
        }
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, View child,
                                    View target, float velocityX, float velocityY) {
        // 当内容数量不足以满屏时，ScrollBehavior不会收到事件，我们直接返回false
        if (target instanceof ScrollingView) {
            // Returning true reports the fling as consumed by this behavior. False comes back only
            // for a ScrollingView whose content is shorter than its height.
            return ((ScrollingView) target).computeVerticalScrollRange() >= target.getMeasuredHeight();
        }
        return true;
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, View child,
                                 View target, float velocityX, float velocityY, boolean consumed) {
        // Only flings the target consumed move the view. The sign of velocityY picks hide or show,
        // with the same trigger guard as onNestedScroll.
        if (consumed) {
            if (velocityY > 0 && mScrollTrigger != DIRECTION_UP) {
                mScrollTrigger = DIRECTION_UP;
                restartAnimator(coordinatorLayout, child, getTargetHideValue(coordinatorLayout, child));
            } else if (velocityY < 0 && mScrollTrigger != DIRECTION_DOWN) {
                mScrollTrigger = DIRECTION_DOWN;
                restartAnimator(coordinatorLayout, child, 0);
            }
        }
        return false;
    }

    /**
     * Cancels any running animation, so two animators never drive translationY at once. It then
     * animates from the current translation to value over 250 ms.
     */
    public void restartAnimator(View parent, View child, float value) {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        mAnimator = ObjectAnimator.ofFloat(child, View.TRANSLATION_Y, value).setDuration(250);
        mAnimator.start();
    }

    /**
     * Returns the translation that moves target fully out of view. An AppBarLayout moves up by its
     * height. A FloatingActionButton moves down to the parent's bottom edge, e.g. 1800 - 1650 =
     * 150 px. Any other view moves down by its own height.
     */
    public float getTargetHideValue(ViewGroup parent, View target) {
        if (target instanceof AppBarLayout) {
            return -target.getHeight();
        }
        if (target instanceof FloatingActionButton) {
            return parent.getHeight() - target.getTop();
        }
        return target.getHeight();
    }

}
