/* Stand-in for com.google.android.flexbox.FlexboxLayout (0.2.x API; not served at a version that
 * fits the support libraries): a row layout that wraps its children onto new lines, with their
 * margins, in the order given. Only the row, wrap and flex-start settings the app uses are laid
 * out; the others are kept. */
package com.google.android.flexbox;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class FlexboxLayout extends ViewGroup {
    public static final int FLEX_DIRECTION_ROW = 0;
    public static final int FLEX_WRAP_WRAP = 1;
    public static final int ALIGN_ITEMS_FLEX_START = 0;
    public static final int ALIGN_CONTENT_FLEX_START = 0;
    public static final int JUSTIFY_CONTENT_FLEX_START = 0;

    private int mFlexDirection = FLEX_DIRECTION_ROW;
    /**
     * Wrapping is on from the start, where the library defaults to no wrap; the constructors pass
     * attributes only to ViewGroup, so flex settings in XML are ignored here, unlike the library,
     * which reads them.
     */
    private int mFlexWrap = FLEX_WRAP_WRAP;
    /**
     * Children keep their measured height on a line, where the library by default stretches them
     * to the line's height.
     */
    private int mAlignItems = ALIGN_ITEMS_FLEX_START;
    private int mAlignContent = ALIGN_CONTENT_FLEX_START;
    private int mJustifyContent = JUSTIFY_CONTENT_FLEX_START;

    public FlexboxLayout(Context context) {
        super(context);
    }

    public FlexboxLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFlexDirection(int flexDirection) {
        mFlexDirection = flexDirection;
        requestLayout();
    }

    public void setFlexWrap(int flexWrap) {
        mFlexWrap = flexWrap;
        requestLayout();
    }

    public void setAlignItems(int alignItems) {
        mAlignItems = alignItems;
        requestLayout();
    }

    public void setAlignContent(int alignContent) {
        mAlignContent = alignContent;
        requestLayout();
    }

    public void setJustifyContent(int justifyContent) {
        mJustifyContent = justifyContent;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int lineHeight = 0;
        int height = 0;
        int width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (x > 0 && x + childWidth > maxWidth && mFlexWrap == FLEX_WRAP_WRAP) {
                height += lineHeight;
                x = 0;
                lineHeight = 0;
            }
            x += childWidth;
            width = Math.max(width, x);
            lineHeight = Math.max(lineHeight, childHeight);
        }
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        width += getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            if (x > getPaddingLeft() && x + childWidth > maxRight && mFlexWrap == FLEX_WRAP_WRAP) {
                y += lineHeight;
                x = getPaddingLeft();
                lineHeight = 0;
            }
            int left = x + lp.leftMargin;
            int top = y + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += childWidth;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    /**
     * Per-child settings; order, grow and shrink are kept, children stay in the order added.
     */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public int order = 1;
        public float flexGrow = 0f;
        public float flexShrink = 1f;

        /**
         * Reads only size and margins from XML; the library also reads layout_order,
         * layout_flexGrow and layout_flexShrink here.
         */
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
