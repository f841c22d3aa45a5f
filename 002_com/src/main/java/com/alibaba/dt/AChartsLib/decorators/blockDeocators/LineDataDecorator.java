/*
 * Paints the line series of a line chart, clipped to the chart's block area, in one of three ways:
 * a single dot when the data has one x value, smooth curves from Interpolation when the config
 * asks for cubic lines, or straight polylines otherwise. Each y data set is drawn against the x
 * data set whose index matches its x dependence. Pixel paths are built only while a set is flagged
 * as new and are then buffered on the set, so later frames reuse them. The new flag is cleared
 * only after the optional shadow fill has read it, so line and shadow paths are rebuilt together.
 */
package com.alibaba.dt.AChartsLib.decorators.blockDeocators;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.dt.AChartsLib.chartData.ChartData;
import com.alibaba.dt.AChartsLib.chartData.LineChartData;
import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisXDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.RectAxisChartDataSet;
import com.alibaba.dt.AChartsLib.chartData.entries.ChartEntry;
import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.config.LineChartConfig;
import com.alibaba.dt.AChartsLib.decorators.ChartDecorator;
import com.alibaba.dt.AChartsLib.utils.Interpolation;
import com.alibaba.dt.AChartsLib.utils.MathUtil;

import java.util.List;

public class LineDataDecorator extends BlockDecorator {

    /**
     * Replaced by the chart's own data on every draw while isDefaultData is true, so a value
     * passed to setChartData is only used after setIsDefaultData(false).
     */
    private LineChartData mChartData;

    /**
     * Turns an x and y data set pair into the smoothed pixel path used in cubic mode.
     */
    private Interpolation mInterpolation;

    /**
     * Fill paint for the area under a line, separate from the stroke paint so it can use FILL
     * style and its own alpha.
     */
    private Paint mShadowPainter;

    private boolean isDefaultData = true;

    public LineDataDecorator(Chart mChart) {
        super(mChart);
    }

    public LineDataDecorator(Chart mChart, Float mStartX, Float mStartY) {
        super(mChart, mStartX, mStartY);
    }

    public LineDataDecorator(Chart mChart, Float mStartX, Float mStartY, int priority) {
        super(mChart, mStartX, mStartY, priority);
    }

    @Override
    protected void init() {
        super.init();
        // The stroke paint is for the lines and points and the fill paint is for the shadows.
        isResponse2Touch = true;
        mInterpolation = new Interpolation(mChart);
        mDecoratorPainter.setAntiAlias(true);
        mDecoratorPainter.setStyle(Paint.Style.STROKE);
        mShadowPainter = new Paint();
        mShadowPainter.setAntiAlias(true);
        mShadowPainter.setStyle(Paint.Style.FILL);
    }

    @Override
    public ChartDecorator draw(Canvas canvas) {
        canvas.save();
        // Clip bounds run from the block start offsets on the left and top to the content size
        // minus the block offsets on the right and bottom; save and restore keep this clip off
        // later decorators.
        canvas.clipRect(mChart.getViewportHandler().getBlockStartLeft(),
                        mChart.getViewportHandler().getBlockStartTop(),
                        mChart.getContentWidth() - mChart.getViewportHandler().getBlockStartRight(),
                        mChart.getContentHeight() - mChart.getViewportHandler().getBlockStartBottom());

        drawData(canvas);
        canvas.restore();
        return this;
    }

    @Override
    public void handleTouchEvent(View view, MotionEvent event) {

    }

    public void setIsDefaultData(boolean state) {
        isDefaultData = state;
    }

    public void setChartData(LineChartData data) {
        mChartData = data;
    }

    public void drawData(Canvas canvas) {
        // Both config flags are read on each draw, so config changes take effect on the next frame
        // without any other call.
        boolean isCubic = ((LineChartConfig)mChart.getChartConfig()).isCubic;
        boolean isLineStacked = ((LineChartConfig)mChart.getChartConfig()).isLineStacked;

        if(isDefaultData) {
            mChartData = (LineChartData) mChart.getChartData();
        }

        if(mChartData == null) {
            return;
        }

        // One x data set holding exactly one x value cannot form a line segment, so it is drawn as
        // a dot instead.
        if(isSinglePoint(mChartData)) {
            drawSinglePoint(canvas);
        } else {
            if (isCubic) {
                drawCubic(canvas);
            } else {
                // Stacked mode writes true into the shared config's shadow flag, so shadows stay
                // on for every later draw; both branches then draw the same straight lines.
                if(isLineStacked) {
                    ((LineChartConfig) mChart.getChartConfig()).isLineShadow = true;
                    drawLine(canvas);
                } else {
                    drawLine(canvas);
                }
            }
        }

    }

