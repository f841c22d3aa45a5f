/*
 * Shows a pie chart component from the inherited xVals and yVals. It picks one of two layouts with
 * the same test in both updateView and initLegend, so legend entries follow the slice order. With
 * exactly one x data set and any count of y data sets other than one, each non-empty y set becomes
 * a slice named after the set and sized by its first value. Otherwise the values of the first y
 * set become slices, labeled by the first x set's values. The chart and the legend flexbox both go
 * into mContentContainer, which getContentView returns.
 */
package com.alibaba.dt.cloudbi.uikit.chart;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.dt.AChartsLib.chartData.PolarChartData;
import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisXDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisYDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.PolarYDataSet;
import com.alibaba.dt.AChartsLib.chartData.entries.ChartEntry;
import com.alibaba.dt.AChartsLib.charts.PolarChartBase;
import com.alibaba.dt.AChartsLib.config.PieChartConfig;
import com.alibaba.dt.cloudbi.R;
import com.alibaba.dt.cloudbi.uikit.biz.bo.chart.UiChartBO;
import com.alibaba.dt.cloudbi.uikit.util.CloudBIChartConfigUtil;
import com.alibaba.dt.op.lang.util.StringUtil;
import com.alibaba.dt.opm.oneui.text.IconFontView;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the inherited mChart as a PolarChartBase.
 */
public class UiPieChart extends BaseUiChartComponent {

    public UiPieChart(@NonNull Context context) {
        super(context);
        mChart = new PolarChartBase(mContext);
    }

    @Override
    public void initView(UiChartBO data) {
        super.initView(data);
        // The cast assumes a PolarChartBase's config is a PieChartConfig; any other config type
        // throws ClassCastException here. Only innerRadiusPercent, taken from the editor JSON, is
        // replaced before the config is set back.
        PieChartConfig chartConfig = (PieChartConfig)mChart.getChartConfig();
        chartConfig.innerRadiusPercent = CloudBIChartConfigUtil.initPieChartConfig(data.editorJson);
        mChart.setChartConfig(chartConfig);
    }

    @Override
    public int getComponentIconResId() {
        return R.string.iconfont_kmd_pie_chart;
    }

    @Override
    public String getComponentTitle() {
        String result;
        result = mMainTitleView.getText().toString();
        if(StringUtil.isEmpty(result)){
            result = mContext.getResources().getString(R.string.component_title_pie);
        }
        return result;
    }

    @Override
    protected void updateView(String data) {
        super.updateView(data);
        // If either list is empty, the update ends with onLoadSuccess(true), and the chart is not
        // added to the container.
        if (xVals.size() == 0 || yVals.size() == 0) {
            onLoadSuccess(true);
        } else {
            mContentContainer.addView(mChart);
            List<String> xStringValList = new ArrayList<>();

            // Slice labels default to the first x data set's values. Each value is cast to String,
            // so a non-string x value throws ClassCastException.
            List<ChartEntry> xChartEntries = xVals.get(0).getXVals();
            for(ChartEntry indexValue : xChartEntries){
                xStringValList.add((String) indexValue.getValue());
            }

            List<PolarYDataSet> pieDataList = new ArrayList<>();
            List<Float> yIndexVals = new ArrayList<>();

            // Example: one x set and y sets A, B, C with first values 5, 7 and 2 give labels [A,
            // B, C] and values [5, 7, 2]. A y set with no values is skipped in both lists, which
            // keeps labels and values aligned.
            if(xVals.size() == 1 && yVals.size() != 1){
                // The x labels read above are dropped because the y set names replace them in this
                // layout.
                xStringValList.clear();
                for (AxisYDataSet<?> indexSet : yVals) {
                    if (indexSet.getYVals().size() > 0) {
                        yIndexVals.add(indexSet.getYVals().get(0).getValue());
                        xStringValList.add(indexSet.getSetName());
                    }
                }

                pieDataList.add(new PolarYDataSet(yIndexVals, colorArray));
            } else {
                // only the first y data set is drawn
                for (AxisYDataSet<?> indexSet : yVals) {
                    // Example: x labels [Mon, Tue] and a first y set holding 3 and 4 give the
                    // value list [3, 4] beside those labels.
                    for (int i = 0; i < indexSet.getYVals().size(); i++) {
                        yIndexVals.add(indexSet.getYVals().get(i).getValue());
                    }
                    break;
                }
                pieDataList.add(new PolarYDataSet(yIndexVals, colorArray));
            }
            mChart.setChartData(new PolarChartData(xStringValList, pieDataList));
        }
    }

    @Override
    protected void initLegend(List<AxisYDataSet> axisSets) {
        FlexboxLayout flexboxLayout = new FlexboxLayout(mContext);
        flexboxLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        flexboxLayout.setClickable(true);
        flexboxLayout.setAlignItems(0);
        flexboxLayout.setFlexDirection(0);
        flexboxLayout.setFlexWrap(1);
        flexboxLayout.setAlignContent(0);
        flexboxLayout.setJustifyContent(0);
        int index = 0;
        // This is the same test as in updateView, so this branch lists one entry per non-empty y
        // set, in the order those sets became slices.
        if(xVals.size() == 1 && yVals.size() != 1){
            for (AxisYDataSet indexSet : yVals) {
                if (indexSet.getYVals().size() == 0) {
                    continue;
                }
                View legendItem = LayoutInflater.from(mContext).inflate(R.layout.chart_legend_item, null);
                // The item is inflated without a parent, so it has no layout params until this
                // addView. The cast below relies on the flexbox converting them to its own
                // LayoutParams type.
                flexboxLayout.addView(legendItem);

                FlexboxLayout.LayoutParams lp = (FlexboxLayout.LayoutParams) legendItem.getLayoutParams();
                lp.leftMargin = 20;
                lp.rightMargin = 20;
                lp.order = 1;
                lp.flexGrow = 1;
                lp.flexShrink = 1;

                ((TextView)legendItem.findViewById(R.id.legend_name)).setText(indexSet.getSetName());
                ((IconFontView)legendItem.findViewById(R.id.legend_icon)).setText(R.string.iconfont_legend_bar);
                ((IconFontView)legendItem.findViewById(R.id.legend_icon)).setTextColor(colorArray[index % colorArray.length]);
                index++;
                legendItem.setLayoutParams(lp);

            }
        } else {
            for (AxisXDataSet<?> pieXDataSet : xVals) {
                // index restarts for each x data set, so each set's entries take colors from
                // colorArray[0] onward.
                index = 0;
                for(int i = 0; i < pieXDataSet.getXVals().size(); i++){
                    View legendItem = LayoutInflater.from(mContext).inflate(R.layout.chart_legend_item, null);
                    flexboxLayout.addView(legendItem);

                    FlexboxLayout.LayoutParams lp = (FlexboxLayout.LayoutParams) legendItem.getLayoutParams();
                    lp.leftMargin = 20;
                    lp.rightMargin = 20;
                    lp.order = 1;
                    lp.flexGrow = 1;
                    lp.flexShrink = 1;

                    ((TextView)legendItem.findViewById(R.id.legend_name)).setText((String)pieXDataSet.getXVals().get(i).getValue());
                    ((IconFontView)legendItem.findViewById(R.id.legend_icon)).setText(R.string.iconfont_legend_bar);
                    ((IconFontView)legendItem.findViewById(R.id.legend_icon)).setTextColor(colorArray[index % colorArray.length]);
                    index++;
                    legendItem.setLayoutParams(lp);
                }
            }
        }

        mContentContainer.addView(flexboxLayout);
    }

    @Override
    protected View getContentView() {
        return mContentContainer;
    }
}
