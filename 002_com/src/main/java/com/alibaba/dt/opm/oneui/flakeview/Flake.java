/*
 * Holds one falling bitmap's position, angle and speeds, in pixels, degrees and per-second rates.
 * createFlake takes the size from the bitmap before calling reset, because reset uses width and
 * height to place the flake.
 */
package com.alibaba.dt.opm.oneui.flakeview;

import android.graphics.Bitmap;

public class Flake {

    Bitmap bitmap;

    //偏移量的X,Y
    float x, y;
    //旋转角度
    float rotation;
    //旋转速度
    float rotationSpeed;
    //Y方向移动速度
    float speed;
    int width, height;

    //重置参数
    public void reset(float screenWidth, float screenHeight) {
        //设置随机下落偏移量
        x = (float) Math.random() * (screenWidth - width);
        // x keeps the bitmap inside the screen width, and y lies between -(screenHeight - height)
        // and 0. Example: screenHeight 1920 and height 120 give y between -1800 and 0. Speed ends
        // up in 300..800 px/s, rotation in -90..90 and rotationSpeed in -45..45.
        y = 0f - ((float) Math.random() * (screenHeight - height));

        //设置移动的速度
        speed = 300 + (float) Math.random() * 500;

        //设置随机旋转角度
        rotation = (float) Math.random() * 180 - 90;
        //旋转的速度
        rotationSpeed = (float) Math.random() * 90 - 45;
    }

    static Flake createFlake(float screenWidth, float screenHeight, Bitmap bitmap) {
        Flake result = new Flake();
        result.width = bitmap.getWidth();
        result.height = bitmap.getHeight();

        result.bitmap = bitmap;
        result.reset(screenWidth, screenHeight);
        return result;
    }
}
