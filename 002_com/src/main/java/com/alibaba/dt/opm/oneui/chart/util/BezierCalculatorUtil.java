/*
 * Computes control points for Bezier curves between two points. Two methods place a point at fixed
 * fractions of the x and y distances, using four weights that the second constructor can replace.
 * The third method places a single control point off the midpoint, at one fifth of the segment
 * length. Results come back as BezierCoor objects holding floats.
 */
package com.alibaba.dt.opm.oneui.chart.util;

public class BezierCalculatorUtil {
    //默认权重
    private double bezierRadioOne = 0.13;
    /**
     * Weight One scales x and Two scales y in caculateBezierIndex1; Three and Four do the same in
     * caculateBezierIndex2.
     */
    private double bezierRadioTwo = 0.47;
    private double bezierRadioThree = 0.52;
    private double bezierRadioFour = 0.88;

    //默认权重计算方法
    public BezierCalculatorUtil() {

    }

    public BezierCalculatorUtil(double bezierRadioOne, double bezierRadioTwo,
                                double bezierRadioThree, double bezierRadioFour) {
        this.bezierRadioOne = bezierRadioOne;
        this.bezierRadioTwo = bezierRadioTwo;
        this.bezierRadioThree = bezierRadioThree;
        this.bezierRadioFour = bezierRadioFour;
    }

    public BezierCoor caculateBezierIndex1(float initPointX, float initPointY, float finaPointX, float
            finalPointY) {

        // Linear interpolation on each axis: from (0,0) to (100,50) with the default weights this
        // gives (13, 23.5).
        double resultX = initPointX + (finaPointX - initPointX) * bezierRadioOne;
        double resultY = initPointY + (finalPointY - initPointY) * bezierRadioTwo;

        BezierCoor result = new BezierCoor(resultX, resultY);
        return result;
    }

    public BezierCoor caculateBezierIndex2(float initPointX, float initPointY, float finaPointX, float
            finalPointY) {

        // Same scheme with the second pair of weights: (0,0) to (100,50) gives (52, 44).
        double resultX = initPointX + (finaPointX - initPointX) * bezierRadioThree;
        double resultY = initPointY + (finalPointY - initPointY) * bezierRadioFour;

        BezierCoor result = new BezierCoor(resultX, resultY);
        return result;
    }

    public BezierCoor caculateBezierTimeOne(float initPointX, float initPointY, float finalPointX, float
            finalPointY) {
        float x1 = initPointX;
        float y1 = initPointY;
        float x2 = finalPointX;
        float y2 = finalPointY;

        float cx = (x1 + x2) / 2;
        float cy = (y1 + y2) / 2;
        float f = 0.2f;
        BezierCoor result;

        // Coincident points return the point itself, which also keeps the divisions below from
        // running with a zero denominator.
        if (x1 == x2 && y1 == y2) {
            result = new BezierCoor(x1, y1);
        } else if (x1 == x2) {
            // Vertical segment: the control point moves left by 0.2 of the length, at mid-height;
            // for example (0,0) to (0,10) gives (-2, 5).
            result = new BezierCoor(x1 - Math.abs(y2 - y1) * f, cy);
        } else if (y1 == y2) {
            // Horizontal segment: the control point moves by 0.2 of the length in y; for example
            // (0,0) to (10,0) gives (5, 2).
            result = new BezierCoor(cx, y1 + Math.abs(x2 - x1) * f);
        } else {
            // 在两点连线的中垂线上取控制点
            float k = -(x2 - x1) / (y2 - y1);
            // k is the slope of the perpendicular, and l is the offset length along it, split into
            // dx and dy. Example: (0,0) to (2,2) gives k = -1, l ≈ 0.566, sign 1, dx ≈ 0.4, dy ≈
            // -0.4, and a control point of about (1.4, 0.6).
            double l = f * Math.sqrt(Math.pow((x1 - x2), 2) + Math.pow((y1 - y2), 2));
            double sign = -Math.signum(k);
            double dx = sign * l / Math.sqrt(1 + Math.pow(k, 2));
            double dy = k * dx;

            result = new BezierCoor(cx + dx, cy + dy);
        }

        return result;
    }

    public class BezierCoor {
        public float coorX;
        public float coorY;

        /**
         * @param x
         * @param y
         */
        BezierCoor(double x, double y) {
            // This is an inner, non-static class, so instances come only through a
            // BezierCalculatorUtil object, as the methods above create them.
            this.coorX = (float) x;
            this.coorY = (float) y;
        }
    }
}
