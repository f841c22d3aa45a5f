/* Stand-in for MPAndroidChart 2.1 (not served): maps values (x index, y value) to pixels of the
 * content rectangle and back. */
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

public class Transformer {
    private Matrix mValueToPixel = new Matrix();
    private ViewPortHandler mViewPortHandler;

    public Transformer(ViewPortHandler viewPortHandler) {
        mViewPortHandler = viewPortHandler;
    }

    /**
     * x from xMin to xMax spans the content width, y from yMin to yMax its height, upwards.
     */
    public void prepareMatrix(float xMin, float xMax, float yMin, float yMax) {
        RectF content = mViewPortHandler.getContentRect();
        float deltaX = xMax - xMin == 0 ? 1 : xMax - xMin;
        float deltaY = yMax - yMin == 0 ? 1 : yMax - yMin;
        mValueToPixel.reset();
        mValueToPixel.postTranslate(-xMin, -yMin);
        mValueToPixel.postScale(content.width() / deltaX, -content.height() / deltaY);
        mValueToPixel.postTranslate(content.left, content.bottom);
    }

    public void pointValuesToPixel(float[] pts) {
        mValueToPixel.mapPoints(pts);
    }

    public void pathValueToPixel(Path path) {
        path.transform(mValueToPixel);
    }

    public void rectValueToPixel(RectF rect) {
        mValueToPixel.mapRect(rect);
    }

    public Matrix getPixelToValueMatrix() {
        Matrix inverse = new Matrix();
        mValueToPixel.invert(inverse);
        return inverse;
    }

    public void pixelsToValue(float[] pixels) {
        getPixelToValueMatrix().mapPoints(pixels);
    }
}
