/*
 * Draws a pie or ring chart as concentric rings, one per y data set, each made of stroked arcs
 * whose sweep angles come from the entries. draw first fits a square into the chart's block area
 * and works out a stroke width that splits the space outside the inner radius between the rings
 * and the gaps between them. drawData then walks the rings from the outside inwards, shrinking the
 * arc rectangle after each ring, and finally covers the center with a white disc when an inner
 * radius is configured. The polar chart strategy provides the start angle, ring gap and radii, so
 * the chart must be a PolarChartBase.
 */
package com.alibaba.dt.AChartsLib.decorators.blockDeocators;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.alibaba.dt.AChartsLib.chartData.dataSets.PolarYDataSet;
import com.alibaba.dt.AChartsLib.chartData.entries.PolarChartEntry;
import com.alibaba.dt.AChartsLib.chartStrategys.PolarChartStrategy;
import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.charts.PolarChartBase;
import com.alibaba.dt.AChartsLib.config.PieChartConfig;
import com.alibaba.dt.AChartsLib.decorators.ChartDecorator;
import com.alibaba.dt.AChartsLib.utils.ViewportHandler;

public class PieDataDecorator extends BlockDecorator {

    private PolarChartStrategy mPolarStrategy;

    /**
     * Advanced by each arc's sweep while drawing and reset from the strategy at the start of
     * drawData.
     */
    private float mStartAngle; // 起始角度

    /**
     * Pixel center of the block area, used for the white inner disc.
     */
    private float centerX, centerY;

    private float mStrokeWidth;

    /**
     * Radius of the white center disc, set in draw from the block size and the configured percent.
     */
    private float mInnerRadius;

    /**
     * White fill paint that hides the center of the rings.
     */
    private Paint mInnerPainter;

    private RectF mDrawRecf = new RectF(); // Pie的矩形区域

    public PieDataDecorator(Chart mChart) {

        super(mChart);
    }

    public PieDataDecorator(Chart mChart, Float mStartX, Float mStartY) {
        super(mChart, mStartX, mStartY);
    }

    public PieDataDecorator(Chart mChart, Float mStartX, Float mStartY, int priority) {
        super(mChart, mStartX, mStartY, priority);
    }

    @Override
    protected void init() {
        super.init();
        isResponse2Touch = true;

        mDecoratorPainter.setAntiAlias(true);
        mDecoratorPainter.setStyle(Paint.Style.STROKE);

        mInnerPainter = new Paint();
        mInnerPainter.setAntiAlias(true);
        mInnerPainter.setColor(Color.WHITE);
        mInnerPainter.setStyle(Paint.Style.FILL_AND_STROKE);

    }

