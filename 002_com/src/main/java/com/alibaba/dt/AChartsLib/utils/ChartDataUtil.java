/*
 * Converts the line series of a chart between their own values and stacked running totals.
 * factoryLineStackedData replaces each line series in place with the sum of all line series up to
 * and including it. revertStackedLineData undoes that on a copy by subtracting consecutive series,
 * so a stacked chart can still show each series' own value. Both size their work by the x set with
 * the most entries, and series whose style type is not "line" keep their place and values.
 */
package com.alibaba.dt.AChartsLib.utils;

import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisXDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisYDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.RectAxisChartDataSet;
import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.config.LineChartConfig;

import java.util.ArrayList;
import java.util.List;

public class ChartDataUtil {

    /**
     * @Funciton 检查是否是堆叠line
     * @param mChart
     * @return 如果是堆叠line,则返回True，否则返回false
     */
    public static boolean checkIfLineStacked(Chart mChart) {
        // A null or non-line config fails the instanceof test, so only a LineChartConfig with
        // isLineStacked set reports true.
        if (mChart.getChartConfig() instanceof LineChartConfig) {
            LineChartConfig lineChartConfig = (LineChartConfig) mChart.getChartConfig();
            if (lineChartConfig.isLineStacked) {
                return true;
            }
        }
        return false;
    }

    /**
     * @Function 加工堆叠数据，将各line数据依次累加为堆叠后的数据
     * @param xVals
     * @param yVals
     */
    public static void factoryLineStackedData(List<AxisXDataSet> xVals, List<AxisYDataSet> yVals) {
        // Picks the x set with the most entries; on equal lengths the earlier set is kept, and its
        // length fixes how many positions are summed.
        AxisXDataSet longestXSet = null;
        for (AxisXDataSet set : xVals) {
            if (longestXSet == null) longestXSet = set;
            else if (longestXSet.getXVals().size() < set.getXVals().size()) {
                longestXSet = set;
            }
        }
        // With no x sets, or an empty longest one, yVals is left unchanged.
        if (longestXSet == null || longestXSet.getXVals().size() == 0) return;


        // Running totals per position, carried across the line series in list order.
        List<Float> step = new ArrayList<>();
        for (int index = 0; index < longestXSet.getXVals().size(); index++) {
            step.add(0f);
        }


        for (int j = 0; j < yVals.size(); j++) {
            AxisYDataSet ySet = yVals.get(j);
            if (ySet.getStyleType().equals("line")) {
                List<Float> setOriginY = ySet.getOriginYVals();
                for (int i = 0; i < longestXSet.getXVals().size(); i++) {
                    // A series shorter than the longest x set adds nothing where it has no values,
                    // so those positions keep the earlier total, and the new set still gets the
                    // full longest length. For example, lines [1,2] and [3,4] become [1,2] and
                    // [4,6].
                    if (i < setOriginY.size()) {
                        //累加堆叠数据并写入
                        float floatValue = step.get(i);
                        step.set(i, setOriginY.get(i) + floatValue);
                    }
                }
                //将数据写入新的AxisYDataSet
                RectAxisChartDataSet newSet = new RectAxisChartDataSet(new ArrayList<Float>(step));
                newSet.setStyleType(ySet.getStyleType());
                newSet.setDataColor(ySet.getDataSetColor());
                newSet.setSetName(ySet.getSetName());
                //保存回原始数据
                yVals.set(j, newSet);
            }
        }
    }

    public static List<AxisYDataSet> revertStackedLineData(List<AxisXDataSet> xVals, List<AxisYDataSet> originalYVals) {
        AxisXDataSet longestXSet = null;
        // Works on a shallow copy of the list, so originalYVals keeps its stacked sets.
        List<AxisYDataSet> yVals = new ArrayList<>(originalYVals);
        for (AxisXDataSet set : xVals) {
            if (longestXSet == null) longestXSet = set;
            else if (longestXSet.getXVals().size() < set.getXVals().size()) {
                longestXSet = set;
            }
        }
        // In this case the original list itself is returned, not a copy.
        if (longestXSet == null || longestXSet.getXVals().size() == 0) return originalYVals;


        List<Float> step = new ArrayList<>();
        // newStep holds the previous line's stacked values, and step holds the unstacked values
        // being rebuilt for the current series.
        List<Float> newStep = new ArrayList<>();
        boolean isStepInited = false;
        for (int index = 0; index < longestXSet.getXVals().size(); index++) {
            step.add(0f);
            newStep.add(0f);
        }


        for (int j = 0; j < yVals.size(); j++) {
            AxisYDataSet ySet = yVals.get(j);
            if (ySet.getStyleType().equals("line")) {
                List<Float> setOriginY = ySet.getOriginYVals();
                // The first line series already holds its own values, so they are copied
                // unchanged.
                if (isStepInited == false){
                    for (int i = 0; i < longestXSet.getXVals().size(); i++) {
                        if (i < setOriginY.size()) {
                            newStep.set(i, setOriginY.get(i));
                            step.set(i, newStep.get(i));
                        }
                    }
                    isStepInited = true;
                }else{
                    for (int i = 0; i < longestXSet.getXVals().size(); i++) {
                        if (i < setOriginY.size()) {
                            // Subtracting the previous stacked value gives this series' own value:
                            // stacked [1,2] then [4,6] turn back into [1,2] and [3,4].
                            step.set(i, setOriginY.get(i) - newStep.get(i));
                            newStep.set(i, setOriginY.get(i));
                        }
                    }
                }
                //将数据写入新的AxisYDataSet
                RectAxisChartDataSet newSet = new RectAxisChartDataSet(new ArrayList<Float>(step));
                newSet.setStyleType(ySet.getStyleType());
                newSet.setDataColor(ySet.getDataSetColor());
                newSet.setSetName(ySet.getSetName());
                //保存回原始数据
                yVals.set(j, newSet);
            }
        }
        return yVals;
    }



}
