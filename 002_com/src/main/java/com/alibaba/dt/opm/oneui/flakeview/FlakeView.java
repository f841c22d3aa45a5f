/*
 * Draws rotating ribbon bitmaps that fall down the screen. The six bitmaps are decoded once into
 * static fields shared by every instance, and the constructor makes quantity flakes of each, so 6
 * × quantity in all. An infinite ValueAnimator serves only as a frame tick: each update moves
 * every flake by its speed times the real time elapsed and wraps flakes that left the bottom. It
 * then invalidates, and onDraw paints every flake through one reused Matrix. The constructor
 * doesn't start the animator; reset starts it and stopAll cancels it.
 */
package com.alibaba.dt.opm.oneui.flakeview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.DisplayMetrics;
import android.view.View;

import com.alibaba.dt.opm.oneui.R;

import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

public class FlakeView extends View {

    private Vector<Flake> flakes = new Vector<Flake>();

    /**
     * Taken from the display metrics, not the view size. Used for placing and wrapping flakes;
     * onDraw uses the view height instead.
     */
    private final int screenWidth;
    private final int screenHeight;

    /**
     * Set in reset just before start, so the first frame's elapsed time is measured from the
     * restart.
     */
    private long prevTime;
    private static final int DEFAULT_QUANTITY = 10;
    /**
     * The animated value is never read; only the per-frame update callback matters.
     */
    private ValueAnimator animator = ValueAnimator.ofFloat(0, 1); // 0,1的变化，只是一个值
    private Matrix m = new Matrix();

    /**
     * Once set, flakes are no longer wrapped to the top and onDraw skips those below the view.
     */
    private AtomicBoolean mStopAll = new AtomicBoolean(false);
    private static Bitmap ribbon1 = null;
    private static Bitmap ribbon2 = null;
    private static Bitmap ribbon3 = null;
    private static Bitmap ribbon4 = null;
    private static Bitmap ribbon5 = null;
    private static Bitmap ribbon6 = null;

    public FlakeView(Context context, int quantity) {
        super(context);

        // 加载共享的bitmap
        initBitmap(context);

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                long nowTime = System.currentTimeMillis();
                // Example: frames 16 ms apart give secs 0.016, so a flake with speed 500 moves 8
                // px.
                float secs = (float) (nowTime - prevTime) / 1000f;
                prevTime = nowTime;
                for (Flake flake : flakes) {
                    //这部分包括移动y坐标，和改变旋转角度
                    flake.y += (flake.speed * secs);
                    flake.rotation += (flake.rotationSpeed * secs);
                    if (flake.y > screenHeight && !mStopAll.get()) {
                        // Puts the flake just above the top edge, so it slides back into view.
                        flake.y = 0 - flake.height;
                    }
                }
                //每帧cavas重绘
                invalidate();
            }
        });
        //循环播放
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(3000); // 动画时长3s

        // A negative quantity becomes 0, which leaves the view with no flakes.
        quantity = Math.max(0, quantity);
        for (int i = 0; i < quantity; i++) {
            flakes.add(Flake.createFlake(screenWidth, screenHeight, ribbon1));
            flakes.add(Flake.createFlake(screenWidth, screenHeight, ribbon2));
            flakes.add(Flake.createFlake(screenWidth, screenHeight, ribbon3));
            flakes.add(Flake.createFlake(screenWidth, screenHeight, ribbon4));
            flakes.add(Flake.createFlake(screenWidth, screenHeight, ribbon5));
            flakes.add(Flake.createFlake(screenWidth, screenHeight, ribbon6));
        }
    }

    public FlakeView(Context context) {
        // The default of 10 gives 60 flakes.
        this(context, DEFAULT_QUANTITY);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int h = getHeight();
        boolean stopAll = mStopAll.get();
        // The matrix turns each flake about its own center. Example: a 100×60 flake at (200,300)
        // is shifted by (-50,-30), rotated, then shifted by (250,330). Its center lands at
        // (250,330). Width and height are ints, so an odd size is halved with rounding down.
        for (Flake flake : flakes) {
            // 停止后不再绘制已落出视图的图片
            if(stopAll && flake.y > h) {
                continue;
            }
            //仿射变换 平移使图片中心位于原点
            m.setTranslate(-flake.width / 2, -flake.height / 2);
            //通过改变m这个Matrix就可以实现 旋转
            m.postRotate(flake.rotation);
            //m这个Matrix改变图片的位置   x,y方向 进行移动
            m.postTranslate(flake.width / 2 + flake.x, flake.height / 2 + flake.y);
            //画出图片
            canvas.drawBitmap(flake.bitmap, m, null); // 改变Matrix也就重绘了图片
        }
    }

    /**
     * Cancelling stops the update ticks, so flakes stay where they are. Later redraws skip those
     * already below the view.
     */
    public void stopAll() {
        mStopAll.set(true);
        if(animator.isRunning()) {
            animator.cancel();
        }
    }

    /**
     * Moves every flake to a new random spot above the top and clears the stop flag. The animator
     * starts only if it isn't already running, so repeated calls don't restart a running
     * animation. This call is also what starts the first run.
     */
    public void reset() {
        mStopAll.set(false);
        for (Flake flake : flakes) {
            flake.reset(screenWidth, screenHeight);
        }
        if(!animator.isRunning()) {
            prevTime = System.currentTimeMillis();
            animator.start();
        }
    }

    /**
     * Static and synchronized, so concurrent constructions share one decode of each bitmap. Each
     * field is decoded only while it is still null.
     */
    private static synchronized void initBitmap(Context context) {
        Resources res = context.getResources();
        if(ribbon1 == null) {
            ribbon1 = BitmapFactory.decodeResource(res, R.drawable.ribbon_1);
        }
        if(ribbon2 == null) {
            ribbon2 = BitmapFactory.decodeResource(res, R.drawable.ribbon_2);
        }
        if(ribbon3 == null) {
            ribbon3 = BitmapFactory.decodeResource(res, R.drawable.ribbon_3);
        }
        if(ribbon4 == null) {
            ribbon4 = BitmapFactory.decodeResource(res, R.drawable.ribbon_4);
        }
        if(ribbon5 == null) {
            ribbon5 = BitmapFactory.decodeResource(res, R.drawable.ribbon_5);
        }
        if(ribbon6 == null) {
            ribbon6 = BitmapFactory.decodeResource(res, R.drawable.ribbon_6);
        }
    }
}
