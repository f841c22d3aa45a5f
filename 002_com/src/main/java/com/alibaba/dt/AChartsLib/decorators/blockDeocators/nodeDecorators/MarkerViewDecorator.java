/*
 * Shows a MarkerView beside the touched category, using a DefaultMarkerView built in init until
 * setMarkerView replaces it. On each draw, the marker is updated with the point, then measured and
 * laid out at its natural size. An anchor point is converted from chart values to pixels, and the
 * canvas is translated so the view is centred on that anchor along the category axis. Horizontal
 * charts anchor at the value axis minimum and also apply the orientation change. Vertical charts
 * anchor at max Y, using the index in pointAxis[0].
 */
package com.alibaba.dt.AChartsLib.decorators.blockDeocators.nodeDecorators;

import android.graphics.Canvas;
import android.view.View;

import com.alibaba.dt.AChartsLib.chartStrategys.BarChartStrategy;
import com.alibaba.dt.AChartsLib.chartStrategys.BlockChartStrategy;
import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.utils.DefaultMarkerView;
import com.alibaba.dt.AChartsLib.utils.MarkerView;

public class MarkerViewDecorator extends NodeDecorator{

    private MarkerView mMarkerView;


    public MarkerViewDecorator(Chart mChart) {
        super(mChart);
    }

    protected void init(){
        super.init();
        mMarkerView = new DefaultMarkerView(mChart);
    }

    /**
     * Null is rejected with a RuntimeException, so after init mMarkerView stays non-null unless a
     * subclass clears it.
     */
    public final void setMarkerView(MarkerView markerView){
        if (markerView == null){
            throw new RuntimeException("the new MarkerView is null, please check");
        }
        mMarkerView = markerView;
    }

    @Override
    protected void drawOnNode(Canvas canvas, float[] pointAxis) {
        if (mMarkerView == null || pointAxis == null){
            canvas.save();
            canvas.restore();
        } else {
            canvas.save();
            float[] markerDrawPosition;

            if (((BlockChartStrategy) mChart.getChartStrategy()).getBarChartOriention() == BarChartStrategy.BarChartDirection.HORIZONTAL){
                // Horizontal mode reads the snapped index from pointAxis[1] and anchors at the
                // minimum of the value range. Vertical mode reads it from pointAxis[0] and anchors
                // at the maximum.
                markerDrawPosition = new float[]{pointAxis[1],mChart.getChartData().getMinY()};
            } else {
                markerDrawPosition = new float[]{pointAxis[0],mChart.getChartData().getMaxY()};
            }

            // The marker content is updated before measuring, so the measured size reflects the
            // new text.
            mMarkerView.updateMarker(pointAxis);

            // UNSPECIFIED specs let the view take its wrapped size. The layout call that follows
            // gives it those bounds, which draw then renders into.
            mMarkerView.getMarkerView().measure(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            mMarkerView.getMarkerView().layout(0, 0, mMarkerView.getMarkerView().getMeasuredWidth(),
                    mMarkerView.getMarkerView().getMeasuredHeight());

            mChart.getTransformUtil().pointValuesToPixel(markerDrawPosition);

            if (((BlockChartStrategy) mChart.getChartStrategy()).getBarChartOriention() == BarChartStrategy.BarChartDirection.HORIZONTAL){
                mChart.getTransformUtil().pointOrientionChangeAndScale(markerDrawPosition);
                // Half the measured height is subtracted to centre the marker vertically on the
                // anchor, and the vertical branch subtracts half the width instead. These are
                // integer halves, so a height of 41 shifts by 20.
                canvas.translate(markerDrawPosition[0], markerDrawPosition[1] - mMarkerView.getMarkerView().getMeasuredHeight() / 2);
            } else {
                canvas.translate(markerDrawPosition[0] - mMarkerView.getMarkerView().getMeasuredWidth() /2 , markerDrawPosition[1]);
            }

            mMarkerView.getMarkerView().draw(canvas);
            canvas.restore();
        }



    }

}
