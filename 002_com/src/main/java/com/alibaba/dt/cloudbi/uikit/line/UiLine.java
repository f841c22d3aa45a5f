/*
 * Draws one straight line described by a UiLineBO. The component wraps a custom View, and initView
 * copies the stroke width, the color and both endpoints into it, converting sizes with
 * DtUiDimenUtil.convertPcSizeToPhonePx. onDraw then paints the segment with the configured Paint,
 * and the same View serves as the component's root view.
 */
package com.alibaba.dt.cloudbi.uikit.line;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.view.View;

import com.alibaba.dt.cloudbi.uikit.base.BaseUiComponent;
import com.alibaba.dt.cloudbi.uikit.biz.bo.line.UiLineBO;
import com.alibaba.dt.cloudbi.uikit.util.DtUiDimenUtil;
import com.alibaba.dt.op.lang.util.StringUtil;

/**
 * 直线
 */
public class UiLine extends BaseUiComponent<UiLineBO> {
    private final LineViewImpl mLineView;

    public UiLine(@NonNull Context context) {
        this.mLineView = new LineViewImpl(context);
    }

    @Override
    public void initView(UiLineBO data) {
        // Null data is ignored: the base initView is skipped and the view keeps its previous line,
        // or zeros before the first update.
        if (data == null) {
            return;
        }
        super.initView(data);
        mLineView.updateLine(data);
    }

    @Override
    public View getUiRootView() {
        return mLineView;
    }

    @SuppressLint("ViewConstructor")
    static class LineViewImpl extends View {
        /**
         * Stroke width and coordinates are phone pixels after conversion; each one stays 0 until
         * updateLine sets it.
         */
        public int strokeWidth;
        public int strokeColor;
        public int x1;
        public int x2;
        public int y1;
        public int y2;
        private final Paint mPaint = new Paint();

        public LineViewImpl(@NonNull Context context) {
            super(context);
            mPaint.setAntiAlias(true);
        }

        /**
         * 更新数据
         *
         * @param lineData
         */
        public void updateLine(@NonNull UiLineBO lineData) {
            Context context = getContext();

            // An empty strokeWidth or stroke keeps the value from the previous update (0 on first
            // use), while all four endpoints are converted again on every call.
            if (!StringUtil.isEmpty(lineData.strokeWidth)) {
                strokeWidth = DtUiDimenUtil.convertPcSizeToPhonePx(context, lineData.strokeWidth);
            }

            if (!StringUtil.isEmpty(lineData.stroke)) {
                strokeColor = UiLine.parseColor(lineData.stroke);
            }

            x1 = DtUiDimenUtil.convertPcSizeToPhonePx(context, lineData.x1);
            y1 = DtUiDimenUtil.convertPcSizeToPhonePx(context, lineData.y1);
            x2 = DtUiDimenUtil.convertPcSizeToPhonePx(context, lineData.x2);
            y2 = DtUiDimenUtil.convertPcSizeToPhonePx(context, lineData.y2);

            // The Paint is reconfigured on each update from the stored fields, so a kept stroke
            // width or color carries over to the new line.
            mPaint.setColor(strokeColor);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(strokeWidth);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Coordinates are relative to this view's own top-left corner.
            canvas.drawLine(x1, y1, x2, y2, mPaint);
        }
    }
}
