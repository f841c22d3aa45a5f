/*
 * Holds cached drawing data for an axis chart: a flag saying whether the cached graphics must be
 * rebuilt and redrawn, a buffer of grid line paths for each axis, and a buffer of label coordinate
 * arrays. The classes only keep state; callers set the flag when the data source changes, refill
 * the buffers and clear the flag themselves.
 */
package com.alibaba.dt.AChartsLib.buffers;

import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

/**
 * 如果显示内容所对应的图形是可以缓存的，一般就可以在数据源改变之后确定需要更新重绘。
 *
 */
public class AxisChartGraphicBuffer {
    /**
     * Starts false, so a new buffer reports no pending redraw until a caller sets it.
     */
    private boolean isNeedUpdate = false;
    /**
     * 是否需要更新重绘
     **/
    public void setIsNeedUpdate(boolean newValue){
        isNeedUpdate = newValue;
    }

    public boolean isNeedUpdate(){
        return isNeedUpdate;
    }


    /**
     * Buffer of grids path
     */
    public static class GridPathBuffer{
        private List<Path> xGridLines = new ArrayList<>();
        private List<Path> yGridLines = new ArrayList<>();

        public List<Path> getxGridLines() {
            return xGridLines;
        }

        /**
         * Copies the paths into the list this buffer owns instead of storing the argument, so a
         * list obtained earlier from getxGridLines stays the live list; passing null makes addAll
         * throw.
         */
        public void setxGridLines(List<Path> newxGridLines) {
            xGridLines.clear();
            xGridLines.addAll(newxGridLines);
        }

        public List<Path> getyGridLines() {
            return yGridLines;
        }

        public void setyGridLines(List<Path> newyGridLines) {
             yGridLines.clear();
             yGridLines.addAll(newyGridLines);
        }
    }

    public static class AxisPointsBuffer{
        /**
         * index 0和1分别表示 (X和Y),表示x轴上label的坐标
         * float[0,2,4...]表示 array of x values
         * float[1,3,5...]表示 array of y values
         */
        private float[] xLeftLabels;

        /**
         * index 0和1分别表示 X和Y,表示左侧y轴上label的坐标
         * float[0,2,4...]表示 array of x values
         * float[1,3,5...]表示 array of y values
         */
        private float[] yBottomLabels;


        public float[] getxLeftLabels() {
            return xLeftLabels;
        }

        /**
         * Stores the caller's array itself, not a copy, so later writes to it show up here; three
         * labels take six floats.
         */
        public void setxLeftLabels(float[] leftLabels) {
            xLeftLabels = leftLabels;
        }

        public float[] getyBottomLabels() {
            return yBottomLabels;
        }

        public void setyBottomLabels(float[] bottomLabels) {
            yBottomLabels = bottomLabels;
        }
    }
}
