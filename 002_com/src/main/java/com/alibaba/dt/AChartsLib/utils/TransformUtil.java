/*
 * Converts chart coordinates between data values and pixels, and rotates paths for the turned
 * layout. One shared Matrix is built up by a calculate method, applied to a Path or point array,
 * then reset to identity, so each wrapper leaves it ready for the next call. Plot size is the
 * chart content size minus the ViewportHandler block margins on each side.
 */
package com.alibaba.dt.AChartsLib.utils;

import android.graphics.Matrix;
import android.graphics.Path;

import com.alibaba.dt.AChartsLib.chartData.ChartData;
import com.alibaba.dt.AChartsLib.charts.Chart;

/**
 * 坐标系转换工具类
 */
public class TransformUtil{
    // 用于存放矩阵
    private Matrix mTransformMatrix = new Matrix();
    private Chart mChart = null;

    public TransformUtil(Chart chart){
        mChart = chart;
    }

    /**
     * 核心方法，计算坐标转换矩阵
     * 顺序为：数据值转换为像素坐标->水平翻转->add margin
     */
    public void calculateTransMatrix() {
        ChartData mData = mChart.getChartData();
        if (mData != null) {
            float minX = mData.getMinX();
            float maxX = mData.getMaxX();
            float minY = mData.getMinY();
            float maxY = mData.getMaxY();
            float marginLeft = mChart.getViewportHandler().getBlockStartLeft();
            float marginBottom = mChart.getViewportHandler().getBlockStartBottom();
            ViewportHandler viewportHandler = mChart.getViewportHandler();
            float viewWidth = mChart.getContentWidth() - viewportHandler.getBlockStartRight() - viewportHandler.getBlockStartLeft();
            float viewHeight = mChart.getContentHeight() - viewportHandler.getBlockStartBottom() - viewportHandler.getBlockStartTop();
            // Pixels per data unit: minX 0, maxX 10, content width 300 and 20 for each side block
            // give viewWidth 260 and scaleX 26. If maxX equals minX the division gives an infinite
            // or NaN scale.
            float scaleX = viewWidth / (maxX - minX);
            float scaleY = viewHeight / (maxY - minY);

            // The steps compose to px = (x - minX) * scaleX + marginLeft and py = contentHeight -
            // (y - minY) * scaleY - marginBottom; the negative Y scale flips the axis because
            // screen Y grows downward. With minY 0, maxY 100, height 200, top 10 and bottom 30,
            // scaleY is 1.6 and the point (5, 50) lands at (150, 90).
            mTransformMatrix.postTranslate(-minX, -minY);
            mTransformMatrix.postScale(scaleX, -scaleY);
            mTransformMatrix.postTranslate(0, mChart.getContentHeight());
            mTransformMatrix.postTranslate(marginLeft, -marginBottom);
        }
    }

    /**
     * Wraps the data transform in the frame given by matrix: points go through the inverse of
     * matrix, then the data transform, then matrix itself. When the chart has no data, only the
     * inverse and matrix are applied. The shared matrix is reset afterwards.
     */
    public void calculateHorizontalMatrix(Path path, Matrix matrix) {
        Matrix invertMatrix = new Matrix();
        matrix.invert(invertMatrix);
        mTransformMatrix.postConcat(invertMatrix);
        calculateTransMatrix();
        mTransformMatrix.postConcat(matrix);
        path.transform(mTransformMatrix);
        mTransformMatrix.reset();
    }

    /**
     * Same mapping with caller-given ranges, min/max for X and left/right for Y. It only appends
     * to the shared matrix, so it must start from identity and be reset after use, as the wrappers
     * do.
     */
    public void calculateTransMatrixWithMinAndMax(float min, float max, float left, float right) {
        float minX = min;
        float maxX = max;
        float minY = left;
        float maxY = right;
        float marginLeft = mChart.getViewportHandler().getBlockStartLeft();
        float marginBottom = mChart.getViewportHandler().getBlockStartBottom();
        ViewportHandler viewportHandler = mChart.getViewportHandler();
        float viewWidth = mChart.getContentWidth() - viewportHandler.getBlockStartRight() - viewportHandler.getBlockStartLeft();
        float viewHeight = mChart.getContentHeight() - viewportHandler.getBlockStartBottom() - viewportHandler.getBlockStartTop();
        float scaleX = viewWidth / (maxX - minX);
        float scaleY = viewHeight / (maxY - minY);

        mTransformMatrix.postTranslate(-minX, -minY);
        mTransformMatrix.postScale(scaleX, -scaleY);
        mTransformMatrix.postTranslate(0, mChart.getContentHeight());
        mTransformMatrix.postTranslate(marginLeft, -marginBottom);
    }

    /**
     * Builds the same matrix as calculateTransMatrixWithMinAndMax for the same arguments.
     */
    public void calculateTransMatrixWidthOrientationChange(float min, float max, float left, float right) {
        float minX = min;
        float minY = left;
        float marginLeft = mChart.getViewportHandler().getBlockStartLeft();
        float marginBottom = mChart.getViewportHandler().getBlockStartBottom();
        ViewportHandler viewportHandler = mChart.getViewportHandler();
        float viewWidth = mChart.getContentWidth() - viewportHandler.getBlockStartRight() - viewportHandler.getBlockStartLeft();
        float viewHeight = mChart.getContentHeight() - viewportHandler.getBlockStartBottom() - viewportHandler.getBlockStartTop();
        float scaleX = viewWidth / (max - min);
        float scaleY = viewHeight / (right - left);

        mTransformMatrix.postTranslate(-minX, -minY);
        mTransformMatrix.postScale(scaleX, -scaleY);
        mTransformMatrix.postTranslate(0, mChart.getContentHeight());
        mTransformMatrix.postTranslate(marginLeft, -marginBottom);
    }