    /**
     * True only when there is exactly one x data set and it holds exactly one x value.
     */
    private boolean isSinglePoint(ChartData chartData) {
        List<AxisXDataSet> xSetList = (List<AxisXDataSet>) chartData.getXVals();
        return xSetList.size() == 1 && (xSetList.get(0).getXVals().size() == 1);
    }

    private void drawSinglePoint(Canvas canvas) {
        canvas.save();

        List<AxisXDataSet> xSets = mChartData.getXVals();
        List<RectAxisChartDataSet> ySets = mChartData.getYVals();

        // The single x entry's index is the x value for every matching y set's dot.
        float xIndex = ((ChartEntry) xSets.get(0).getXVals().get(0)).getIndex();

        for (RectAxisChartDataSet ySet : ySets) {
            // Each y set is scaled against the min and max of its own y axis, not one range for
            // the whole chart.
            Float[] tempMinAndMax = MathUtil.caculateAxisYDataMaxAndMin(mChart, ySet.getAxisYIndex());
            if (ySet.getAxisXDependence() == xSets.get(0).getAxisXIndex()) {

                float[] point =
                    new float[]{xIndex, ((ChartEntry<Float>) ySet.getYVals().get(0)).getValue()};
                mDecoratorPainter.setColor(ySet.getDataSetColor());
                // A fixed 6 pixel stroke gives the lone dot a visible size whatever stroke width
                // the set defines.
                mDecoratorPainter.setStrokeWidth(6);

                mChart.getTransformUtil().pointValuesToPixel(point,
                                                             mChartData.getMinX(),
                                                             mChartData.getMaxX(),
                                                             tempMinAndMax[0],
                                                             tempMinAndMax[1]
                );
                if (isHorizontal()) {
                    mChart.getTransformUtil().pointOrientionChangeAndScale(point);
                }

                canvas.drawPoint(point[0], point[1], mDecoratorPainter);
            }
        }

        canvas.restore();
    }

    // 画曲线
    private void drawCubic(Canvas canvas) {

        List<AxisXDataSet> xSets = mChartData.getXVals();
        List<RectAxisChartDataSet> ySets = mChartData.getYVals();

        if (xSets == null && ySets == null) {
            return;
        }

        for (AxisXDataSet xSet : xSets) {
            for (RectAxisChartDataSet ySet : ySets) {

                if (ySet.getAxisXDependence() == xSet.getAxisXIndex()) {
                    mDecoratorPainter.setColor(ySet.getDataSetColor());
                    mDecoratorPainter.setStrokeWidth(ySet.getStrokeWidth());

                    Path mLinePath;
                    // The interpolated path is built and buffered only for new data; otherwise the
                    // path buffered by an earlier frame is drawn again.
                    if (ySet.isNewData()) {
                        mLinePath = mInterpolation.getPath(xSet, ySet);
                        ySet.setBufferedPath(mLinePath);
                    } else {
                        mLinePath = ySet.getmBufferedPath();
                    }

                    if (isHorizontal()) {
                        // The buffered path is copied before the orientation change so the stored
                        // path stays unrotated and is not rotated again on the next frame.
                        mLinePath = new Path(mLinePath);
                        mChart.getTransformUtil().orientionChangeAndScale(mLinePath);
                    }

                    canvas.drawPath(mLinePath, mDecoratorPainter);

                    boolean isNeedShadow = ((LineChartConfig) mChart.getChartConfig()).isLineShadow;
                    if (isNeedShadow) {
                        drawShadow(canvas, mLinePath, xSet, ySet);
                    }

                    // Cleared after drawShadow, which also checks this flag, so a new data set
                    // gets both its line and its shadow path rebuilt in the same frame.
                    ySet.setIsNewData(false);
                }
            }
        }
    }

