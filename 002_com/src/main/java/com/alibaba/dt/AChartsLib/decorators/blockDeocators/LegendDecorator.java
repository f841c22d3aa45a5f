/*
 * Draws a one-row legend in a band above the data area, placing entries from the right edge of the
 * block area leftwards. init sets a 10dp text paint and reserves a top block of 1.5 text heights.
 * draw lays out each entry as a text label with a coloured square to its left. Ordinary Y sets
 * give one entry per set, using its name and colour. The first polar set met gives one entry per
 * value, labelled from the X entries and coloured from the set's colour array or the chart
 * palette.
 */
package com.alibaba.dt.AChartsLib.decorators.blockDeocators;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.alibaba.dt.AChartsLib.chartData.ChartData;
import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisYDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.PolarYDataSet;
import com.alibaba.dt.AChartsLib.chartData.entries.ChartEntry;
import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.decorators.ChartDecorator;
import com.alibaba.dt.AChartsLib.utils.DpToPixelUtil;

import java.util.List;

/**
 * describe:图例装饰器
 */

public class LegendDecorator extends BlockDecorator {

    /**
     * Fields set in init carry no initializers, since those would run after init and reset them.
     */
    private float density;
    private float textSize;
    private int textColor;

    public LegendDecorator(Chart Chart) {
        super(Chart);
    }

    public LegendDecorator(Chart mChart, Float mStartX, Float mStartY) {
        super(mChart, mStartX, mStartY);
    }

    public LegendDecorator(Chart mChart, Float mStartX, Float mStartY, int priority) {
        super(mChart, mStartX, mStartY, priority);
    }

    @Override
    protected void init() {
        super.init();
        String TEXT_COLOR = "#808080";
        isBlock = true;

        density = DpToPixelUtil.getScreenDisplayMetrics(mChart.getContext()).density;
        // E.g. density 2 gives 20px text and a 30px top block.
        textSize = 10 * density;
        textColor = Color.parseColor(TEXT_COLOR);
        mDecoratorPainter.setTextSize(textSize);
        mDecoratorPainter.setStyle(Paint.Style.FILL_AND_STROKE);
        mDecoratorPainter.setColor(textColor);
        mDecoratorPainter.setTextAlign(Paint.Align.CENTER);
        mDecoratorPainter.setAntiAlias(true);
        setBlockSizeWithPx(0,textSize* 1.5f,0,0);
    }

    @Override
    public ChartDecorator draw(Canvas c) {

        ChartData data = mChart.getChartData();
        if (data != null) {
            // Moves the row one text size above the top of the data area, inside the reserved
            // band.
            mStartY = mChart.getViewportHandler().getBlockStartTop() - textSize;
            float xStart = mChart.getMeasuredWidth() - mChart.getViewportHandler().getBlockStartRight();
            float yStart = mStartY;

            List<AxisYDataSet> yDataSets = data.getYVals();
            List<ChartEntry> xDataSets = data.getXVals();

            // Side length of each swatch and the unit for every gap, 10dp.
            float rectWidth = 10 * density;

            Paint.FontMetrics fm = mDecoratorPainter.getFontMetrics();
            RectF rect = new RectF();
            rect.top = yStart;
            rect.bottom = yStart + rectWidth;

            RectF textRect = new RectF();
            textRect.top = yStart;
            textRect.bottom = yStart + rectWidth;
            // Centres the text vertically in the swatch-high row by taking half the sum of the row
            // edges minus the font's top and bottom offsets.
            float originBaseLine = (textRect.bottom + textRect.top - fm.bottom - fm.top) / 2;

            float baseline = originBaseLine;


            // Sets are walked from last to first because placement runs right to left, so they
            // read in set order from left to right.
            for (int i = yDataSets.size() - 1; i >= 0; i--) {
                if (yDataSets.get(i) instanceof PolarYDataSet) {
                    PolarYDataSet ySet = (PolarYDataSet) yDataSets.get(i);
                    int[] colorArray = ySet.getColorArray();
                    if (colorArray == null) {
                        colorArray = mChart.getChartPalette().colorArray;
                    }
                    int colorIndex = 0;
                    for (int j = ySet.getYVals().size() - 1; j >= 0; j--) {
                        // With equal counts, j from n-1 down to 0 picks X labels 0 up to n-1, so
                        // label 0 with colour 0 sits rightmost.
                        String yValue = (String) xDataSets.get(xDataSets.size() - 1 - j).getValue();
                        float textWidth = mDecoratorPainter.measureText(yValue);

                        textRect.right = xStart;

                        // Text is centred over a range half a swatch wider than the text, leaving
                        // a quarter swatch on each side.
                        xStart = xStart - rectWidth / 2 - textWidth;
                        textRect.left = xStart;
                        c.drawText(yValue, textRect.centerX(), baseline, mDecoratorPainter);

                        xStart -= rectWidth / 2;
                        rect.right = xStart - rectWidth / 2;
                        rect.left = xStart - (rectWidth * 1.5f);

                        // Per entry the cursor moves left by textWidth plus 3.5 swatch widths;
                        // e.g. with 20px swatches and 40px text an entry uses 110px, leaving one
                        // swatch width before the next label.
                        xStart = xStart - (rectWidth * 2f);
                        // Colours cycle when there are more values than colours.
                        mDecoratorPainter.setColor(colorArray[colorIndex % colorArray.length]);
                        c.drawRect(rect, mDecoratorPainter);
                        xStart -= rectWidth / 2;

                        // Restores the text colour so the next label is not drawn in the swatch
                        // colour.
                        mDecoratorPainter.setColor(textColor);
                        colorIndex++;
                    }
                    // Only the first polar set found from the end is drawn; sets before it are not
                    // shown.
                    break;
                } else {
                    float textWidth = mDecoratorPainter.measureText(yDataSets.get(i).getSetName());

                    textRect.right = xStart;
                    xStart = xStart - rectWidth / 2 - textWidth;
                    textRect.left = xStart;
                    c.drawText(yDataSets.get(i).getSetName(), textRect.centerX(), baseline, mDecoratorPainter);

                    xStart -= rectWidth / 2;
                    rect.right = xStart - rectWidth / 2;
                    rect.left = xStart - (rectWidth * 1.5f);

                    xStart = xStart - (rectWidth * 2f);

                    mDecoratorPainter.setColor(yDataSets.get(i).getDataSetColor());

                    c.drawRect(rect, mDecoratorPainter);
                    xStart -= rectWidth / 2;
                    mDecoratorPainter.setColor(textColor);

                }


            }
        }


        return this;
    }

    public void drawLegend(Canvas c, String setName) {

    }

    enum LegendPosition {
        LEFT, TOP, RIGHT, BOTTOM, CENTER_HORIZONTAL
    }

    enum LegendOriention {
        HORIZONTAL, VERTICAL
    }
}
