/*
 * Describes an axis: step, stroke width, height, label size, label color, label position,
 * orientation and position. Values come only through the nested Builder, whose chained setters
 * return the builder itself. The Builder's constructor, setters and Build() are package-private,
 * so only classes in this package can configure one. The constructor copies every builder field
 * over the field defaults declared here. Only labelOffsetX and labelOffsetY are not set from the
 * builder, so they stay 0.
 */
package com.alibaba.dt.AChartsLib.chartData.entries;

public class Axis {
    private int mStep = 0;
    private float mAxisStrokeWidth = 2;
    private float mAxisHeight = 10;
    private float mAxisLabelSize = 4;
    private int mAxisLabelColor;
    private AXIS_LABEL_POSITION mLabelPosition = AXIS_LABEL_POSITION.OUTSIDE;
    private AXIS_ORIENTATION mOrientation = AXIS_ORIENTATION.HORIZONTAL;
    /**
     * This LEFT default is replaced by the builder's value, which is null unless axisPosition()
     * was called.
     */
    private AXIS_POSITION mAxisPosition = AXIS_POSITION.LEFT;
    /**
     * No builder setter exists for the label offsets, so both stay 0.
     */
    private float labelOffsetX = 0;
    private float labelOffsetY = 0;

    public enum AXIS_POSITION {TOP, BOTTOM, LEFT, RIGHT}

    public enum AXIS_LABEL_POSITION {INSIDE, OUTSIDE}

    public enum AXIS_ORIENTATION {HORIZONTAL, VERTICAL}

    public Axis(Builder b) {
        mStep = b.mStep;
        mAxisStrokeWidth = b.mAxisStrokeWidth;
        mAxisHeight = b.mAxisHeight;
        mAxisLabelSize = b.mAxisLabelSize;
        mAxisLabelColor = b.mAxisLabelColor;
        mLabelPosition = b.mLabelPosition;
        mOrientation = b.mOrientation;
        mAxisPosition = b.mAxisPosition;
    }

    public static class Builder {
        private int mStep = 0;
        private float mAxisStrokeWidth = 2;
        private float mAxisHeight = 10;
        private float mAxisLabelSize = 4;
        private int mAxisLabelColor;
        private AXIS_LABEL_POSITION mLabelPosition = AXIS_LABEL_POSITION.OUTSIDE;
        private AXIS_ORIENTATION mOrientation = AXIS_ORIENTATION.HORIZONTAL;
        /**
         * Has no default, unlike the other builder fields, so it stays null until axisPosition()
         * is called.
         */
        private AXIS_POSITION mAxisPosition;

        Builder() {
        }

        Builder step(int step) {
            this.mStep = step;
            return this;
        }

        Builder axisStrokeWidth(float mAxisStrokeWidth) {
            this.mAxisStrokeWidth = mAxisStrokeWidth;
            return this;
        }

        Builder axisHeight(float mAxisHeight) {
            this.mAxisHeight = mAxisHeight;
            return this;
        }

        Builder labelTextColor(int mAxisLabelColor) {
            this.mAxisLabelColor = mAxisLabelColor;
            return this;
        }

        Builder labelSize(float mAxisLabelSize) {
            this.mAxisLabelSize = mAxisLabelSize;
            return this;
        }

        Builder labelPosition(AXIS_LABEL_POSITION mLabelPosition) {
            this.mLabelPosition = mLabelPosition;
            return this;
        }

        Builder orientation(AXIS_ORIENTATION mOrientation) {
            this.mOrientation = mOrientation;
            return this;
        }

        Builder axisPosition(AXIS_POSITION positon) {
            this.mAxisPosition = positon;
            return this;
        }

        /**
         * Each call creates a new Axis from the builder's current values. Later setter calls on
         * the builder do not change an Axis already built.
         */
        Axis Build() {
            return new Axis(this);
        }
    }

}
