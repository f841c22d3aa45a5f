/*
 * Base class for touch-driven decorators that mark chart nodes. It turns touch events into a
 * snapped category index and point arrays, and leaves the painting to subclasses through
 * drawOnNode. handleTouchEvent must run first. It caches the pixel positions of the X labels, then
 * computes the snapped touch point, every data set's points, or both, depending on the display
 * module, and posts an invalidate. draw later replays that stored state, passing null instead when
 * the chart config does not intercept parent touches. resetDecorator clears the index and the
 * all-points cache.
 */
package com.alibaba.dt.AChartsLib.decorators.blockDeocators.nodeDecorators;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.dt.AChartsLib.chartData.BarChartData;
import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisXDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisYDataSet;
import com.alibaba.dt.AChartsLib.chartData.entries.ChartEntry;
import com.alibaba.dt.AChartsLib.chartStrategys.BarChartStrategy;
import com.alibaba.dt.AChartsLib.chartStrategys.BlockChartStrategy;
import com.alibaba.dt.AChartsLib.charts.AxisChart.BaseAxisChart;
import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.config.ChartConfig;
import com.alibaba.dt.AChartsLib.decorators.ChartDecorator;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.BlockDecorator;

import java.util.List;

public class NodeDecorator extends BlockDecorator {

    /**
     * Starts as SINGLE_X_INDEX and is changed by setTouchModule. Both draw and handleTouchEvent
     * switch on it, and any other value computes and draws nothing.
     */
    private int DISPLAY_MODULE = SINGLE_X_INDEX;

    /**
     * Category index last snapped by calculateSinglePoint, which subclasses use to pick each set's
     * entry. It keeps its old value when a touch falls outside the data range or past every label.
     */
    protected int mLastXIndex = 0;

    /**
     * One row per Y data set holding alternating X index and Y value, filled by calculateAllPoint.
     */
    protected float [][] mAllPoints;

    protected float defaultHighlightX = 4;

    protected float defaultHighlightDataSet = 0;

    /**
     * Two slots. In vertical charts, [0] is the snapped index and [1] is the raw touch Y in
     * pixels. In horizontal charts, [0] is the raw touch X and [1] is the snapped index. It stays
     * null until a touch arrives while interception is on.
     */
    protected float [] mLastTouchPoint;

    /**
     * Pixel positions of the X labels as x,y pairs taken at min Y, rebuilt by saveXPointValues.
     */
    private float [] xPointsAxis;

    /**
     * <h1>The display Module of the Node Decorator. </h1>
     */
    public static final int SINGLE_X_INDEX = 1;
    public static final int ALL_X_INDEX = 2;
    /**
     * COMBINED_MODULE computes and draws both the per-set points and the single touched point.
     */
    public static final int COMBINED_MODULE = 3;

    public NodeDecorator(Chart mChart) {
        super(mChart);
    }

    protected void init() {
        super.init();
        // Turns touch response on, matching the default SINGLE_X_INDEX module.
        isResponse2Touch = true;
    }

    @Override
    public ChartDecorator draw(Canvas canvas) {
        if (mChart.getChartData() != null){
            // Without parent-touch interception the stored point is discarded and drawOnNode
            // receives null. The subclasses in this package treat null as drawing nothing.
            if (!mChart.getChartConfig().isInterceptParentTouch){
                mLastTouchPoint = null;
                drawOnNode(canvas,mLastTouchPoint);
            } else {
                switch (DISPLAY_MODULE){
                    case SINGLE_X_INDEX:
                        drawOnNode(canvas,mLastTouchPoint);
                        break;
                    case ALL_X_INDEX:
                        // The all-index module draws each data set's row, and it draws nothing
                        // until calculateAllPoint has run.
                        if (mAllPoints != null) for (float [] setPoints :mAllPoints){
                            drawOnNode(canvas,setPoints);
                        }
                        break;
                    case COMBINED_MODULE:
                        if (mAllPoints != null) for (float [] setPoints :mAllPoints){
                            drawOnNode(canvas,setPoints);
                        }
                        // The combined module draws the touched point after all rows, so it is
                        // painted on top of them.
                        drawOnNode(canvas,mLastTouchPoint);
                        break;
                    default:
                        break;
                }
            }
        }
        return this;
    }

    public void setTouchModule(int newModule){
        switch (newModule){
            case SINGLE_X_INDEX:
                // Single mode responds to touch, while all-index mode does not, since
                // calculateAllPoint ignores the event. Any other value, COMBINED_MODULE included,
                // leaves the flag unchanged but is still stored.
                isResponse2Touch = true;
                break;
            case ALL_X_INDEX:
                isResponse2Touch = false;
                break;
            default:
                break;
        }
        DISPLAY_MODULE = newModule;
    }

