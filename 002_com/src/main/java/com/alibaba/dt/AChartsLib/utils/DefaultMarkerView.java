/*
 * Builds the tooltip shown at a selected chart position as a column of TextViews inside the
 * inflated marker layout. The first row names the x category, and each later row gives a y series'
 * name and value at that index. updateMarker creates the rows when its cached list is empty and
 * otherwise only rewrites their text. For stacked line charts it reads unstacked values from
 * ChartDataUtil, so each series shows its own value rather than the running total.
 */
package com.alibaba.dt.AChartsLib.utils;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisXDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisYDataSet;
import com.alibaba.dt.AChartsLib.chartData.entries.ChartEntry;
import com.alibaba.dt.AChartsLib.chartStrategys.BarChartStrategy;
import com.alibaba.dt.AChartsLib.chartStrategys.BlockChartStrategy;
import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.dchartlib.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class DefaultMarkerView extends MarkerView {

    /**
     * Rows now in the container. Emptying this list makes the next updateMarker call build the
     * rows again.
     */
    List<TextView> mMarkerItemList = new ArrayList<>();
    int mTextColor;

    public DefaultMarkerView(Chart chart) {
        super(chart);
    }

    @Override
    public void initView() {
        // Runs from the MarkerView constructor, before this class's field initializers. mTextColor
        // can be set here because it has no initializer; mMarkerItemList cannot.
        LayoutInflater inflater = LayoutInflater.from(mContext);
        ViewGroup markerView = (ViewGroup) inflater.inflate(R.layout.default_marker_view_layout, null);
        mMarkerView = markerView;
        mTextColor = mContext.getResources().getColor(R.color.marker_text_white);
    }


    @Override
    public void updateMarker(float[] pointAxis) {
        List<AxisYDataSet> yVals = null;
        if (ChartDataUtil.checkIfLineStacked(mChart)){
            yVals = ChartDataUtil.revertStackedLineData(mChart.getChartData().getXVals(), mChart.getChartData().getYVals());
        }else{
            yVals = mChart.getChartData().getYVals();
        }
        final LinearLayout markerContainer = (LinearLayout) mMarkerView.findViewById(R.id.marker_view_container);
        float filterXPosition;
        // A changed series count invalidates the cached rows, so they are cleared here and rebuilt
        // below.
        if (yVals.size() != mMarkerItemList.size()) {
            mMarkerItemList.clear();
            markerContainer.removeAllViews();
        }
        // The strategy is cast to BlockChartStrategy, so the chart's strategy must be one.
        // Horizontal bars lay categories along the vertical axis, so there the second coordinate
        // is the index.
        if (((BlockChartStrategy) mChart.getChartStrategy()).getBarChartOriention() == BarChartStrategy.BarChartDirection.HORIZONTAL) {
            filterXPosition = pointAxis[1];//pointAxis[1]是取y轴的值
        } else {
            filterXPosition = pointAxis[0];//pointAxis[0]是取x轴的值
        }
        List<AxisXDataSet> xVals = mChart.getChartData().getXVals();
        if (mMarkerItemList.size() == 0) {
            if (xVals.size() > 0) {
                if (filterXPosition < xVals.get(0).getXVals().size()) {
                    TextView tv_x = new TextView(mContext);
                    tv_x.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    tv_x.setTextSize(10);
                    // The position is cut to an int, so 2.7 selects category 2.
                    ChartEntry<String> xName = (ChartEntry<String>) xVals.get(0).getXVals().get((int) filterXPosition);
                    tv_x.setText(xName.getValue());
                    markerContainer.addView(tv_x);
                    mMarkerItemList.add(tv_x);
                }
            }
            for (AxisYDataSet yDataSet : yVals) {
                TextView tv = new TextView(mContext);
                tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                tv.setTextSize(10);
                markerContainer.addView(tv);
                // If a series has no entry at this index, the cached list is emptied and building
                // stops, so the next call starts over.
                if (filterXPosition >= yDataSet.getYVals().size()) {
                    mMarkerItemList.clear();
                    return;
                }
                float val = ((ChartEntry<Float>) yDataSet.getYVals().get((int) filterXPosition)).getValue();
                tv.setText(yDataSet.getSetName() + " : " + formatToString(val));
                tv.setTextColor(yDataSet.getDataSetColor());
                mMarkerItemList.add(tv);
            }
        } else {
            // Refresh path: row 0 gets the category name, and each later row gets the name, value
            // and colour of the y series at the same list index.
            for (int i = 0; i < mMarkerItemList.size(); i++) {
                if (filterXPosition >= ((AxisYDataSet) mChart.getChartData().getYVals().get(i)).getYVals().size()) {
                    mMarkerItemList.clear();
                    markerContainer.removeAllViews();
                    break;
                }
                if (i == 0) {
                    ChartEntry<String> xName = (ChartEntry<String>) xVals.get(0).getXVals().get((int) filterXPosition);
                    mMarkerItemList.get(i).setText(xName.getValue());
                } else {
                    Float val = ((ChartEntry<Float>) yVals.get(i).getYVals().get((int) filterXPosition)).getValue();
                    mMarkerItemList.get(i).setText(yVals.get(i).getSetName() + " : " + formatToString(val));
                    mMarkerItemList.get(i).setTextColor(((AxisYDataSet) mChart.getChartData().getYVals().get(i)).getDataSetColor());
                }
            }
        }
    }


    private static String formatToString(Number num) {
        if (num == null)
            return "-";

        // Going through toString keeps a float's short decimal form, so 1.1f formats as 1.1 rather
        // than its longer binary expansion.
        BigDecimal bd = new BigDecimal(num.toString());
        // The pattern groups thousands, keeps at least one integer digit and up to twelve
        // decimals, using the default locale's symbols: 12345.5 gives "12,345.5" and 0.5 gives
        // "0.5".
        DecimalFormat df = new DecimalFormat("###,##0.############");
        df.setRoundingMode(RoundingMode.HALF_UP);//采用四舍五入
        String strNum = df.format(bd);
        return strNum;
    }

}
