/*
 * Draws one gesture-grid dot as concentric circles scaled to the view. onSizeChanged stores the
 * centre and three radii, and doDraw, called from the base onDraw with the current state, paints a
 * thin ring for the normal state or a ring, band and disc for error and selected. One shared Paint
 * is reconfigured before every circle, so each branch sets its own style, width and colour.
 */
package com.alibaba.dt.cloudbi.login.gesture.style;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.alibaba.dt.opm.util.DimenUtil;

/**
 * 手势解锁密码九宫格点
 *
 */
public class DtGestureLockDotView extends GestureLockDotView {

    private static final int COLOR_NORMAL_MIDDLE_CIRCLE = 0xFF10A6BD;
    private static final int COLOR_NORMAL_OUTER_CIRCLE = 0xFF3CC4D2;
    private static final int COLOR_NORMAL_INNER_CIRCLE = 0xFFD6EFF7;

    private final float mOuterStrokeWidth;
    private float mOuterRadius;
    private float mMiddleRadius;
    private float mInnerRadius;
    private int mCenterX;
    private int mCenterY;

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DtGestureLockDotView(Context context) {
        this(context, null, 0);
    }


    public DtGestureLockDotView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DtGestureLockDotView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mOuterStrokeWidth = DimenUtil.dpToPx(context, 2);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mCenterX = w / 2;
        mCenterY = h / 2;

        // Radii come from half the shorter side: for a 120x100 px view, the outer, middle and
        // inner radii are 50, 25 and 12.5.
        int radius = Math.min(w, h) / 2;
        mOuterRadius = radius;
        mMiddleRadius = radius * 0.5f;
        mInnerRadius = radius * 0.25f;
    }

    @Override
    protected void doDraw(LockerState state, Canvas canvas) {
        switch (state) {
            case LOCKER_STATE_NORMAL:
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeWidth(mOuterStrokeWidth);
                mPaint.setColor(COLOR_NORMAL_OUTER_CIRCLE);
                // The radius is shrunk by half the stroke width because the stroke is centred on
                // the path, which keeps the ring inside the view.
                canvas.drawCircle(mCenterX, mCenterY, mOuterRadius - mOuterStrokeWidth / 2, mPaint);
                break;
            // Error and selected fall through to one shared drawing, so they look alike.
            case LOCKER_STATE_ERROR:
            case LOCKER_STATE_SELECTED:
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setColor(COLOR_NORMAL_OUTER_CIRCLE);
                mPaint.setStrokeWidth(mOuterRadius - mMiddleRadius);
                // A stroke as wide as outer minus middle, drawn at their mean radius, fills the
                // band between them: radii 50 and 25 give width 25 at radius 37.5.
                canvas.drawCircle(mCenterX, mCenterY, (mOuterRadius + mMiddleRadius) / 2, mPaint);

                mPaint.setColor(COLOR_NORMAL_MIDDLE_CIRCLE);
                // The extra 2 px makes this band overlap the outer band and the inner disc by 1 px
                // on each side.
                mPaint.setStrokeWidth(mMiddleRadius - mInnerRadius + 2);
                canvas.drawCircle(mCenterX, mCenterY, (mMiddleRadius + mInnerRadius) / 2, mPaint);

                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(COLOR_NORMAL_INNER_CIRCLE);

                canvas.drawCircle(mCenterX, mCenterY, mInnerRadius, mPaint);
                break;
        }
    }
}
