/*
 * Renders each KPI item as a horizontal progress bar or a ring chart, filled to the ratio of the
 * item's queried value to its target value. The display type comes from setKpiType, and every row
 * gets the same view type: bar for the horizontal-bar type, otherwise a one- or two-column ring
 * layout chosen by item count. The adapter reads the list it was given directly, so the owner
 * fills that list and then calls a notify method.
 */
package com.alibaba.dt.cloudbi.uikit.kpi.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.dt.cloudbi.R;
import com.alibaba.dt.cloudbi.uikit.biz.bo.kpi.UiKpiItemBO;
import com.alibaba.dt.cloudbi.uikit.util.CloudBIColorUtil;
import com.alibaba.dt.cloudbi.util.NumberUtil;
import com.alibaba.dt.op.lang.util.MathUtil;
import com.alibaba.dt.opm.oneui.chart.DTHorizontalProgress;
import com.alibaba.dt.opm.oneui.chart.DTPieChart;
import com.alibaba.dt.opm.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class KpiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_CIRCLE_ONE = 1;
    private static final int VIEW_TYPE_CIRCLE_TWO = 2;
    private static final int VIEW_TYPE_BAR = 3;

    public static final String KPI_TYPE_HORIZONTAL_BAR = "bar-horizontal";
    public static final String KPI_TYPE_CIRCLE = "circle";

    private final LayoutInflater mInflater;
    private final List<UiKpiItemBO> mItemList;
    private String mKpiType;

    public KpiAdapter(@NonNull Context context, List<UiKpiItemBO> itemList) {
        mInflater = LayoutInflater.from(context);
        mItemList = itemList;
    }

    /**
     * Rebinds every row, because the view type of all rows depends on this value.
     */
    public void setKpiType(String kpiType) {
        this.mKpiType = kpiType;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view;
        RecyclerView.ViewHolder viewHolder;
        switch (viewType) {
            case VIEW_TYPE_BAR:
                view = mInflater.inflate(R.layout.ui_kpi_line_item, viewGroup, false);
                viewHolder = new KpiLineItemViewHolder(view);
                break;
            case VIEW_TYPE_CIRCLE_TWO:
                view = mInflater.inflate(R.layout.ui_kpi_pie_item_two_col, viewGroup, false);
                viewHolder = new KpiPieItemViewHolder(view);
                break;
            case VIEW_TYPE_CIRCLE_ONE:
            default:
                view = mInflater.inflate(R.layout.ui_kpi_pie_item, viewGroup, false);
                viewHolder = new KpiPieItemViewHolder(view);
                break;
        }
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        if (KPI_TYPE_HORIZONTAL_BAR.equalsIgnoreCase(mKpiType)) {
            viewType = VIEW_TYPE_BAR;
        } else {
            // The two-column ring layout is used whenever there is more than one item, and the
            // single ring layout is used for one item.
            if (getItemCount() > 1) {
                viewType = VIEW_TYPE_CIRCLE_TWO;
            } else {
                viewType = VIEW_TYPE_CIRCLE_ONE;
            }
        }
        return viewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Yields null for an out-of-range position; the row then shows an empty bar and no name.
        UiKpiItemBO item = (position >= 0 && position < this.getItemCount()) ? mItemList.get(position) : null;

        Float percentFloat = getPercentData(item == null ? null : item.queryValue, item == null ? null : item.targetValue);
        // A null ratio, from a missing or non-numeric value or target, is drawn as 0.
        float percent = (percentFloat == null) ? 0 : percentFloat.floatValue();
        // Keeps only the fraction above the whole part. A value of 230 with a target of 100 gives
        // a ratio of 2.3, which is drawn as 1 + 2.3 - 2 = 1.3. A ratio of exactly 1.0 is left
        // unchanged.
        if (percent > 1f) {
            // 大于1的部分，向下取整，当做1
            percent = (float) (1f + percent - Math.floor(percent));
        }

        // The label is built from the unadjusted ratio, so in the example above it reflects 2.3
        // while the chart gets 1.3.
        String percentString = MathUtil.formatToString(percentFloat, 2, true, true);
        int[] colors = CloudBIColorUtil.getLineChartColorArray();
        // Colours cycle by position; with five colours, position 7 uses colours[2].
        int color = colors[position % colors.length];

        if (viewHolder instanceof KpiLineItemViewHolder) {
            KpiLineItemViewHolder lineHolder = (KpiLineItemViewHolder)viewHolder;
            lineHolder.progress.setProgressColor(color);
            lineHolder.progress.updateChartData(percent);
            lineHolder.percent.setText(percentString);
            lineHolder.name.setText(item == null ? null : item.indicatorText);
        } else if (viewHolder instanceof KpiPieItemViewHolder) {
            KpiPieItemViewHolder pieHolder = (KpiPieItemViewHolder)viewHolder;
            List<Integer> colorList = new ArrayList<>(1);
            colorList.add(color);
            pieHolder.pieChart.setCircleColorList(colorList);
            List<Float> progressList = new ArrayList<>(1);
            progressList.add(percent);
            pieHolder.pieChart.setAutoTargetProgressList(progressList);
            pieHolder.percent.setText(percentString);
            pieHolder.name.setText(item == null ? null : item.indicatorText);
        }
    }

    @Override
    public int getItemCount() {
        return mItemList == null ? 0 : mItemList.size();
    }

    /**
     * Returns value divided by target as a Float, or null when either string is not a number. Any
     * exception, for example from the division, is logged and also yields null.
     */
    private Float getPercentData(String data, String target) {
        Float percent = null;
        try {
            if (!NumberUtil.isNumber(data) || !NumberUtil.isNumber(target)) {
                // 非数字
                return null;
            }

            Double d = Double.valueOf(data);
            Double t = Double.valueOf(target);
            percent = MathUtil.divide(d, t).floatValue();
        } catch (Exception e) {
            LogUtil.e(e, "get kpi percent data error. value=" + data + ", targetValue=" + target);
            e.printStackTrace();
        }
        return percent;
    }

    private static class KpiPieItemViewHolder extends RecyclerView.ViewHolder {
        DTPieChart pieChart;
        TextView percent;
        TextView name;
        /**
         * Every ring row gets the same fixed bar width of 12 when its holder is created.
         */
        KpiPieItemViewHolder(View itemView) {
            super(itemView);
            pieChart = (DTPieChart) itemView.findViewById(R.id.kmd_pie_chart);
            percent = (TextView) itemView.findViewById(R.id.kmd_kpi_percent);
            name = (TextView) itemView.findViewById(R.id.kmd_kpi_name);

            pieChart.setCircleBarWidth(12);
        }
    }

    private static class KpiLineItemViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView percent;
        DTHorizontalProgress progress;
        KpiLineItemViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.kmd_kpi_name);
            percent = (TextView) itemView.findViewById(R.id.kmd_kpi_percent);
            progress = (DTHorizontalProgress) itemView.findViewById(R.id.kmd_kpi_progress);
        }
    }

}
