/*
 * Mutable drawing point: coordinates, a selection state from the three constants, and an index.
 */
package com.alibaba.securitysdk.widget;

/**
 * 画点
 */
public class Point {
    public static int STATE_NORMAL = 0;// 正常状态(未被选中)
    public static int STATE_CHECK = 1;// 按下状态(被选中)
    public static int STATE_CHECK_ERROR = 2;// 错误状态(被选中)


    public float x;
    public float y;
    /**
     * 0 matches STATE_NORMAL, so new points start unselected.
     */
    public int state = 0;
    public int index = 0;

    public Point() {
    }

    public Point(float x, float y) {
        this.x = x;
        this.y = y;
    }

}