    private void drawLine(Canvas canvas) {
        List<AxisXDataSet> xSets = mChartData.getXVals();
        List<RectAxisChartDataSet> ySet = mChartData.getYVals();

        if (xSets == null && ySet == null) {
            return;
        }

        for (AxisXDataSet xSet : xSets) {
            for (RectAxisChartDataSet yDataSet : ySet) {
                // Computed for every y set before the x dependence check, from that set's own y
                // axis.
                Float[] tempMinAndMax = MathUtil.caculateAxisYDataMaxAndMin(mChart, yDataSet.getAxisYIndex());

                if (yDataSet.getAxisXDependence() == xSet.getAxisXIndex()) {
                    List<ChartEntry<Float>> yList = yDataSet.getYVals();
                    Path path = new Path();
                    if (yDataSet.isNewData()) {
                        // The loop starts at the x set's minX and uses the index itself as the x
                        // value; y values past the end of yList are skipped. For minX 0, three x
                        // values and y values 2, 5, 4 it gives moveTo(0,2), lineTo(1,5),
                        // lineTo(2,4).
                        for (int i = (int)xSet.getMinX(); i < xSet.getXVals().size(); i++) {
                            if (i < yList.size()) {
                                if (i == xSet.getMinX()) {
                                    path.moveTo(i, yList.get(i).getValue());
                                } else {
                                    path.lineTo(i, yList.get(i).getValue());
                                }
                            }
                        }
                        // Converts the value-space path into pixels in place, using the chart
                        // data's x range and this set's y axis range.
                        mChart.getTransformUtil().transValueToPx(path,
                                                                 mChartData.getMinX(),
                                                                 mChartData.getMaxX(),
                                                                 tempMinAndMax[0],
                                                                 tempMinAndMax[1]
                        );
                        // The pixel path is cached on the data set so later frames skip the
                        // rebuild.
                        yDataSet.setBufferedPath(path);
                    } else {
                        path = yDataSet.getmBufferedPath();
                    }
                    mDecoratorPainter.setColor(yDataSet.getDataSetColor()); //设置线段颜色
                    mDecoratorPainter.setStrokeWidth(yDataSet.getStrokeWidth()); //设置线段粗细
                    if(isHorizontal()) {
                        // Copied so the cached path keeps its unrotated coordinates.
                        path = new Path(path);
                        mChart.getTransformUtil().orientionChangeAndScale(path);
                    }

                    canvas.drawPath(path, mDecoratorPainter);

                    boolean isNeedShadow = ((LineChartConfig) mChart.getChartConfig()).isLineShadow;
                    if (isNeedShadow) {
                        drawShadow(canvas, path, xSet, yDataSet);
                    }

                    yDataSet.setIsNewData(false);

                }
            }
        }
    }

    /**
     * 复制线条路径，并在首尾x位置闭合到y=0，填充线下方的阴影区域
     *
     * @param canvas
     * @param shadowOriginPath
     */
    private void drawShadow(Canvas canvas, Path shadowOriginPath, AxisXDataSet xSet, RectAxisChartDataSet ySet) {

        Path mShadowCubicPath = new Path();
        // The closing points are rebuilt only for new data; otherwise the cached shadow path,
        // already in final orientation, is reused.
        if (ySet.isNewData()) {
            mShadowCubicPath.addPath(shadowOriginPath);

            // Holds two points as x, y pairs: the last x index at y 0, then the first x index at y
            // 0, so the path runs from the line's end down to the baseline, back to its start, and
            // closes.
            float[] keyPointArray = new float[4];
            List<ChartEntry<String>> xVals = xSet.getXVals();
            keyPointArray[0] = xVals.get(xVals.size() - 1).getIndex();
            keyPointArray[1] = 0.0f;
            keyPointArray[2] = xVals.get(0).getIndex();
            keyPointArray[3] = 0.0f;

            // The corner points go through the same pixel transform, and rotation when horizontal,
            // as the line path they are joined to.
            mChart.getTransformUtil().pointValuesToPixel(keyPointArray);
            if(isHorizontal()) {
                mChart.getTransformUtil().pointOrientionChangeAndScale(keyPointArray);
            }

            mShadowCubicPath.lineTo(keyPointArray[0], keyPointArray[1]);
            mShadowCubicPath.lineTo(keyPointArray[2], keyPointArray[3]);
            mShadowCubicPath.close();
            ySet.setBufferedShadowPath(mShadowCubicPath);
        } else {
            mShadowCubicPath = ySet.getBufferedShadowPath();
        }

        mShadowPainter.setColor(ySet.getShadowColor());
        // Alpha 120 of 255 is set after the color, so it replaces the alpha of the shadow color
        // and the line stays visible under the fill.
        mShadowPainter.setAlpha(120);
        canvas.drawPath(mShadowCubicPath, mShadowPainter);
    }
}
