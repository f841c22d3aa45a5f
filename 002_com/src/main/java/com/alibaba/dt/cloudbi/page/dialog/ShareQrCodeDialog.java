/*
 * Bottom-anchored, full-screen dialog that encodes a text as a QR code bitmap, shows it, and
 * dismisses when the background is tapped. show(String) encodes a new bitmap only when the text
 * differs from the last one. recycle() frees the bitmap and forgets the text, and it also runs on
 * detach, so the next show encodes it again.
 */
package com.alibaba.dt.cloudbi.page.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.alibaba.dt.cloudbi.R;
import com.alibaba.dt.cloudbi.sharelibrary.util.MaUtil;
import com.alibaba.dt.op.lang.util.StringUtil;
import com.alibaba.dt.op.lang.util.collection.CompareUtil;

public class ShareQrCodeDialog extends Dialog implements View.OnClickListener {
    private View mRootView;
    private ImageView mImageView;
    private String mQrText;
    private Bitmap mQrBitmap;
    private int mQrSizeInPx;
    public ShareQrCodeDialog(Context context) {
        super(context, R.style.ShareQrCodeDialog);
        Window window = this.getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_share_qr_code);
        mRootView = findViewById(R.id.kmd_root_view);
        mImageView = (ImageView)findViewById(R.id.kmd_image);
        mRootView.setOnClickListener(this);
        mImageView.setOnClickListener(this);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.FadeInFadeOutDialogAnimationStyle);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Default edge is 60% of the shorter screen side, e.g. 1080x1920 gives (int)(1080 * 0.6) =
        // 648 px.
        mQrSizeInPx = (int)(Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels) * 0.6);
    }

    /**
     * Non-positive sizes are ignored, and a new size only affects bitmaps encoded later, not one
     * kept for repeated text.
     */
    public void setQrSize(int sizeInPx) {
        if (sizeInPx > 0) {
            mQrSizeInPx = sizeInPx;
        }
    }
    public void show(String qrText) {
        // The same text as last time reuses the current bitmap and only shows the dialog again.
        if (!CompareUtil.isEqual(mQrText, qrText)) {
            recycle();
            mQrText = qrText;
            // Empty text leaves mQrBitmap null after recycle, so the image view is cleared.
            if (!StringUtil.isEmpty(qrText)) {
                mQrBitmap = MaUtil.encodeMa(qrText, mQrSizeInPx);
            }
            mImageView.setImageBitmap(mQrBitmap);
        }
        show();
    }

    public void recycle() {
        if (mQrBitmap != null && !mQrBitmap.isRecycled()) {
            mQrBitmap.recycle();
            mQrBitmap = null;
            mImageView.setImageBitmap(null);
            // The text is cleared with the bitmap so that showing the same text later encodes it
            // anew.
            mQrText = null;
        }
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        // Size is applied after super.show(), widening the window to full screen with zero
        // margins.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.horizontalMargin = 0;
        lp.verticalMargin = 0;
        window.setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        // Taps on the QR image also arrive here, but only the root view dismisses the dialog.
        if (v == mRootView && this.isShowing()) {
            this.dismiss();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        recycle();
    }
}