    @Override
    public void handleTouchEvent(View v, MotionEvent event) {
        super.handleTouchEvent(v, event);
        final ChartConfig config = mChart.getChartConfig();
        // The point is allocated only when interception is on; otherwise draw nulls it anyway.
        if (mLastTouchPoint == null && config.isInterceptParentTouch){
            mLastTouchPoint = new float[2];
        }

        // Inside the block area, the parent is asked not to intercept, so an enclosing scrolling
        // view does not take over the chart's drag.
        if (!isTouchPointOutOfRange(event)){
            if (config.isInterceptParentTouch){
                mChart.requestDisallowInterceptTouchEvent(true);
            }
        }

        // Label pixels are rebuilt when none exist yet, or when the graphic buffer reports no
        // pending update. Otherwise the cached array is reused.
        if (xPointsAxis == null || !((BaseAxisChart)mChart).getmChartGraphicBuffer().isNeedUpdate()){
            saveXPointValues();
        }

        switch (DISPLAY_MODULE){
            case SINGLE_X_INDEX:
                calculateSinglePoint(event);
                break;
            case ALL_X_INDEX:
                calculateAllPoint();
                break;
            case COMBINED_MODULE:
                calculateAllPoint();
                calculateSinglePoint(event);
                break;

        }
        // postInvalidate schedules draw, which replays the state computed above.
        mChart.postInvalidate();
    }


    /**
     * Only the first X data set is used. Each label contributes its index and the chart's min Y,
     * so 3 labels give a 6-element array that the transform converts to pixels.
     */
    private void saveXPointValues(){
        AxisXDataSet tempSet = (AxisXDataSet) mChart.getChartData().getXVals().get(0);
        List<ChartEntry<String>> xDataSet = tempSet.getXVals();
        xPointsAxis = new float[xDataSet.size() * 2];

        int i = 0;
        for (ChartEntry<String> xEntry : xDataSet){
            xPointsAxis[i] = xEntry.getIndex();
            xPointsAxis[++i] = mChart.getChartData().getMinY();
            i++;
        }
        mChart.getTransformUtil().pointValueToPx(xPointsAxis);
        // In horizontal charts, the labels are also rotated onto the vertical pixel axis, which is
        // why calculateSinglePoint reads the odd slots there.
        if (((BlockChartStrategy)mChart.getChartStrategy()).getBarChartOriention() == BarChartStrategy.BarChartDirection.HORIZONTAL){
            mChart.getTransformUtil().pointOrientionChangeAndScale(xPointsAxis);
        }
    }

