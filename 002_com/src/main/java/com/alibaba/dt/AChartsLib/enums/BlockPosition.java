package com.alibaba.dt.AChartsLib.enums;

/**
 * Sides of the chart on which a block decorator reserves space.
 */
public enum BlockPosition {
    LEFT, RIGHT, TOP, BOTTOM
}
