package com.alibaba.dt.cloudbi.uikit.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;

import com.alibaba.dt.cloudbi.uikit.enums.BorderStyleEnum;

public class DtUiBorderUtil {

    private DtUiBorderUtil(){

    }

    /**
     * 绘制边框
     *
     * @param c           - 用于绘制的画布
     * @param p           - 用于绘制的画笔
     * @param width       - 要绘制边框的宽度
     * @param height      - 要绘制边框的高度
     * @param borderColor - 要绘制边框的颜色
     * @param pxSize      - 要绘制边框的宽度
     * @param bs          - 要绘制边框的样式
     */
    public static void drawBorder(@NonNull Canvas c, @NonNull Paint p, int width, int height,
                                  int borderColor, int pxSize, BorderStyleEnum bs) {
        // Color, style and stroke width stay set on the caller's Paint after this call.
        p.setColor(borderColor);//设置边框颜色
        p.setStyle(Paint.Style.STROKE);// 设置空心
        p.setStrokeWidth(pxSize);// 边框宽度

        // pxSize / 2 is integer division before the 0.5 is added, so pxSize 3 gives lw 1 and
        // pxSize 4 gives 2.
        int lw = (int) (pxSize / 2 + 0.5);// 线宽偏移，因为画笔画出的是线，就是半径的中间，要偏移一点才是边框
        // Only SOLID draws anything; every other style, and null, leaves the canvas untouched.
        if (bs == BorderStyleEnum.SOLID) {
            // top
            c.drawLine(0, lw, width, lw, p);
            // right
            c.drawLine(width - lw, 0, width - lw, height, p);
            // bottom
            c.drawLine(width, height - lw, 0, height - lw, p);
            // left
            c.drawLine(lw, height, lw, 0, p);
        }
    }

}
