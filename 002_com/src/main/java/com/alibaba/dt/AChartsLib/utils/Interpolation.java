/*
 * Builds a smooth Android Path through a data series. getPath maps each x entry index and y value
 * to pixels with the chart's transform. getCubicBezierPath then joins consecutive points with
 * cubic Bezier segments whose control points come from per-point tangents. The tangents start from
 * averaged secant slopes and are limited so the curve does not overshoot between points: flat
 * segments get zero slopes, and a slope against its segment's direction is cut to zero. The array
 * passed to getPath is overwritten with pixel coordinates and kept in mPoints.
 */
package com.alibaba.dt.AChartsLib.utils;

import android.graphics.Path;

import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisXDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisYDataSet;
import com.alibaba.dt.AChartsLib.chartData.entries.ChartEntry;
import com.alibaba.dt.AChartsLib.charts.Chart;

import java.util.List;

public class Interpolation {
    private Chart mChart;
    private float[][] mPoints;
    private AxisYDataSet mDataSet;
    /**
     * Slopes and tangent parts below this size count as zero.
     */
    private static final double eps = 1e-6;

    public Interpolation(Chart chart){
        mChart = chart;
    }

    public Interpolation(Chart chart,float[][] dataSet) {
        mChart = chart;
        setMPoints(dataSet);
    }

    /**
     * 计算各个点的斜率
     *
     * @param points
     * @return
     */
    private static float[][] monotoneTangents(float[][] points) {
        // Returns a [len][2] array of offsets (dx, dy), which getCubicBezierPath adds to or
        // subtracts from each point to place control points. With one point the loops do nothing
        // and the offset is (0, 0).
        int len = points.length;
        float[][] tangents = new float[len][2];
        float[] m = finiteDifferences(points);
        for (int i = 0; i < len - 1; ++i) {
            double d = slope(points[i], points[i + 1]);
            // A flat segment forces both of its end slopes to zero, so the curve stays flat there.
            // Example: points (0,0), (1,2), (2,2) give slopes [2,1,0], and after the flat second
            // segment they end as [2,0,0].
            if (Math.abs(d) < eps) {
                m[i] = 0;
                m[i + 1] = 0;
                continue;
            }
            double a = m[i] / d;
            double b = m[i + 1] / d;
            if (a < 0) {
                m[i] = 0;
                a = 0;
            }
            if (b < 0) {
                m[i + 1] = 0;
                b = 0;
            }
            // When the ratios a and b lie outside a circle of radius 3, both slopes are scaled
            // back onto it, which keeps the segment monotone.
            double h = a * a + b * b;
            if (h > 9) {
                h = (float) (3 / Math.sqrt(h) * d);
                m[i] = (float) (h * a);
                m[i + 1] = (float) (h * b);
            }
        }
        for (int i = 0; i < len - 1; ++i) {
            for (int j = 0; j < len; ++j) {
                double x;
                // Interior points use the distance between both neighbours; each end point uses
                // the length of its single segment.
                if (j > 0 && j < len - 1) {
                    x = points[j + 1][0] - points[j - 1][0];
                } else if (j == 0) {
                    x = points[j + 1][0] - points[j][0];
                } else {
                    x = points[len - 1][0] - points[len - 2][0];
                }
                // Dividing by 1+m² shortens tangents on steep slopes. In the example, point 0 gets
                // x = 1/(6·5) = 1/30 and offset (0.033, 0.067), and point 1 gets x = 2/6 with dy
                // 0.
                x /= 6 * (1 + m[j] * m[j]);
                // Horizontal parts not above eps, including negative ones, and vertical parts
                // whose size is not above eps, are stored as 0.
                if (x > eps) {
                    tangents[j][0] = (float) x;
                } else {
                    tangents[j][0] = 0;
                }
                if (Math.abs(x * m[j]) > eps) {
                    tangents[j][1] = (float) x * m[j];
                } else {
                    tangents[j][1] = 0;
                }
            }
        }
        return tangents;
    }

    /**
     * 计算斜率
     *
     * @param points
     * @return
     */
    public static float[] finiteDifferences(float[][] points) {
        // Interior slopes are the mean of the two adjacent secants. The first slope is the first
        // secant and the last is the final secant.
        int len = points.length;
        // At least one point is required, since points[0] is read without a check.
        float[] m = new float[len];
        float d = 0;
        float a = 0;
        if (points.length > 1) {
            a = slope(points[0], points[1]);
            m[0] = a;
            d = a;
        } else {
            // With a single point this slope is 0/0, which is NaN, but the last assignment
            // overwrites m[0] with d = 0.
            a = slope(points[0], points[0]);
            m[0] = a;
        }
        for (int i = 1; i < len - 1; i++) {
            d = slope(points[i], points[i + 1]);
            m[i] = (a + d) / 2;
            a = d;
        }
        // With two points the loop is skipped, and both ends get the single secant.
        m[len - 1] = d;
        return m;
    }

