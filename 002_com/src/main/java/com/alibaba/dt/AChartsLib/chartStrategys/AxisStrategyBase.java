/*
 * Drawing strategy for axis charts that caches the output of non-node decorators in an off-screen
 * ARGB_4444 bitmap. The bitmap is repainted only when the chart's graphic buffer reports
 * isNeedUpdate(). Node decorators are drawn straight onto the view canvas every frame, over the
 * copied bitmap. Because calculateViewportBlock adjusts the viewport handler per block decorator,
 * each pass is wrapped in saveBlockStates and restoreBlockStates so every pass starts from the
 * same block layout. Touch events go to the decorators that report isResponse2Touch, and
 * resetDecorator recycles the bitmap so the next draw allocates a new one.
 */
package com.alibaba.dt.AChartsLib.chartStrategys;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.dt.AChartsLib.charts.AxisChart.BaseAxisChart;
import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.decorators.ChartDecorator;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.BlockDecorator;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.nodeDecorators.NodeDecorator;
import com.alibaba.dt.AChartsLib.utils.ViewportHandler;

public class AxisStrategyBase extends BlockChartStrategy {

    /**
     * Sized to the content area minus the left and right block starts and the bottom block start.
     * It is reused across frames until that size changes.
     */
    private Bitmap mDrawableBitMap;
    private Canvas mBitmapCanvas;

    public AxisStrategyBase(Chart chart) {
        super(chart);
    }

    @Override
    public void handleTouchEvent(View v, MotionEvent event) {
        // Each responsive decorator receives the same event, in list order.
        for (ChartDecorator d : mDecoratorList) {
            if (d.isResponse2Touch()) {
                d.handleTouchEvent(v, event);
            }
        }
    }


    @Override
    public ChartStrategy draw(Canvas canvas) {
        if (mChart.getChartData() != null) {
            mChart.getViewportHandler().saveBlockStates();
            ViewportHandler vp = mChart.getViewportHandler();
            // For a content width of 1080 with left and right block starts of 100 and 40, the
            // width is 940. The float result is truncated, and Bitmap.createBitmap throws if
            // either size is 0 or less.
            int bitmapWidth = (int) (mChart.getContentWidth() - vp.getBlockStartLeft() - vp.getBlockStartRight());
            int bitmapHeight = (int) (mChart.getContentHeight() - vp.getBlockStartBottom());
            // Reallocating only on a size change keeps repeated frames from creating a new bitmap
            // each time.
            if (mDrawableBitMap == null
                    || mDrawableBitMap.getWidth() != bitmapWidth
                    || mDrawableBitMap.getHeight() != bitmapHeight) {
                mDrawableBitMap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_4444);
                mBitmapCanvas = new Canvas(mDrawableBitMap);
            }

            // Reuse the cached bitmap unless the graphic buffer asks for a redraw; node decorators are always drawn directly
            if (!((BaseAxisChart) mChart).getmChartGraphicBuffer().isNeedUpdate()) {
                canvas.drawBitmap(mDrawableBitMap, 0, 0, mDecoratorPainter);
                // Ends up as the last decorator in the list that is also a ChartStrategy, or this
                // strategy when there is none.
                mDrawingStrategy = this;
                for (ChartDecorator d : mDecoratorList) {
                    if (d instanceof ChartStrategy) {
                        mDrawingStrategy = (ChartStrategy) d;
                    }
                    if (d instanceof BlockDecorator) {
                        BlockDecorator temp = (BlockDecorator) d;
                        // Block viewports are still computed on the cached path, so node
                        // decorators get the same regions they would have on a full redraw.
                        calculateViewportBlock(temp);
                    }
                    if (d instanceof NodeDecorator) {
                        d.draw(canvas);
                    }
                }
                mChart.getViewportHandler().restoreBlockStates();
            } else {
                // Clears old pixels, because drawing onto the reused bitmap would otherwise layer
                // over the previous frame.
                mDrawableBitMap.eraseColor(Color.TRANSPARENT);
                for (ChartDecorator d : mDecoratorList) {
                    if (d instanceof BlockDecorator) {
                        BlockDecorator temp = (BlockDecorator) d;
                        calculateViewportBlock(temp);
                    }
                    if (!(d instanceof NodeDecorator)) {
                        d.draw(mBitmapCanvas);
                    }
                }
                // Node decorators draw over the finished bitmap, with block viewports computed again in list order.
                mChart.getViewportHandler().restoreBlockStates();
                // Saved again so the second pass's restore returns to the same base state.
                mChart.getViewportHandler().saveBlockStates();
                canvas.drawBitmap(mDrawableBitMap, 0, 0, mDecoratorPainter);
                for (ChartDecorator d : mDecoratorList) {
                    if (d instanceof BlockDecorator) {
                        calculateViewportBlock((BlockDecorator) d);
                    }
                    if (d instanceof NodeDecorator) {
                        d.draw(canvas);
                    }
                }
                mChart.getViewportHandler().restoreBlockStates();

            }

        }
        return this;
    }

    @Override
    public void resetDecorator() {
        super.resetDecorator();
        // Recycling frees the pixel memory, and nulling the field makes the next draw create a new
        // bitmap and canvas.
        if (mDrawableBitMap != null) {
            mDrawableBitMap.recycle();
            mDrawableBitMap = null;
        }
    }
}
