/*
 * Draws a tag-shaped outline in the text color over the text drawn by the superclass: two 1-pixel
 * strokes form a point on the left meeting at half height, and 2-pixel strokes run along the top,
 * right and bottom edges from x = TAG_LEFT_WIDTH.
 */
package com.alibaba.dt.opm.oneui.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * TagTextView
 */
public class TagTextView extends IconFontView {

    public static final int TAG_LEFT_WIDTH = 20;
    
    public TagTextView(Context context) {
        super(context);
    }

    public TagTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint p = getPaint();
        // The text paint's color and stroke width are saved here and restored after the lines, so
        // later text drawing is unaffected.
        int oldColor = p.getColor();
        float oldStroke = p.getStrokeWidth();
        p.setColor(getCurrentTextColor());
        int height = getHeight();
        int width = getWidth();
        p.setStrokeWidth(1);
        canvas.drawLine(TAG_LEFT_WIDTH, height, 0, (float) (height / 2.0), p);
        canvas.drawLine(0, (float) (height / 2.0), TAG_LEFT_WIDTH, 0, p);
        p.setStrokeWidth(2);
        canvas.drawLine(TAG_LEFT_WIDTH, 0, width, 0, p);
        canvas.drawLine(width, 0, width, height, p);
        canvas.drawLine(width, height, TAG_LEFT_WIDTH, height, p);
        p.setColor(oldColor);
        p.setStrokeWidth(oldStroke);
    }
}
