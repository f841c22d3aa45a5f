package com.alibaba.dt.AChartsLib.utils;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Space that block decorators (axes, title, legend) take at each side of the chart; the data is
 * drawn in what is left. The values grow while a strategy draws and go back to the saved ones at
 * its end, so each draw lays the blocks out afresh. Saves nest like Canvas.save/restore.
 */
public class ViewportHandler {
    private float mBlockStartLeft = 0f;
    private float mBlockStartRight = 0f;
    private float mBlockStartTop = 0f;
    private float mBlockStartBottom = 0f;

    private Deque<float[]> mSavedStates = new ArrayDeque<>();

    public float getBlockStartLeft() {
        return mBlockStartLeft;
    }

    public float getBlockStartRight() {
        return mBlockStartRight;
    }

    public float getBlockStartTop() {
        return mBlockStartTop;
    }

    public float getBlockStartBottom() {
        return mBlockStartBottom;
    }

    /**
     * Adds a block's size, in pixels, to each side.
     */
    public void addBlock(float left, float top, float right, float bottom) {
        mBlockStartLeft += left;
        mBlockStartTop += top;
        mBlockStartRight += right;
        mBlockStartBottom += bottom;
    }

    public void saveBlockStates() {
        mSavedStates.push(new float[]{mBlockStartLeft, mBlockStartTop, mBlockStartRight, mBlockStartBottom});
    }

    /**
     * Does nothing when there is no saved state.
     */
    public void restoreBlockStates() {
        float[] state = mSavedStates.poll();
        if (state == null) {
            return;
        }
        mBlockStartLeft = state[0];
        mBlockStartTop = state[1];
        mBlockStartRight = state[2];
        mBlockStartBottom = state[3];
    }
}