    public void transValueToPx(Path path){
        calculateTransMatrix();
        path.transform(mTransformMatrix);
        mTransformMatrix.reset();
    }

    public void pointValueToPx(float[] pts){
        calculateTransMatrix();
        mTransformMatrix.mapPoints(pts);
        mTransformMatrix.reset();
    }

    public void transValueToPxWithOrientationChanged(Path path, float min, float max, float left, float right) {
        calculateTransMatrixWidthOrientationChange(min, max,left,right);
        path.transform(mTransformMatrix);
        mTransformMatrix.reset();
    }

    public void transValueToPx(Path path, float min, float max, float left, float right){
        calculateTransMatrixWithMinAndMax(min, max,left,right);
        path.transform(mTransformMatrix);
        mTransformMatrix.reset();
    }

    /**
     * 将坐标从数据值转换为以像素点表示的坐标。
     * 在提供max和min的时候使用，即使用这个值来进行坐标转换。通常在绘制辅助线或者辅助图形时会用到。
     */
    public void pointValuesToPixel(float[] pts, float min, float max, float left, float right) {
        calculateTransMatrixWithMinAndMax(min, max, left, right);
        mTransformMatrix.mapPoints(pts);
        mTransformMatrix.reset();
    }

    /**
     * 将坐标从数据值转换为以像素点表示的坐标
     * @param pts 需要转换的坐标
     */
    public void pointValuesToPixel(float[] pts){
        calculateTransMatrix();
        mTransformMatrix.mapPoints(pts);
        mTransformMatrix.reset();
    }

    /**
     * 将坐标从像素值转换为数据值。
     * @param pts 需要转换的坐标
     */
    public void pixelToValues(float[] pts) {
        calculateTransMatrix();
        Matrix mInverseMatrix = new Matrix();
        // Maps pixels back through the inverse of the forward transform; the inverse lives in a
        // fresh local, so only the shared forward matrix needs the reset.
        mTransformMatrix.invert(mInverseMatrix);
        mInverseMatrix.mapPoints(pts);
        mTransformMatrix.reset();
    }

    /**
     * 通过旋转矩阵旋转90°并水平镜像
     * @param path 需要转换的图形
     */
    public void orientionChange(Path path){
        Matrix matrix = new Matrix();
        // A 90 degree turn sends (x, y) to (-y, x) and the X mirror then gives (y, x), so the net
        // effect swaps the axes: (3, 7) becomes (7, 3). A local matrix is used, leaving the shared
        // one untouched.
        matrix.postRotate(90);  //90度
        matrix.postScale(-1, 1);
        path.transform(matrix);
    }


    /**
     * 横屏之后通过相对矩阵压缩图形
     * @param path 需要转换的图形
     */
    public void orientionChangeAndScale(Path path){
        ViewportHandler viewportHandler = mChart.getViewportHandler();
        float viewWidth = mChart.getContentWidth() - viewportHandler.getBlockStartRight() - viewportHandler.getBlockStartLeft();
        float viewHeight = mChart.getContentHeight() - viewportHandler.getBlockStartBottom() - viewportHandler.getBlockStartTop();

        //缩放和旋转中心
        float x = mChart.getContentWidth() - viewWidth/2F - viewportHandler.getBlockStartRight();
        float y = mChart.getContentHeight() - viewHeight/2F - viewportHandler.getBlockStartBottom();

        // The pivot is the centre of the plot area, as contentWidth - viewWidth/2 - right equals
        // left + viewWidth/2. Turning a viewWidth by viewHeight box 90 degrees gives viewHeight by
        // viewWidth, and the scale about the same pivot stretches it back: 260 by 160 turns to 160
        // by 260 and scales back to 260 by 160. Unlike orientionChange there is no mirror.
        Matrix matrix = new Matrix();
        matrix.preRotate(90,x,y);  //旋转
        matrix.postScale(viewWidth/viewHeight, viewHeight/viewWidth, x, y); //压缩
        path.transform(matrix);
    }

    /**
     * Applies the same pivot, turn and scale as orientionChangeAndScale to points, so markers stay
     * aligned with paths drawn that way.
     */
    public void pointOrientionChangeAndScale(float[] pts){
        ViewportHandler viewportHandler = mChart.getViewportHandler();
        float viewWidth = mChart.getContentWidth() - viewportHandler.getBlockStartRight() - viewportHandler.getBlockStartLeft();
        float viewHeight = mChart.getContentHeight() - viewportHandler.getBlockStartBottom() - viewportHandler.getBlockStartTop();

        //缩放和旋转中心
        float x = mChart.getContentWidth() - viewWidth/2F - viewportHandler.getBlockStartRight();
        float y = mChart.getContentHeight() - viewHeight/2F - viewportHandler.getBlockStartBottom();
        Matrix matrix = new Matrix();
        matrix.preRotate(90,x,y);  //旋转
        matrix.postScale(viewWidth/viewHeight, viewHeight/viewWidth, x, y); //压缩
        matrix.mapPoints(pts);
    }
}
