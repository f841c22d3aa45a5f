/*
 * Turns chart value points into a smooth Android Path. getPath copies the [x, y] pairs into a flat
 * array and converts them to pixels with the chart's transformer for the data set's axis. It
 * writes the pixels back into the caller's array, then builds a chain of cubic segments whose
 * control handles come from monotoneTangents. Those tangents start from finiteDifferences slopes,
 * and a negative ratio to the interval slope is set to zero while a large one is scaled back. All
 * state sits in static fields that getPath overwrites on each call.
 */
package com.alibaba.dt.opm.oneui.chart.util;

import android.graphics.Path;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.DataSet;

/**
 * 折线图插值器
 * 用来实现线条平滑处理
 */
public class Interpolation {

    /**
     * This field is static, so the constructor and each getPath call replace the single array that
     * every instance and call shares.
     */
    private static float[][] mPoints;

    private static DataSet mDataSet;
    private static LineChart mChart;

    public Interpolation(float[][] points) {
        mPoints = points;
    }

    private static void setMPoints(float[][] nPoints) {
        mPoints = nPoints;
    }

    public static Path getPath(float[][] pPoints, LineChart chart, DataSet dataSet) {
        mChart = chart;
        mPoints = pPoints;
        mDataSet = dataSet;

        // Sized for two values per row, so each pPoints row must hold exactly an x and a y.
        float[] points = new float[pPoints.length * 2];
        int valueIndex = 0;

        for (int i = 0; i < pPoints.length; i++) {
            for (int j = 0; j < pPoints[i].length; j++) {
                points[valueIndex] = pPoints[i][j];
                valueIndex++;
            }
        }

        // 数值坐标转换为像素坐标
        mChart.getTransformer(mDataSet.getAxisDependency()).pointValuesToPixel(points);

        // pointValuesToPixel converted the flat array in place. This loop copies the pixels back
        // into pPoints itself, since mPoints refers to the same array, so the caller's values are
        // overwritten.
        int pixelIndex = 0;
        for (int i = 0; i < pPoints.length; i++) {
            mPoints[i][0] = points[pixelIndex];
            pixelIndex++;
            mPoints[i][1] = points[pixelIndex];
            pixelIndex++;
        }

        return getCubicBezierPath(mPoints);
    }

    private static Path getCubicBezierPath(float[][] points) {
        setMPoints(points);
        float[][] m = monotoneTangents(mPoints);
        Path path = new Path();
        // The path needs at least one point; with only one, the path is just this move.
        path.moveTo(mPoints[0][0], mPoints[0][1]);
        if (mPoints.length >= 2) {
            // First segment: the control points are p0 plus its handle and p1 minus its handle, so
            // the curve leaves and enters along each tangent.
            path.cubicTo(mPoints[0][0] + m[0][0], mPoints[0][1] + m[0][1],
                    mPoints[1][0] - m[1][0], mPoints[1][1] - m[1][1],
                    mPoints[1][0], mPoints[1][1]);

            float cx2;
            float cy2;
            float x;
            float y;
            // Each later segment from point i-1 to point i uses the same pattern; m has one row
            // per point, so the loop covers every point.
            for (int i = 2; i < m.length; i++) {
                x = mPoints[i][0];
                y = mPoints[i][1];
                cx2 = x - m[i][0];
                cy2 = y - m[i][1];
                path.cubicTo(mPoints[i - 1][0] + m[i - 1][0], mPoints[i - 1][1] + m[i - 1][1],
                        cx2, cy2,
                        x, y);
            }
        }

        return path;
    }

    private static float[][] monotoneTangents(float[][] points) {
        float[][] tangents = new float[points.length][2];
        // m starts as per-point slopes from finiteDifferences, and the checks below adjust it one
        // interval at a time.
        float[] m = finiteDifferences(points);

        double epsilon = 0.000001;
        for (int i = 0; i < points.length - 1; i++) {
            double d = slope(points[i], points[i + 1]);
            // A flat interval zeroes both end slopes, so the curve stays flat between those two
            // points.
            if (Math.abs(d) < epsilon) {
                m[i] = m[i + 1] = 0.0f;
            } else {
                // alpha and beta compare each end slope with the interval slope. A negative ratio
                // means the end slope points against the interval, so that slope is zeroed.
                double alpha = m[i] / d;
                double beta = m[i + 1] / d;
                if (alpha < 0) {
                    alpha = 0.0f;
                    m[i] = 0.0f;
                }
                if (beta < 0) {
                    beta = 0.0f;
                    m[i + 1] = 0.0f;
                }
                double s = alpha * alpha + beta * beta;
                // If alpha² + beta² exceeds 9, both are scaled back. For example, alpha 3 and beta
                // 4 give s = 25 and a factor of 0.6·d, so the slopes become 1.8·d and 2.4·d.
                if (s > 9.0f) {
                    s = (float) (3.0f / Math.sqrt(s) * d);
                    m[i] = (float) (s * alpha);
                    m[i + 1] = (float) (s * beta);
                }
            }

            double len;
            // Tangents are rebuilt for every point after each interval's adjustment, so the pass
            // after the last interval reflects all adjusted slopes.
            for (int j = 0; j < points.length; j++) {
                if (j > 0 && j < points.length - 1) {
                    // Interior points use the x span across both neighbours, while end points use
                    // their single adjacent interval.
                    len = points[j + 1][0] - points[j - 1][0];
                } else if (j == 0) {
                    len = points[1][0] - points[0][0];
                } else {
                    len = points[points.length - 1][0] - points[points.length - 2][0];
                }
                // The handle's x length is span / (6·(1 + m²)) and its y length is m times that;
                // for example a span of 2 with m = 1 gives 1/6 for both. Parts at or below epsilon
                // become 0.
                len = len / (6.0f * (1.0f + m[j] * m[j]));
                if (len > epsilon) {
                    tangents[j][0] = (float) len;
                } else {
                    tangents[j][0] = 0.0f;
                }
                if (Math.abs(m[j] * len) > epsilon) {
                    tangents[j][1] = m[j] * (float) len;
                } else {
                    tangents[j][1] = 0.0f;
                }
            }
        }

        return tangents;
    }

    public static float[] finiteDifferences(float[][] points) {
        float[] m = new float[points.length];
        float prevSlope = 0;
        float currSlope = 0;
        if (points.length > 1) {
            // End points take the slope of their one interval, and interior points average the
            // slopes on either side; for example slopes 1 and 3 give 2.
            prevSlope = slope(points[0], points[1]);
            m[0] = prevSlope;
            currSlope = prevSlope;
        } else {
            // A lone point divides 0 by 0 and gets NaN, but the path code draws no segment for a
            // single point, so that value is never used.
            prevSlope = slope(points[0], points[0]);
            m[0] = prevSlope;
        }
        for (int i = 1; i < m.length - 1; i++) {
            currSlope = slope(points[i], points[i + 1]);
            m[i] = (prevSlope + currSlope) / 2.0f;
            prevSlope = currSlope;
        }
        // The last point gets the final interval's slope; currSlope was already set before the
        // loop, so a two-point input gets it too.
        m[m.length - 1] = currSlope;
        return m;
    }

    private static float slope(float[] p0, float[] p1) {
        // Equal x values divide by zero here, giving an infinite slope or NaN.
        return ((p1[1] - p0[1]) / (p1[0] - p0[0]));
    }
}
