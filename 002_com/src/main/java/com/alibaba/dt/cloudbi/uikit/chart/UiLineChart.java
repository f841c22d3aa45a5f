/*
 * Shows a line chart component by placing a CombinedChart in the inherited content container and
 * feeding it one LineChartData built from the inherited xVals and yVals. The constructor creates
 * the chart. initView restyles the chart when the data carries a subType. updateView runs after
 * the base class has handled the raw data, then attaches the chart and either reports an empty
 * load or hands the chart its series.
 */
package com.alibaba.dt.cloudbi.uikit.chart;

import android.content.Context;
import android.support.annotation.NonNull;

import com.alibaba.dt.AChartsLib.chartData.ChartData;
import com.alibaba.dt.AChartsLib.chartData.CombinedChartData;
import com.alibaba.dt.AChartsLib.chartData.LineChartData;
import com.alibaba.dt.AChartsLib.charts.AxisChart.CombinedChart;
import com.alibaba.dt.cloudbi.R;
import com.alibaba.dt.cloudbi.uikit.biz.bo.chart.UiChartBO;
import com.alibaba.dt.cloudbi.uikit.util.CloudBIChartConfigUtil;
import com.alibaba.dt.op.lang.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class UiLineChart extends BaseUiChartComponent{

    public UiLineChart(@NonNull Context context) {
        super(context);
        mChart = new CombinedChart(mContext);
    }

    @Override
    public void initView(UiChartBO data) {
        super.initView(data);
        // Without a subType the chart keeps the config it was built with.
        if (data.subType != null) {
            mChart.setChartConfig(CloudBIChartConfigUtil.initChartStyleConfig(mChart.getChartConfig(), data.subType));
        }
    }

    @Override
    public int getComponentIconResId() {
        return R.string.iconfont_kmd_line_chart;
    }

    @Override
    public String getComponentTitle() {
        String result;
        result = mMainTitleView.getText().toString();
        // An empty main title falls back to the localized default line-chart title.
        if(StringUtil.isEmpty(result)){
            result = mContext.getResources().getString(R.string.component_title_line);
        }
        return result;
    }

    @Override
    protected void updateView(String data) {
        super.updateView(data);

        // The chart is attached and filled here only when isChartDataCombinded is false; otherwise
        // this override adds nothing to the base class update.
        if (!isChartDataCombinded) {
            checkIfLineStacked();

            List<ChartData> chartDataList = new ArrayList<>();
            chartDataList.add(new LineChartData(xVals, yVals));

            mContentContainer.addView(mChart);
            // With no y series the chart is still attached but gets no data, and
            // onLoadSuccess(true) is reported instead.
            if (yVals.size() == 0) {
                onLoadSuccess(true);
            } else {
                mChart.setChartData(new CombinedChartData(chartDataList));
            }
        }
    }
}
