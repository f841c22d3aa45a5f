/*
 * A TextView that draws its text as a tiled, rotated watermark instead of normal text. onDraw
 * rotates the canvas by mAngle about the top-right corner, then fills rows and columns spaced by
 * the two split values. It covers an area enlarged by the angle so the rotated tiles still reach
 * the view's edges. The setters only store values, which take effect on the next draw.
 */
package com.alibaba.dt.opm.oneui.text;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.alibaba.dt.op.lang.util.StringUtil;
import com.alibaba.dt.opm.oneui.R;

public class WaterMarkView extends TextView {
    private int mAngle = 30;
    private int mHorizontalSplitWidth = 120;
    private int mVerticalSplitHeight = 100;

    public WaterMarkView(Context context) {
        super(context);
        init(context);
    }

    public WaterMarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WaterMarkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dt_oneui_water_mask_text_size));
    }

    /**
     * @param angle 旋转角度，最大取60°
     */
    public void setAngle(int angle) {
        // Values above 60 are clamped to 60. There is no lower bound, so negative angles pass
        // through unchanged.
        this.mAngle = angle >= 60 ? 60 : angle;
    }

    /**
     * @param splitWidth 水印水平之间的间距
     */
    public void setHorizontalSplitWidth(int splitWidth) {
        this.mHorizontalSplitWidth = splitWidth;
    }

    /**
     * @param splitHeight 水印垂直之间的间距
     */
    public void setVerticalSplitHeight(int splitHeight) {
        this.mVerticalSplitHeight = splitHeight;
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        String waterMarkText = getText().toString();
        // super.onDraw is never called, so blank text leaves the view empty.
        if (StringUtil.isBlank(waterMarkText))
            return;

        int height = getHeight();
        int width = getWidth();
        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());

        int textWidth = (int) paint.measureText(waterMarkText, 0, waterMarkText.length());
        int textHeight = (int) paint.getTextSize();
        // Widens the tiling span for rotation. With angle 30 and width 300: 300 * (1 + 0.866)
        // gives 559.
        int cycleDrawWidth = (int) (width * (1 + Math.cos(Math.PI * mAngle / 180)));
        // With angle 30, height 400 and width 300: 400 + 300 * 0.577 gives 573.
        int cycleDrawHeight = (int) (height + width * Math.tan(Math.PI * mAngle / 180));

        canvas.save();

        canvas.rotate(mAngle, width, 0f);

        int startHeight = 0;
        int heightCounts = getRepeatCounts(cycleDrawHeight, textHeight + mVerticalSplitHeight);
        for (int i = 0; i < heightCounts; i++) {
            int startWidth = 0;
            int widthCounts = getRepeatCounts(cycleDrawWidth, textWidth + mHorizontalSplitWidth);

            for (int j = 0; j < widthCounts; j++) {
                // The y value is the baseline, so the first row's glyphs sit mostly above the
                // rotated origin.
                canvas.drawText(waterMarkText, startWidth, startHeight, paint);
                startWidth = startWidth + textWidth + mHorizontalSplitWidth;
            }

            startHeight = startHeight + textHeight + mVerticalSplitHeight;
        }

        canvas.restore();
    }

    //获取重复个数
    private int getRepeatCounts(int array, int split) {
        // Ceiling division. For 559 and 220, 2 plus 1 for the remainder gives 3. split must be
        // non-zero.
        return array / split + (array % split == 0 ? 0 : 1);
    }

}
