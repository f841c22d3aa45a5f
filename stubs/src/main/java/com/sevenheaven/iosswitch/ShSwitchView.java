/* Stand-in for com.sevenheaven.iosswitch.ShSwitchView (7heaven's iOS-style switch, not served): a
 * plain switch that a tap turns on or off, drawn as a rounded track with a round knob. */
package com.sevenheaven.iosswitch;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ShSwitchView extends View {
    private boolean mOn = false;
    private int mTintColor = Color.rgb(0x4C, 0xD9, 0x64);
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF mRect = new RectF();

    public ShSwitchView(Context context) {
        this(context, null);
    }

    public ShSwitchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShSwitchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setClickable(true);
    }

    public boolean isOn() {
        return mOn;
    }

    public void setOn(boolean on) {
        mOn = on;
        invalidate();
    }

    @Override
    public boolean performClick() {
        setOn(!mOn);
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        mRect.set(0, 0, w, h);
        mPaint.setColor(mOn ? mTintColor : Color.LTGRAY);
        canvas.drawRoundRect(mRect, h / 2, h / 2, mPaint);
        mPaint.setColor(Color.WHITE);
        // The knob is drawn at its end position only; the library's switch animates it across the
        // track.
        canvas.drawCircle(mOn ? w - h / 2 : h / 2, h / 2, h / 2 - 2, mPaint);
    }
}
