package com.taobao.ma.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import java.io.IOException;

import standin.Settings;

/**
 * Stand-in for the Ma SDK's camera manager. The camera is a device: this one shows nothing on the
 * surface and gives, as NV21 preview frames every 100 ms on the main thread, the picture in the
 * image file that the setting {@code camera.image} names. The Camera handed to the callback only
 * carries the preview size and format.
 */
public class CameraManager {

    private static final long FRAME_INTERVAL_MS = 100;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Camera mCamera;
    private byte[] mFrame;
    private Camera.PreviewCallback mCallback;
    private boolean mPreviewing;

    private final Runnable mDeliverFrame = new Runnable() {
        @Override
        public void run() {
            if (mPreviewing && mCallback != null) {
                mCallback.onPreviewFrame(mFrame, mCamera);
                mHandler.postDelayed(this, FRAME_INTERVAL_MS);
            }
        }
    };

    public CameraManager(Context context) {
    }

    public void openDriver(SurfaceHolder holder) throws IOException {
        if (mCamera != null) {
            return;
        }
        String path = Settings.get("camera.image");
        Bitmap image = path == null ? null : BitmapFactory.decodeFile(path);
        if (image == null) {
            throw new IOException("no camera image (setting camera.image): " + path);
        }
        // NV21 has one chroma pair per 2x2 block, so both sides must be even.
        int width = image.getWidth() & ~1;
        int height = image.getHeight() & ~1;
        mFrame = toNv21(image, width, height);
        mCamera = Camera.open();
        Camera.Parameters parameters = mCamera.getParameters();
        parameters.setPreviewSize(width, height);
        parameters.setPreviewFormat(ImageFormat.NV21);
        mCamera.setParameters(parameters);
    }

    public void startPreview() {
        if (mCamera != null && !mPreviewing) {
            mPreviewing = true;
            mHandler.post(mDeliverFrame);
        }
    }

    /** Frames keep coming to the callback while the preview runs; null stops them. */
    public void requestPreviewFrame(Camera.PreviewCallback callback) {
        mCallback = callback;
        mHandler.removeCallbacks(mDeliverFrame);
        if (mPreviewing && callback != null) {
            mHandler.post(mDeliverFrame);
        }
    }

    public void stopPreview() {
        mPreviewing = false;
        mHandler.removeCallbacks(mDeliverFrame);
    }

    public void closeDriver() {
        stopPreview();
        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
        }
    }

    private static byte[] toNv21(Bitmap image, int width, int height) {
        int[] argb = new int[width * height];
        image.getPixels(argb, 0, width, 0, 0, width, height);
        byte[] nv21 = new byte[width * height * 3 / 2];
        int uv = width * height;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int c = argb[y * width + x];
                int r = (c >> 16) & 0xff;
                int g = (c >> 8) & 0xff;
                int b = c & 0xff;
                // BT.601 luma and chroma, V before U in NV21.
                nv21[y * width + x] = (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                if ((y & 1) == 0 && (x & 1) == 0) {
                    nv21[uv++] = (byte) (((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                    nv21[uv++] = (byte) (((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                }
            }
        }
        return nv21;
    }
}