    @Override
    public ChartDecorator draw(Canvas canvas) {
        canvas.save();
        // Fetched on every draw so strategy changes made between frames are picked up.
        mPolarStrategy = ((PolarChartBase)mChart).getPolarChartStrategy();

        mStrokeWidth = mPolarStrategy.getOuterRadius() - mPolarStrategy.getInnerRadius();
        mDecoratorPainter.setStrokeWidth(mStrokeWidth / 2);

        ViewportHandler vp = mChart.getViewportHandler();

        float decoratorCanvasWidth = mChart.getContentWidth()
            - vp.getBlockStartLeft() - vp.getBlockStartRight();
        float decoratorCanvasHeight = mChart.getContentHeight()
            - vp.getBlockStartTop() - vp.getBlockStartBottom();
        float radiusX = decoratorCanvasWidth / 2;
        float radiusY = decoratorCanvasHeight / 2;
        // Half the shorter side of the block area, which is the largest radius that fits in both
        // directions.
        float rectWidth = Math.min(radiusX, radiusY);
        centerX = vp.getBlockStartLeft() + decoratorCanvasWidth / 2;
        centerY = vp.getBlockStartTop() + decoratorCanvasHeight / 2;

        // The data sets share the band between the inner disc and the edge as rings circleBetween
        // apart: two sets with innerRadiusPercent 0.5 and rectWidth 150 get (75 - 5) / 2 = 35 each.
        mInnerRadius = rectWidth * ((PieChartConfig) mChart.getChartConfig()).innerRadiusPercent;
        int ringCount = mChart.getChartData().getYVals().size();
        mStrokeWidth = (rectWidth - mInnerRadius - (ringCount - 1) * mPolarStrategy.getCircleBetween()) / ringCount;

        mDrawRecf.left = vp.getBlockStartLeft(); // 初始化mDrawRecf，外框
        mDrawRecf.top = vp.getBlockStartTop(); // 初始化mDrawRecf，外框
        mDrawRecf.right = mChart.getContentWidth() - vp.getBlockStartRight(); // 初始化mDrawRecf，外框
        mDrawRecf.bottom = mChart.getContentHeight() - vp.getBlockStartBottom(); // 初始化mDrawRecf，外框

        // 将外框收缩为居中的矩形，内缩轮廓宽度的一半
        mDrawRecf.left += radiusX - mStrokeWidth / 2 <= 0 ? mStrokeWidth / 2 : radiusX - rectWidth + mStrokeWidth / 2;
        // Android strokes straddle the path, so the rectangle shrinks to a centered square half a
        // stroke inside the outer edge. For a 400 by 300 area with stroke 35: radiusX 200, radiusY
        // 150, rectWidth 150, left and right move in by 200 - 150 + 17.5 = 67.5 and top and bottom
        // by 17.5, giving a 265 by 265 square.
        mDrawRecf.top += radiusY - mStrokeWidth / 2 <= 0 ? mStrokeWidth / 2 : radiusY - rectWidth + mStrokeWidth / 2;
        mDrawRecf.right -= mStrokeWidth / 2 + radiusX >= decoratorCanvasWidth ? mStrokeWidth / 2 : radiusX - rectWidth + mStrokeWidth / 2;
        mDrawRecf.bottom -= mStrokeWidth / 2 + radiusY >= decoratorCanvasHeight ? mStrokeWidth / 2 : radiusY - rectWidth + mStrokeWidth / 2;


        // Too small an area, or too wide a stroke, can leave an empty or inverted rectangle; then
        // nothing is drawn, but the canvas is still restored.
        if (mDrawRecf.left >= mDrawRecf.right || mDrawRecf.top >= mDrawRecf.bottom) {
            canvas.restore();
        } else {
            drawData(canvas);
            canvas.restore();
        }

        return this;
    }


    protected void drawData(Canvas canvas) {
        // The angle is reset only here, not per ring, so each ring starts where the sweeps of the
        // ring before it ended.
        mStartAngle = mPolarStrategy.getStartAngle();
        // Counts arcs across all rings, so colors continue from one ring into the next.
        int pointNumI = 0;
        float circleBetween = mPolarStrategy.getCircleBetween();

        for (Object ob : mChart.getChartData().getYVals()) {
            PolarYDataSet set = (PolarYDataSet) ob;
            int[] colorArray = set.getColorArray();
            for (Object entry : set.getYVals()) {
                PolarChartEntry polarEntry = (PolarChartEntry) entry;
                if (colorArray != null) {
                    // Wraps the counter itself into the array, so with three colors the fifth arc
                    // (counter 4) becomes 1 and counting goes on from there.
                    if (pointNumI >= colorArray.length) {
                        pointNumI %= colorArray.length;
                    }
                    mDecoratorPainter.setColor(colorArray[pointNumI]);
                } else {
                    // Without a per-set color array the chart palette is used, cycling through its
                    // first seven colors.
                    mDecoratorPainter.setColor(
                        mChart.getChartPalette().colorArray[pointNumI % 7]
                    );
                }

                mDecoratorPainter.setStrokeWidth(mStrokeWidth);

                // useCenter is false, so each arc is a stroked band along the ring and not a
                // filled wedge.
                canvas.drawArc(mDrawRecf,
                               mStartAngle,
                               polarEntry.getSweepAngle(),
                               false,
                               mDecoratorPainter);
                pointNumI++;
                mStartAngle = mStartAngle + polarEntry.getSweepAngle();
            }

            // Each side moves in by one ring width plus the gap, so the next ring sits inside this
            // one; with stroke 35 and gap 5 that is 40 pixels per side.
            mDrawRecf.left += mStrokeWidth + circleBetween;
            mDrawRecf.top += mStrokeWidth + circleBetween;
            mDrawRecf.right -= mStrokeWidth + circleBetween;
            mDrawRecf.bottom -= mStrokeWidth + circleBetween;
        }
        float innerRadiusPercent =(( PieChartConfig )(mChart.getChartConfig())).innerRadiusPercent;
        // The white disc fills the hole inside the innermost ring. Its radius is
        // innerRadiusPercent times rectWidth.
        if(innerRadiusPercent > 0) {
            canvas.drawCircle(centerX, centerY,mInnerRadius, mInnerPainter);
        }
    }

}
