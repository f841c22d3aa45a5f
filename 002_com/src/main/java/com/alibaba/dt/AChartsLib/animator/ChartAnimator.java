package com.alibaba.dt.AChartsLib.animator;

/**
 * Class the animatior for chart
 */
public class ChartAnimator {
}
