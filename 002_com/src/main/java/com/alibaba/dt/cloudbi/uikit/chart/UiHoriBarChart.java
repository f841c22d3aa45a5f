/*
 * Horizontal bar chart component, the same as the bar chart except that its CombinedChart draws
 * bars horizontally, set once in the constructor before any data arrives. After the base class has
 * built the data sets, and only when it did not take the combined path, it adds the chart below
 * the legend. It then sets stacked per-measure bar data or one bar data set with all series, and
 * calls onLoadSuccess(true) when there is nothing to draw.
 */
package com.alibaba.dt.cloudbi.uikit.chart;

import android.content.Context;
import android.support.annotation.NonNull;

import com.alibaba.dt.AChartsLib.chartData.BarChartData;
import com.alibaba.dt.AChartsLib.chartData.ChartData;
import com.alibaba.dt.AChartsLib.chartData.CombinedChartData;
import com.alibaba.dt.AChartsLib.chartData.StackedBarChartData;
import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisYDataSet;
import com.alibaba.dt.AChartsLib.chartStrategys.BarChartStrategy;
import com.alibaba.dt.AChartsLib.charts.AxisChart.CombinedChart;
import com.alibaba.dt.cloudbi.R;
import com.alibaba.dt.cloudbi.uikit.biz.bo.chart.UiChartBO;
import com.alibaba.dt.cloudbi.uikit.util.CloudBIChartConfigUtil;
import com.alibaba.dt.op.lang.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class UiHoriBarChart extends BaseUiChartComponent {
    public UiHoriBarChart(@NonNull Context context) {
        super(context);
        // The orientation is set on the chart before initView, so both the combined path and the
        // one below draw horizontal bars.
        mChart = new CombinedChart(mContext);
        ((CombinedChart) mChart).setBarOriention(BarChartStrategy.BarChartDirection.HORIZONTAL);
    }

    @Override
    public void initView(UiChartBO data) {
        super.initView(data);
        if (data.subType != null) {
            // The subType style config is set back on the chart, after the base has read the
            // editor settings.
            mChart.setChartConfig(CloudBIChartConfigUtil.initChartStyleConfig(mChart.getChartConfig(), data.subType));
        }
    }

    @Override
    public int getComponentIconResId() {
        return R.string.iconfont_kmd_column_chart;
    }

    @Override
    public String getComponentTitle() {
        // Falls back to the column title resource when the main title is empty.
        String result = mMainTitleView.getText().toString();
        if (StringUtil.isEmpty(result)) {
            result = mContext.getResources().getString(R.string.component_title_column);
        }
        return result;
    }

    @Override
    protected void updateView(String data) {
        super.updateView(data);
        // Skipped when the base already added the chart for combined data, which would otherwise
        // add it twice.
        if (!isChartDataCombinded) {
            mContentContainer.addView(mChart);
            // With no data sets, onLoadSuccess(true) is called and the chart stays without data.
            if (yVals.size() == 0) {
                onLoadSuccess(true);
            } else {
                List<ChartData> target = new ArrayList<>();
                // A bar or column set joins each measure whose name its set name contains, one
                // BarChartData per non-empty group; without stacking, all sets go into one
                // BarChartData.
                if (mChart.getChartConfig().isBarStacked) {
                    List<BarChartData> stackedData = new ArrayList<>();
                    for (int i = 0; i < measureArray.size(); i++) {
                        List<AxisYDataSet> stackedGroup = new ArrayList<>();
                        for (AxisYDataSet set : yVals) {
                            if ((set.getStyleType().equals("bar") || set.getStyleType().equals("column")) && set.getSetName().contains(measureArray.get(i))) {
                                stackedGroup.add(set);
                            }
                        }
                        if (stackedGroup.size() > 0) {
                            stackedData.add(new BarChartData(xVals, stackedGroup));
                        }
                    }
                    if (stackedData.size() > 0) {
                        target.add(new StackedBarChartData(stackedData));
                    }
                } else {
                    target .add(new BarChartData(xVals, yVals));
                }
                if (target.size() == 0) {
                    onLoadSuccess(true);
                } else {
                    mChart.setChartData(new CombinedChartData(target));
                }
            }
        }
    }
}