    protected float[] calculateSinglePoint(MotionEvent event) {
        float [] resultPoint = null;
        // A touch outside the data range returns the previous point, which may be null, and leaves
        // mLastXIndex unchanged.
        if (isTouchOutOfRange(event)){
            resultPoint = mLastTouchPoint;
        } else {
            resultPoint = new float[2];
            AxisXDataSet tempSet = (AxisXDataSet) mChart.getChartData().getXVals().get(0);
            List<ChartEntry<String>> xDataSet = tempSet.getXVals();
            List<AxisYDataSet> yLabels = mChart.getChartData().getYVals();
            resultPoint[0] = event.getX();
            resultPoint[1] = event.getY();

            if (((BlockChartStrategy) mChart.getChartStrategy()).getBarChartOriention() == BarChartStrategy.BarChartDirection.HORIZONTAL){
                float interval = 0;
                // The spacing between the first two labels serves as the snapping step for every
                // label. With one label the spacing is 0, so only touches at or before that label
                // snap.
                if (xDataSet.size() > 1) {
                    //taking the first interval
                    interval = Math.abs(xPointsAxis[3] - xPointsAxis[1]);
                }
                int i = 0;
                int position = 0;
                // The loop walks the odd slots, which hold the label Y pixels, while position
                // counts the labels passed. The first label whose position plus half the interval
                // is at or beyond the touch wins. A touch past every threshold leaves
                // resultPoint[1] as the raw pixel Y.
                for (i++;i < xPointsAxis.length;i+=2){
                    if (i != 1) {
                        position++;
                    }
                    if(resultPoint[1] > xPointsAxis[i] + interval / 2){
                        continue;
                    }
                    resultPoint[1] = position;
                    mLastXIndex = (int) resultPoint[1];
                    break;
                }
            } else {
                float interval = 0;
                if (xDataSet.size() > 1) {
                    //taking the first interval
                    interval = Math.abs(xPointsAxis[2] - xPointsAxis[0]);
                }

                int i = 0;
                int position = 0;
                // Labels at x 100, 160, 220 give a threshold of 30. A touch at 128 snaps to 0, and
                // 135 snaps to 1.
                for (;i < xPointsAxis.length; i += 2){
                    // i is always even, so position equals i/2, the label number. A touch past the
                    // last threshold leaves resultPoint[0] as the raw pixel X.
                    if (i != 0 && i % 2 == 0){
                        position ++;
                    }
                    if (resultPoint[0] > xPointsAxis[i] + interval / 2){
                        continue;
                    }
                    resultPoint[0] = position;
                    mLastXIndex = (int) resultPoint[0];
                    break;
                }
            }
            // The point is stored even when no label matched, so a later draw receives the raw
            // coordinate in that slot.
            mLastTouchPoint = resultPoint;
        }


        return resultPoint;
    }
    /**
     * Every Y data set must hold at least as many values as the first X data set has labels. Two sets and
     * three entries give a 2×6 array.
     */
    protected float[][] calculateAllPoint() {
        int [] disposeModule = new int[2];
        List<AxisYDataSet> gYLabels = mChart.getChartData().getYVals();
        List<ChartEntry<String>> xLabels = ((AxisXDataSet) mChart.getChartData().getXVals().get(0)).getXVals();
        // There is one row per data set and two columns per label.
        disposeModule[0] = gYLabels.size();
        disposeModule[1] = xLabels.size()*2;
        float [][] result = new float[disposeModule[0]][disposeModule[1]];
        for (int i = 0;i<result.length;i++){
            //x label index, restarted for each data set
            int k = 0;
            // j advances twice per pass, once in the loop header and once in the body. This lets k
            // step through the labels while j fills index and value pairs.
            for (int j = 0;j<result[i].length;j++){
                //add the x index first;
                ChartEntry<Float> yEntry = (ChartEntry<Float>) gYLabels.get(i).getYVals().get(k);
                result[i][j] = xLabels.get(k).getIndex();
                j++;
                // A null Y value leaves that slot at its default of 0.
                if (yEntry.getValue() != null){
                    result[i][j] = yEntry.getValue();
                }
                k++;
            }
        }
        mAllPoints = result;
        return result;
    }


    /**
     * Subclass hook, left empty here. pointAxis is either mLastTouchPoint or one row of
     * mAllPoints, and it may be null.
     */
    protected void drawOnNode(Canvas canvas, float[] pointAxis) {

    }

    /**
     *
     * @param event
     * @return true means the Touch is out of Range.
     */
    public boolean isTouchOutOfRange(MotionEvent event) {
        if (mChart.getChartData() == null){
            return true;
        }
        float [] judgePoint = new float[]{
                event.getX(),
                event.getY()
        };
        // The touch is converted to data values in place and tested against the data range. For
        // bar data, X is narrowed by getDataOffsetX on each side, so min 0, max 10 and offset 0.5
        // accept 0.5 to 9.5.
        mChart.getTransformUtil().pixelToValues(judgePoint);
        float proceededMinX = mChart.getChartData().getMinX();
        float proceededMaxX = mChart.getChartData().getMaxX();
        if (mChart.getChartData() instanceof BarChartData){
            proceededMinX += ((BarChartData) mChart.getChartData()).getDataOffsetX();
            proceededMaxX -= ((BarChartData) mChart.getChartData()).getDataOffsetX();
        }
        if (judgePoint[0] >= proceededMinX
                && judgePoint[0] <= proceededMaxX
                && judgePoint[1] >= mChart.getChartData().getMinY()
                && judgePoint[1] <= mChart.getChartData().getMaxY()){
            return false;
        }
        return true;
    }

    public boolean isTouchPointOutOfRange(MotionEvent event) {
        if (mChart.getChartData() == null){
            return true;
        }
        float judgeXPoint = event.getX();
        float judgeYPoint = event.getY();

        // The test is on raw pixels against the block area. That area runs from the left and top
        // insets to the measured width and height minus the right and bottom insets.
        if (judgeXPoint >= mChart.getViewportHandler().getBlockStartLeft()
                && judgeXPoint <= mChart.getMeasuredWidth() - mChart.getViewportHandler().getBlockStartRight()
                && judgeYPoint >= mChart.getViewportHandler().getBlockStartTop()
                && judgeYPoint <= mChart.getMeasuredHeight() - mChart.getViewportHandler().getBlockStartBottom() ){
            return false;
        }
        return true;
    }

    @Override
    public void resetDecorator() {
        // mLastTouchPoint and the cached label pixels are not cleared.
        mLastXIndex = 0;
        mAllPoints = null;
    }

}