    /**
     * 计算两点间斜率
     *
     * @param p0
     * @param p1
     * @return
     */
    private static float slope(float[] p0, float[] p1) {
        // Equal x values make the denominator zero, which gives an infinite or NaN slope in float
        // arithmetic.
        return (p1[1] - p0[1]) / (p1[0] - p0[0]);
    }

    /**
     * 将要处理的数据转化成能够进行处理的数组
     * @param xSet   x轴数据集
     * @param ySet   y轴数据集
     * @return       点坐标数组 格式[点数][2]
     */
    public float[][] transDataSetToPointArray(AxisXDataSet xSet,AxisYDataSet ySet){
            // Rows are sized by the y series; if the x set is shorter, the remaining rows stay (0,
            // 0). The x coordinate is the entry's index, not its label.
            float[][] dataSet = new float[ySet.getYVals().size()][2];
            List<ChartEntry<Float>> yVals = ySet.getYVals();
            List<ChartEntry<String>> xVals = xSet.getXVals();
            for(int i = 0;i < xVals.size() && i < yVals.size();i++){
                dataSet[i][0]=xVals.get(i).getIndex();
                dataSet[i][1]=yVals.get(i).getValue();
            }
        return dataSet;
    }

    private void setMPoints(float[][] mPoints) {
        this.mPoints = mPoints;
    }

    /**
     * 根据数据集获取贝塞尔曲线的Path对象
     * @param xSet
     * @param ySet
     * @return
     */
     public Path getPath(AxisXDataSet xSet,AxisYDataSet ySet){
          float[][] pointsArray = transDataSetToPointArray(xSet, ySet);
          return getPath(pointsArray, ySet);
     }
    /**
     * 获取贝塞尔曲线的Path对象
     *
     * @param newPoints
     * @return
     */
    public Path getPath(float[][] newPoints,AxisYDataSet dataSet) {
        // mPoints points to the caller's array, so the pixel coordinates written below replace the
        // caller's values.
        mPoints = newPoints;
        mDataSet = dataSet;

        Path path = null;
        int k = 0;
        //展开为一维坐标数组
        float[] points =new float[newPoints.length*2];
        for(int i = 0;i < newPoints.length;i++){
            for(int j = 0;j < newPoints[i].length;j++){
                points[k]=newPoints[i][j];
                k++;
            }
        }
        //获取需要绘制的点的像素坐标
        mChart.getTransformUtil().pointValuesToPixel(points);
        k=0;
        //将获取到的结果放入mPoints
        for (int row = 0; row < newPoints.length; row++) {
              mPoints[row][0]=points[k];
              k++;
              mPoints[row][1]=points[k];
              k++;
        }
        //获取贝塞尔曲线的path
        path =getCubicBezierPath(mPoints);
        return path;
    }

    /**
     * 构造平滑曲线Path
     *
     * @param newPoints
     * @return
     */
    private Path getCubicBezierPath(float[][] newPoints) {
        setMPoints(newPoints);
        Path path;
        float[][] tangents = monotoneTangents(mPoints);
        path = new Path();
        // The tangents are computed in pixel coordinates, since mPoints already holds them at this
        // point.
        path.moveTo(mPoints[0][0], mPoints[0][1]);

        // The segment from point i-1 to point i uses control points p(i-1) + t(i-1) and p(i) -
        // t(i), so the curve leaves and enters each point along its tangent.
        if (mPoints.length >= 2) {
            //画第一条曲线
            float ControlPointX;
            float ControlPointY;
            float passPointX = mPoints[1][0];
            float passPointY = mPoints[1][1];
            ControlPointX = mPoints[0][0] + tangents[0][0];
            ControlPointY = mPoints[0][1] + tangents[0][1];
            float ControlPointX2 = passPointX - tangents[1][0];
            float ControlPointY2 = passPointY - tangents[1][1];
            path.cubicTo(ControlPointX, ControlPointY, ControlPointX2, ControlPointY2, passPointX, passPointY);


            for (int i = 2; i < tangents.length; i++) {
                passPointX = mPoints[i][0];
                passPointY = mPoints[i][1];
                ControlPointX = passPointX - tangents[i][0];
                ControlPointY = passPointY - tangents[i][1];
                float preX = mPoints[i - 1][0];
                float preY = mPoints[i - 1][1];
                float preCX = preX + tangents[i - 1][0];
                float preCY = preY + tangents[i - 1][1];
                path.cubicTo(preCX, preCY, ControlPointX, ControlPointY, passPointX, passPointY);
            }
        }
        return path;
    }
}
