package com.alibaba.dt.opm.oneui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

/**
 * Test helpers: an activity that sees the bundle's resources (as the host adds the bundle apk at
 * start), and drawing a view into a bitmap.
 */
public final class TestViews {

    private TestViews() {
    }

    public static Activity bundleActivity() {
        RuntimeEnvironment.getApplication().getAssets()
                .addAssetPath(new File("target/merged-assets/bundles/cloudbi-bundle.apk").getAbsolutePath());
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Measures and lays the view out at that size, runs pending animations to their end and draws.
     */
    public static Bitmap draw(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Number of pixels of exactly that colour.
     */
    public static int count(Bitmap bitmap, int color) {
        int n = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (bitmap.getPixel(x, y) == color) {
                    n++;
                }
            }
        }
        return n;
    }
}
