/*
 * Turns a chart component's cell grid into axis data sets, then places a legend and the chart in
 * one vertical container. initView reads the title and the per-series settings from the editor
 * JSON. Each updateView call parses the cell set into a padded grid, transposing it when measures
 * run along rows, and derives the x-axis labels and named value series. bindingYDataSetType then
 * assigns style types and builds the legend. For a non-pie chart with series settings, it adds the
 * chart and takes the combined path, which splits the series into bar and line data. The
 * subclasses shown create mChart in their constructors and draw the non-combined case after
 * super.updateView.
 */
package com.alibaba.dt.cloudbi.uikit.chart;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.dt.AChartsLib.chartData.BarChartData;
import com.alibaba.dt.AChartsLib.chartData.ChartData;
import com.alibaba.dt.AChartsLib.chartData.CombinedChartData;
import com.alibaba.dt.AChartsLib.chartData.LineChartData;
import com.alibaba.dt.AChartsLib.chartData.StackedBarChartData;
import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisXDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisYDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.RectAxisChartDataSet;
import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.config.Series;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.AxisDecorator;
import com.alibaba.dt.AChartsLib.utils.ChartDataUtil;
import com.alibaba.dt.cloudbi.R;
import com.alibaba.dt.cloudbi.uikit.base.BaseUiDataComponent;
import com.alibaba.dt.cloudbi.uikit.biz.bo.chart.UiChartBO;
import com.alibaba.dt.cloudbi.uikit.biz.bo.chart.UiChartDataBO;
import com.alibaba.dt.cloudbi.uikit.util.CloudBIChartConfigUtil;
import com.alibaba.dt.cloudbi.uikit.util.CloudBIColorUtil;
import com.alibaba.dt.op.lang.util.StringUtil;
import com.alibaba.dt.opm.oneui.text.IconFontView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseUiChartComponent extends BaseUiDataComponent<UiChartBO> {
    /**
     * Values of a cell's "t" field that updateView tells apart; cells of any other type add
     * neither values nor name parts.
     */
    private static final String DATA_TYPE_DIM = "dim";
    private static final String DATA_TYPE_DATE = "date";
    private static final String DATA_TYPE_MEASURE = "measure";
    private static final String DATA_TYPE_DATA = "data";
    protected Chart mChart;
    protected LinearLayout mContentContainer;
    protected int[] colorArray;
    /**
     * Set to true only by bindingYDataSetType and never reset here, so once one update takes the
     * combined path, every later update does too and the subclasses skip their own chart setup.
     */
    protected boolean isChartDataCombinded = false;
    protected List<AxisXDataSet> xVals;
    protected List<AxisYDataSet> yVals;
    protected String editorJSON;
    protected List<Series> mDataSetsStyle;
    /**
     * Distinct measure names from the current update, in first-seen order; cleared at the start of
     * each updateView and used to group stacked bars.
     */
    protected ArrayList<String> measureArray = new ArrayList<>();
    private UiChartBO chartBO;
    private UiChartDataBO mChartData;


    public BaseUiChartComponent(@NonNull Context mContext) {
        super(mContext);
        mContentContainer = new LinearLayout(mContext);
        // The container takes on its parent's drawable state, such as pressed or selected, so the
        // chart area follows the component's state.
        mContentContainer.setDuplicateParentStateEnabled(true);
    }

    /**
     * mDataSetsStyle is set here and read by the legend, bindingYDataSetType and
     * initCombinedChartData, so initView must run before updateView.
     */
    @Override
    public void initView(UiChartBO data) {
        super.initView(data);
        initBaseView();
        chartBO = data;
        //字符串接收dsl
        editorJSON = data.editorJson;
        // Only a non-empty title.text replaces the main title; a missing editor JSON, title object
        // or text leaves the current title as it is.
        if (editorJSON != null) {
            JSONObject object = JSON.parseObject(editorJSON);
            if (object != null) {
                JSONObject titleObject = object.getJSONObject("title");
                if (titleObject != null) {
                    String title = titleObject.getString("text");
                    if (title != null && !title.isEmpty()) {
                        setMainTitle(title);
                    }
                }
            }
        }
        /**
         *从editorJSON获取Series属性,作为固定配置项
         */
        mDataSetsStyle = CloudBIChartConfigUtil.getDataSetSettings(editorJSON);
    }

    private void initBaseView() {
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width and content height, with the
        // chart margin on the left, right and bottom but not on top.
        FrameLayout.LayoutParams mlp = new FrameLayout.LayoutParams(-1, -2);
        int margin = (int) mContext.getResources().getDimension(R.dimen.component_chart_margin);
        mlp.setMargins(margin, 0, margin, margin);
        mContentContainer.setLayoutParams(mlp);
        mContentContainer.setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Builds a wrapping row with one legend entry per data set, in order; bindingYDataSetType
     * calls this before it adds the chart, so the legend sits above the chart.
     */
    protected void initLegend(List<AxisYDataSet> vals) {
        FlexboxLayout mLegendView = new FlexboxLayout(mContext);
        mLegendView.setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
        mLegendView.setAlignItems(FlexboxLayout.ALIGN_ITEMS_FLEX_START);
        mLegendView.setFlexDirection(FlexboxLayout.FLEX_DIRECTION_ROW);
        mLegendView.setFlexWrap(FlexboxLayout.FLEX_WRAP_WRAP);
        mLegendView.setAlignContent(FlexboxLayout.ALIGN_CONTENT_FLEX_START);
        mLegendView.setJustifyContent(FlexboxLayout.JUSTIFY_CONTENT_FLEX_START);
        for (int i = 0; i < vals.size(); i++) {
            AxisYDataSet set = vals.get(i);
            View legendItem = LayoutInflater.from(mContext).inflate(R.layout.chart_legend_item, null);

            mLegendView.addView(legendItem);
            //设置layout参数
            FlexboxLayout.LayoutParams lp = (FlexboxLayout.LayoutParams) legendItem.getLayoutParams();
            lp.leftMargin = 20;
            lp.rightMargin = 20;
            lp.order = 1;
            lp.flexGrow = 1;
            lp.flexShrink = 1;
            ((TextView) legendItem.findViewById(R.id.legend_name)).setText(set.getSetName());
            // Series settings match data sets by index; a configured setColor wins, otherwise the
            // data set's own color is used.
            if (i < mDataSetsStyle.size() && mDataSetsStyle.get(i).setColor != null) {
                ((IconFontView) legendItem.findViewById(R.id.legend_icon)).setTextColor(Color.parseColor(mDataSetsStyle.get(i).setColor));
            } else {
                ((IconFontView) legendItem.findViewById(R.id.legend_icon)).setTextColor(set.getDataSetColor());
            }

            // Line sets get the line icon, and pie, bar and column sets the bar icon; any other
            // style type keeps the layout's icon text.
            switch (set.getStyleType()) {
                case "line":
                    ((IconFontView) legendItem.findViewById(R.id.legend_icon)).setText(R.string.iconfont_legend_line);
                    break;
                case "pie":
                case "bar":
                case "column":
                    ((IconFontView) legendItem.findViewById(R.id.legend_icon)).setText(R.string.iconfont_legend_bar);
                    break;
            }
            legendItem.setLayoutParams(lp);
        }
        mContentContainer.addView(mLegendView);
        mLegendView.setDuplicateParentStateEnabled(true);
        // A tap on the legend is passed to the container and each ViewGroup above it, so it acts
        // like a tap on the component.
        mLegendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performParentClick(mContentContainer);
            }
        });
    }

    /**
     * Clicks the view, then recurses to its parent while that parent is a ViewGroup; the climb
     * stops at the first parent that is not one.
     */
    private void performParentClick(View view) {
        if (view instanceof ViewGroup && view instanceof View) {
            view.performClick();
            if (view.getParent() != null && (view.getParent() instanceof ViewGroup)) {
                performParentClick((View) view.getParent());
            }
        }
    }

    @Override
    protected void updateView(String data) {
        // A null payload keeps the previous legend and chart.
        if (data == null) {
            return;
        }
        // Old views and measure names are cleared so every update rebuilds them from scratch.
        mContentContainer.removeAllViews();
        measureArray.clear();

        colorArray = CloudBIColorUtil.getDefaultColorArray();
        mChartData = JSON.parseObject(data, UiChartDataBO.class);
        JSONArray cellset = mChartData.cellset;

        // The grid width is the longest row, and shorter rows repeat their last cell, e.g. a row
        // [a, b] in a grid of width 4 becomes [a, b, b, b].
        int maxLength = 0;
        for (Object arr : cellset) {
            maxLength = ((JSONArray) arr).size() > maxLength ? ((JSONArray) arr).size() : maxLength;
        }

        JSONObject[][] result = new JSONObject[cellset.size()][maxLength];
        for (int i = 0; i < cellset.size(); i++) {
            JSONArray temp = (JSONArray) cellset.get(i);
            for (int j = 0; j < maxLength; j++) {
                if (j >= temp.size()) {
                    result[i][j] = (JSONObject) temp.get(temp.size() - 1);
                } else {
                    result[i][j] = (JSONObject) temp.get(j);
                }
            }
        }

        // A measure cell followed by another measure cell, or ending its row, sets the flag; one
        // followed by any other cell clears it, so the last measure cell in row order decides.
        boolean isMeasureOriHorizontal = false;
        for (int i = 0; i < cellset.size(); i++) {
            JSONArray childArray = cellset.getJSONArray(i);
            for (int j = 0; j < childArray.size(); j++) {
                result[i][j] = childArray.getJSONObject(j);
                if (result[i][j].getString("t").equals(DATA_TYPE_MEASURE)) {
                    if (j + 1 < childArray.size()) {
                        isMeasureOriHorizontal = result[i][j + 1].getString("t").equals(DATA_TYPE_MEASURE);
                    } else {
                        isMeasureOriHorizontal = true;
                    }
                }
            }
        }

        // Transposes the grid, result[j][i] = old[i][j], so horizontal measure layouts are read
        // the same way as vertical ones below.
        if (isMeasureOriHorizontal) {
            JSONObject[][] tempOri = result;
           result = new JSONObject[tempOri[0].length][tempOri.length];
           for(int i = 0; i < tempOri.length; i++){
               for(int j = 0; j < tempOri[i].length; j++){
                   result[j][i] = tempOri[i][j];
               }
           }
        }

        // xSet collects x-axis labels; each ySets entry holds one row's Float values mixed with
        // its series-name String.
        List<String> xSet = new ArrayList<>();
        //Y维度值
        List<List<Object>> ySets = new ArrayList<>();

        for (int i = 0; i < result.length; i++) {
            List<Object> ySet = new ArrayList<>();
            int lineIndex = i;
            boolean isDimArrayInit = false;
            for (int j = 0; j < result[i].length; j++) {
                int colIndex = j;
                JSONObject temp = result[i][j];
                // Only data cells yield values; the other cells act as labels for the data cells
                // to their right and below.
                switch (temp.getString("t")) {
                    case DATA_TYPE_DATA:
                        // An empty value or the literal \N is plotted as 0.
                        if (StringUtil.isEmpty(temp.getString("v")) || temp.getString("v").equals("\\N")) {
                            ySet.add(0f);
                        } else {
                            ySet.add(temp.getFloat("v"));
                        }
                        // measureNameSum joins the measure, dim and date values in this row up to
                        // this column; dimNameSum joins the dim and date values in this column
                        // down to this row. E.g. rows [dim Month, date Jan, date Feb] and [measure
                        // Sales, data 3, data 5] give a series Sales = 3, 5 with x labels Jan and
                        // Feb.
                        String dimNameSum = "", measureNameSum = "";
                        for (int b = 0; b <= colIndex; b++) {
                            switch (result[i][b].getString("t")) {
                                case DATA_TYPE_MEASURE:
                                    if (!measureArray.contains(result[i][b].getString("v"))) {
                                        measureArray.add(result[i][b].getString("v"));
                                    }
                                // A measure cell falls through to the dim/date case, so its value
                                // goes into measureArray and also into the series name.
                                case DATA_TYPE_DIM:
                                case DATA_TYPE_DATE:
                                    if (measureNameSum.isEmpty()) {
                                        measureNameSum = result[i][b].getString("v");
                                    } else {
                                        measureNameSum += " - " + result[i][b].getString("v");
                                    }
                                    break;
                            }
                        }

                        for (int k = 0; k <= lineIndex; k++) {
                            switch (result[k][j].getString("t")) {
                                case DATA_TYPE_DIM:
                                case DATA_TYPE_DATE:
                                    if (dimNameSum.isEmpty()) {
                                        dimNameSum = result[k][j].getString("v");
                                    } else {
                                        dimNameSum += " - " + result[k][j].getString("v");
                                    }
                                    break;
                            }
                        }


                        // The name is added once per row, so a row's list holds its values plus
                        // one name string, which the later loop picks out again.
                        if (!ySet.contains(measureNameSum)) {
                            ySet.add(measureNameSum);
                        }
                        // An x label is added only the first time it appears, so rows sharing
                        // column headers do not repeat labels.
                        if (!isDimArrayInit && !xSet.contains(dimNameSum)) {
                            xSet.add(dimNameSum);
                        } else {
                            continue;
                        }
                        if (j + 1 >= result[i].length) {
                            isDimArrayInit = true;
                        }
                }
            }
            // Rows with no data, and rows equal to an earlier row in both values and name, are
            // dropped.
            if (ySet.size() != 0 && !ySets.contains(ySet)) {
                ySets.add(ySet);
            }
        }


        xVals = new ArrayList<>();
        yVals = new ArrayList<>();

        // All series share this single x-axis set; a grid with no data cells gets no x-axis set.
        if (xSet.size() > 0) {
            xVals.add(new AxisXDataSet(xSet));
        }

        int colorIndex = 0;
        // Each row list becomes one data set: its last String is the name and its Floats are the
        // values, in order; rows with no values are skipped.
        for (List<Object> temp : ySets) {
            List<Float> tempYVal = new ArrayList<>();
            String yValName = "";
            for (Object child : temp) {
                if (child instanceof String) {
                    yValName = (String) child;
                } else if (child instanceof Float) {
                    tempYVal.add((Float) child);
                }
            }
            if (tempYVal.size() != 0) {
                RectAxisChartDataSet yDataSet = new RectAxisChartDataSet(tempYVal);
                yDataSet.setSetName(yValName);
                // Colors cycle through the palette: with 4 colors, the fifth set gets index 4 % 4
                // = 0, the first color again.
                if (colorIndex >= colorArray.length) {
                    colorIndex %= colorArray.length;
                    yDataSet.setDataColor(colorIndex);
                }
                yDataSet.setDataColor(colorArray[colorIndex]);
                colorIndex++;
                yVals.add(yDataSet);
            }
        }

        // Must follow the building of yVals, since it assigns the style types that the legend and
        // initCombinedChartData both switch on.
        bindingYDataSetType();

        if (isChartDataCombinded) {
            initCombinedChartData();
        }
    }

    private void bindingYDataSetType() {
        // Re-applies the subType style config on every update; skipped while mChart is null.
        if (mChart != null && chartBO.subType != null) {
            CloudBIChartConfigUtil.initChartStyleConfig(mChart.getChartConfig(), chartBO.subType);
        }
        for (int i = 0; i < yVals.size(); i++) {
            // A non-empty dataSetType at the same index wins; otherwise the component type
            // decides, and any other component type leaves the style type unchanged.
            if (i < mDataSetsStyle.size() && !StringUtil.isEmpty(mDataSetsStyle.get(i).dataSetType)) {
                yVals.get(i).setStyleType(mDataSetsStyle.get(i).dataSetType);
            } else {
                switch (getComponentType()) {
                    case "chart.line":
                        yVals.get(i).setStyleType("line");
                        break;
                    case "chart.pie":
                        yVals.get(i).setStyleType("pie");
                        break;
                    case "chart.bar":
                        yVals.get(i).setStyleType("bar");
                        break;
                    case "chart.column":
                        yVals.get(i).setStyleType("column");
                        break;
                }
            }
        }

        initLegend(yVals);

        /**
         * 饼图不组合
         * */
        if (!getComponentType().equals("chart.pie")
                && mDataSetsStyle.size() != 0) {
            // Pie charts are never combined; for any other chart, having series settings is what
            // adds the chart here, after the legend, and turns the combined path on.
            isChartDataCombinded = true;
            mContentContainer.addView(mChart);
        }
    }


    /**
     * 建立混合图表数据
     */
    protected void initCombinedChartData() {
        // Splits the sets into bar and line groups; checkIfLineStacked runs first, so any change
        // it makes to the sets is seen below.
        List<AxisYDataSet> lineDataSet = new ArrayList<>();
        List<AxisYDataSet> barDataSet = new ArrayList<>();
        /**
         *判断折线是否需要堆叠处理
         */
        checkIfLineStacked();

        for (int i = 0; i < yVals.size(); i++) {
            if (i < mDataSetsStyle.size()) {
                if (mDataSetsStyle.get(i).setColor != null) {
                    yVals.get(i).setDataColor(Color.parseColor(mDataSetsStyle.get(i).setColor));
                }
                // The y axis is chosen by index: 0 left, 1 right, 2 right extra; any other value
                // keeps the set's axis.
                switch (mDataSetsStyle.get(i).yAxisIndex) {
                    case 0:
                        yVals.get(i).setAxisYIndex(AxisDecorator.YAxisLocation.LEFT);
                        break;
                    case 1:
                        yVals.get(i).setAxisYIndex(AxisDecorator.YAxisLocation.RIGHT);
                        break;
                    case 2:
                        yVals.get(i).setAxisYIndex(AxisDecorator.YAxisLocation.RIGHT_EXTRA);
                        break;
                }
            }
            // Sets of other style types, such as pie, join neither group and are not drawn on this
            // path.
            switch (yVals.get(i).getStyleType()) {
                case "line":
                    lineDataSet.add(yVals.get(i));
                    break;
                case "bar":
                case "column":
                    barDataSet.add(yVals.get(i));
                    break;
            }
        }

        LineChartData lineData = null;
        if (lineDataSet.size() > 0) {
            lineData = new LineChartData(xVals, lineDataSet);
        }
        BarChartData barData = null;
        if (barDataSet.size() > 0) {
            barData = new BarChartData(xVals, barDataSet);
        }

        List<ChartData> target = new ArrayList<>();
        // Bars are grouped per measure: a bar or column set joins every measure whose name its set
        // name contains, e.g. "Sales - East" joins Sales. Each non-empty group becomes one
        // BarChartData, and all of them go inside one StackedBarChartData.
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
            if(barData != null){
                target.add(barData);
            }
        }
        // Lines are added after the bars.
        if (lineData != null) {
            target.add(lineData);
        }


        // With neither bar nor line data, onLoadSuccess(true) is called and no chart data is set.
        if (target.size() == 0) {
            onLoadSuccess(true);
        } else {
            mChart.setChartData(new CombinedChartData(target));
        }


    }

    @Override
    protected View getContentView() {
        return mContentContainer;
    }

    /**
     * 暴露chart实例
     */
    public Chart getChart() {
        return mChart;
    }

    /**
     * 折线图堆叠效果转换
     */
    protected void checkIfLineStacked() {
        // The conversion runs only when ChartDataUtil reports stacked lines for this chart.
        if (ChartDataUtil.checkIfLineStacked(mChart)) {
            ChartDataUtil.factoryLineStackedData(xVals, yVals);
        }
    }

    @Override
    protected void onChangeSelectState() {
        super.onChangeSelectState();
        if (mChart != null) {
            // While the component is selected, the chart takes touches from its parent;
            // postInvalidate redraws with the new setting.
            mChart.getChartConfig().isInterceptParentTouch = isSelected();
            mChart.postInvalidate();
        }
    }

}
