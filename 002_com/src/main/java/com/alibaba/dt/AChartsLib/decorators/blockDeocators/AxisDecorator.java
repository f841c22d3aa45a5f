/*
 * resetDecorator measures the labels and stores the four block sizes through setBlockSizeWithPx.
 * draw later reads where the blocks start from the chart's ViewportHandler to find the plot
 * rectangle, then recomputes the same labels and places them around it. Both passes share
 * mDecoratorPainter, so each calls applyTextStyle first to set the text size and colour that the
 * measurements depend on. Category positions come from the chart's TransformUtil, while value
 * labels are spread evenly between the plot's edges.
 */
package com.alibaba.dt.AChartsLib.decorators.blockDeocators;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.alibaba.dt.AChartsLib.chartData.ChartData;
import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisXDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisYDataSet;
import com.alibaba.dt.AChartsLib.chartData.entries.ChartEntry;
import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.config.ChartConfig;
import com.alibaba.dt.AChartsLib.config.axis.YAxisConfig;
import com.alibaba.dt.AChartsLib.decorators.ChartDecorator;
import com.alibaba.dt.AChartsLib.utils.DpToPixelUtil;
import com.alibaba.dt.AChartsLib.utils.MathUtil;
import com.alibaba.dt.AChartsLib.utils.ViewportHandler;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Describe：坐标轴修饰器
 * Draws the category labels of the first x data set and the value labels of each y axis that
 * has data sets, and reserves the space they need as blocks. The value labels sit on the same
 * rows as the grid lines (MathUtil.caculateLinePosition with the grid's count). The sizes are
 * measured when the data changes (resetDecorator), so the strategy can lay the blocks out before
 * anything is drawn. A horizontal chart has its categories down the left side and its values
 * along the bottom.
 */
public class AxisDecorator extends BlockDecorator {

    public enum XAxisLocation {
        BOTTOM, TOP
    }

    /**
     * The ordinal is the index of the axis in ChartConfig.yAxis.
     */
    public enum YAxisLocation {
        LEFT, RIGHT, RIGHT_EXTRA
    }

    /**
     * Passed as the line count when getYLabels steps the axis range; the length of the returned
     * array, not this number, sets how many labels there are.
     */
    private static final int DEFAULT_LINE_COUNT = 5;

    /**
     * Four dp in pixels: on a density-2 screen, 8 px of padding between labels, the plot and the
     * block edges.
     */
    private float mGap;
    private Paint mLinePainter;
    /**
     * The pattern groups thousands and keeps up to two decimals: 12345.678 becomes 12,345.68 and
     * 3.0 becomes 3, with separators following the default locale.
     */
    private DecimalFormat mFormat;

    public AxisDecorator(Chart mChart) {
        super(mChart);
    }

    @Override
    protected void init() {
        super.init();
        float density = DpToPixelUtil.getScreenDisplayMetrics(mChart.getContext()).density;
        mGap = 4 * density;
        mFormat = new DecimalFormat("#,##0.##");
        mDecoratorPainter.setAntiAlias(true);
        mDecoratorPainter.setStyle(Paint.Style.FILL);
        mLinePainter = new Paint();
        mLinePainter.setColor(Color.parseColor("#e3e3e3"));
        mLinePainter.setStrokeWidth(density);
    }

    @Override
    public void resetDecorator() {
        super.resetDecorator();
        measureBlock();
    }

    /**
     * Value labels of one y axis, bottom to top; null when no set uses the axis or it is hidden.
     * The left axis alone shows the chart's own range (stacked sums included); with several axes
     * each shows the range of its own sets, which is what its sets are drawn against.
     */
    public String[] getYLabels(YAxisLocation location) {
        // Callers need chart data set: both isYAxisShown and the range below read it without a
        // null check.
        ChartData data = mChart.getChartData();
        if (!isYAxisShown(location)) {
            return null;
        }
        float min;
        float max;
        // When the left axis is the only one used, its labels show the chart-wide range; otherwise
        // each axis takes the min and max of its own sets, at index 0 and 1 of the array.
        if (location == YAxisLocation.LEFT && !isYAxisUsed(YAxisLocation.RIGHT) && !isYAxisUsed(YAxisLocation.RIGHT_EXTRA)) {
            min = data.getMinY();
            max = data.getMaxY();
        } else {
            Float[] minAndMax = MathUtil.caculateAxisYDataMaxAndMin(mChart, location);
            min = minAndMax[0];
            max = minAndMax[1];
        }
        float[] values = MathUtil.calculateStepMinAndMax(min, max, DEFAULT_LINE_COUNT);
        String[] labels = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            labels[i] = mFormat.format(values[i]);
        }
        return labels;
    }

    private boolean isYAxisUsed(YAxisLocation location) {
        for (Object set : mChart.getChartData().getYVals()) {
            if (((AxisYDataSet) set).getAxisYIndex() == location) {
                return true;
            }
        }
        return false;
    }

    private boolean isYAxisShown(YAxisLocation location) {
        List<YAxisConfig> configs = mChart.getChartConfig().yAxis;
        // An axis without a config entry counts as shown: with one yAxis entry, RIGHT (ordinal 1)
        // is shown whenever a set uses it.
        boolean show = location.ordinal() >= configs.size() || configs.get(location.ordinal()).show;
        return show && isYAxisUsed(location);
    }

    private List<ChartEntry<String>> getXEntries() {
        List<AxisXDataSet> xSets = mChart.getChartData().getXVals();
        // Only the first x data set supplies categories; hasData makes sure it exists before any
        // caller gets here.
        return xSets.get(0).getXVals();
    }

    private boolean hasData() {
        ChartData data = mChart.getChartData();
        // Null data, empty data or no x data set each stop both measuring and drawing.
        return data != null && !data.isDataEmpty() && data.getXVals().size() > 0
                && data.getXVals().get(0) instanceof AxisXDataSet;
    }

    private void applyTextStyle() {
        ChartConfig config = mChart.getChartConfig();
        float density = DpToPixelUtil.getScreenDisplayMetrics(mChart.getContext()).density;
        // Text style comes from the first x-axis config, falling back to 12 dp and #999999 when
        // there is none, and applies to the value labels too; 12 dp on a density-2 screen is 24
        // px.
        int textSize = config.xAxis.isEmpty() ? 12 : config.xAxis.get(0).textSize;
        String textColor = config.xAxis.isEmpty() ? "#999999" : config.xAxis.get(0).textColor;
        mDecoratorPainter.setTextSize(textSize * density);
        mDecoratorPainter.setColor(Color.parseColor(textColor));
    }

    private float maxWidth(String[] labels) {
        float width = 0;
        if (labels != null) {
            for (String label : labels) {
                width = Math.max(width, mDecoratorPainter.measureText(label));
            }
        }
        return width;
    }

    /** The widest of the x categories' labels. */
    private float maxCategoryWidth() {
        float width = 0;
        for (ChartEntry<String> entry : getXEntries()) {
            width = Math.max(width, mDecoratorPainter.measureText(String.valueOf(entry.getValue())));
        }
        return width;
    }

    /**
     * Block sizes in pixels, from the label widths and the text height.
     */
    protected void measureBlock() {
        // No data reserves no space on any side.
        if (!hasData()) {
            setBlockSizeWithPx(0, 0, 0, 0);
            return;
        }
        applyTextStyle();
        Paint.FontMetrics fm = mDecoratorPainter.getFontMetrics();
        float textHeight = fm.descent - fm.ascent;
        if (isHorizontal()) {
            float categoryWidth = maxCategoryWidth();
            String[] values = getYLabels(YAxisLocation.LEFT);
            // In a horizontal chart the values run along the bottom, and the last one is centred
            // on the plot's right edge, so half its width plus a gap is reserved on the right.
            float lastWidth = values == null ? 0 : mDecoratorPainter.measureText(values[values.length - 1]);
            // Arguments run left, top, right, bottom, as the vertical branch's names show: left
            // holds the widest category with a gap on each side, and bottom holds one text row
            // with a gap above and below.
            setBlockSizeWithPx(categoryWidth + 2 * mGap, mGap, lastWidth / 2 + mGap, textHeight + 2 * mGap);
        } else {
            float left = mGap;
            float right = mGap;
            String[] leftLabels = getYLabels(YAxisLocation.LEFT);
            String[] rightLabels = getYLabels(YAxisLocation.RIGHT);
            String[] extraLabels = getYLabels(YAxisLocation.RIGHT_EXTRA);
            if (leftLabels != null) {
                // Widest label plus one gap beside the plot and one at the edge: labels 40 px wide
                // with an 8 px gap give 56 px.
                left += maxWidth(leftLabels) + mGap;
            }
            if (rightLabels != null) {
                right += maxWidth(rightLabels) + mGap;
            }
            if (extraLabels != null) {
                // The extra column sits two gaps past the right column, where draw places it: with
                // 8 px gaps and label widths 30 and 20, right is 8+30+8+20+16 = 82 px.
                right += maxWidth(extraLabels) + 2 * mGap;
            }
            // The top label is centred on the plot's top edge, so half a text height rises above
            // it.
            setBlockSizeWithPx(left, textHeight / 2 + mGap, right, textHeight + 2 * mGap);
        }
    }

    @Override
    public ChartDecorator draw(Canvas c) {
        if (!hasData()) {
            return this;
        }
        applyTextStyle();
        ViewportHandler vp = mChart.getViewportHandler();
        float plotLeft = vp.getBlockStartLeft();
        float plotRight = mChart.getContentWidth() - vp.getBlockStartRight();
        float plotTop = vp.getBlockStartTop();
        float plotBottom = mChart.getContentHeight() - vp.getBlockStartBottom();
        Paint.FontMetrics fm = mDecoratorPainter.getFontMetrics();
        // Baseline offset that centres a line of text on a given y.
        float centreOffset = -(fm.ascent + fm.descent) / 2;
        // Subtracting the negative ascent puts the top of the bottom row's text one gap below the
        // plot.
        float belowBaseline = plotBottom + mGap - fm.ascent;

        c.save();
        if (isHorizontal()) {
            c.drawLine(plotLeft, plotTop, plotLeft, plotBottom, mLinePainter);
            mDecoratorPainter.setTextAlign(Paint.Align.RIGHT);
            for (ChartEntry<String> entry : getXEntries()) {
                // A category's pixel position comes from its index; in the horizontal chart the
                // point also passes through pointOrientionChangeAndScale, and the label's y is
                // read from point[1].
                float[] point = new float[]{entry.getIndex(), mChart.getChartData().getMinY()};
                mChart.getTransformUtil().pointValuesToPixel(point);
                mChart.getTransformUtil().pointOrientionChangeAndScale(point);
                c.drawText(String.valueOf(entry.getValue()), plotLeft - mGap, point[1] + centreOffset, mDecoratorPainter);
            }
            String[] values = getYLabels(YAxisLocation.LEFT);
            if (values != null) {
                mDecoratorPainter.setTextAlign(Paint.Align.CENTER);
                // Spreads the values from the plot's left edge to its right edge, with the first
                // at plotLeft and the last at plotRight.
                float step = (plotRight - plotLeft) / (values.length - 1);
                for (int i = 0; i < values.length; i++) {
                    c.drawText(values[i], plotLeft + i * step, belowBaseline, mDecoratorPainter);
                }
            }
        } else {
            c.drawLine(plotLeft, plotBottom, plotRight, plotBottom, mLinePainter);
            drawXLabels(c, plotLeft, plotRight, belowBaseline);
            float extraStart = plotRight + mGap;
            String[] left = getYLabels(YAxisLocation.LEFT);
            String[] right = getYLabels(YAxisLocation.RIGHT);
            drawYLabels(c, left, plotLeft - mGap, Paint.Align.RIGHT, plotTop, plotBottom, centreOffset);
            drawYLabels(c, right, extraStart, Paint.Align.LEFT, plotTop, plotBottom, centreOffset);
            if (right != null) {
                // Shifts the extra column past the right column's widest label plus two gaps, the
                // same width measureBlock added.
                extraStart += maxWidth(right) + 2 * mGap;
            }
            drawYLabels(c, getYLabels(YAxisLocation.RIGHT_EXTRA), extraStart, Paint.Align.LEFT, plotTop, plotBottom, centreOffset);
        }
        c.restore();
        return this;
    }

    private void drawYLabels(Canvas c, String[] labels, float x, Paint.Align align, float plotTop, float plotBottom, float centreOffset) {
        if (labels == null) {
            return;
        }
        mDecoratorPainter.setTextAlign(align);
        // Label i sits i steps above the bottom: five labels over a 400 px plot are 100 px apart,
        // with the last on plotTop.
        float step = (plotBottom - plotTop) / (labels.length - 1);
        for (int i = 0; i < labels.length; i++) {
            c.drawText(labels[i], x, plotBottom - i * step + centreOffset, mDecoratorPainter);
        }
    }

    /**
     * Labels that would overlap are skipped: every n-th one is drawn, n from the widest label and
     * the spacing of the categories.
     */
    private void drawXLabels(Canvas c, float plotLeft, float plotRight, float baseline) {
        List<ChartEntry<String>> entries = getXEntries();
        if (entries.isEmpty()) {
            return;
        }
        mDecoratorPainter.setTextAlign(Paint.Align.CENTER);
        float widest = maxCategoryWidth();
        float spacing = (plotRight - plotLeft) / entries.size();
        // A 300 px plot with 30 categories gives 10 px spacing. A widest label of 40 px plus an 8
        // px gap needs ceil(48 / 10) = 5, so categories 0, 5, 10, 15, 20 and 25 are labelled. A
        // plot with no width labels them all.
        int every = spacing <= 0 ? 1 : Math.max(1, (int) Math.ceil((widest + mGap) / spacing));
        for (int i = 0; i < entries.size(); i += every) {
            float[] point = new float[]{entries.get(i).getIndex(), mChart.getChartData().getMinY()};
            mChart.getTransformUtil().pointValuesToPixel(point);
            c.drawText(String.valueOf(entries.get(i).getValue()), point[0], baseline, mDecoratorPainter);
        }
    }
}
