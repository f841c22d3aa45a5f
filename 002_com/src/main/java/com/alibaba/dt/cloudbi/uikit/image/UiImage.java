/*
 * Wraps an ImageView as a UI component that shows the image described by a UiImageBO. initView
 * stores the data and hands it to the inner view. That view decodes inline image content when
 * present, or otherwise downloads the network URL on a new thread. The downloaded bitmap is posted
 * to a Handler created with the view and applied on that thread, where the image style picks the
 * scale type or tiling. The component reports a fixed title and icon and is not selectable.
 */
package com.alibaba.dt.cloudbi.uikit.image;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.dt.cloudbi.R;
import com.alibaba.dt.cloudbi.uikit.base.BaseUiComponent;
import com.alibaba.dt.cloudbi.uikit.biz.bo.image.UiImageBO;
import com.alibaba.dt.op.lang.util.StringUtil;
import com.alibaba.dt.opm.util.ImageConvertUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UiImage extends BaseUiComponent<UiImageBO> {

    private final ImageViewImpl mImageView;
    private UiImageBO mUiImageBO;
    private Context mContext;

    public UiImage(@NonNull Context context) {
        super();
        mContext = context;
        mImageView = new ImageViewImpl(context);
    }

    @Override
    public void initView(UiImageBO data) {
        // Null data is ignored, leaving the view and the stored data unchanged.
        if (data != null) {
            mUiImageBO = data;
            super.initView(data);
            mImageView.updateImage(data);
        }
    }

    @Override
    public String getComponentTitle() {
        String result = null;
        // result is still null here, so the title is always the image string resource.
        if (StringUtil.isEmpty(result)) {
            result = mContext.getResources().getString(R.string.component_title_image);
        }
        return result;
    }

    @Override
    public int getComponentIconResId() {
        return R.string.iconfont_kmd_image;
    }

    @Override
    public View getUiRootView() {
        return mImageView;
    }

    @Override
    protected boolean isSelectable() {
        return false;
    }

    @SuppressLint("ViewConstructor")
    static class ImageViewImpl extends ImageView {

        private String imgContent;
        private Context mContext;
        private UiImageBO mUiImageBO;

        public ImageViewImpl(@NonNull Context context) {
            super(context);
            mContext = context;
        }


        public void updateImage(@NonNull UiImageBO data) {
            mUiImageBO = data;
            // Inline content wins over the URL. If it decodes to null, nothing is set and the URL
            // is not tried.
            if (!StringUtil.isEmpty(data.imgContent)) {
                imgContent = data.imgContent;
                Bitmap bitmap = ImageConvertUtil.stringToBitmap(imgContent);
                if (bitmap != null) {
                    setImageBitmap(bitmap);
                }
            } else if (!StringUtil.isEmpty(data.networkurl)) {
                // The download runs off the calling thread, and its result goes back through the
                // handler because a view may only be changed on the thread that created it.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Reads the URL from the stored data when the thread runs, so a later
                        // updateImage call can change which URL is fetched.
                        Bitmap bmp = getURLimage(mUiImageBO.networkurl);
                        Message msg = new Message();
                        msg.what = 0;
                        msg.obj = bmp;
                        System.out.println("000");
                        handle.sendMessage(msg);
                    }
                }).start();
            }
        }


        @SuppressLint({"HandlerLeak", "Recycle"})
        private Handler handle = new Handler() {
            public void handleMessage(Message msg) { // handle message
                switch (msg.what) {
                    case 0: // 网络图片加载完成
                        System.out.println("111");
                        Bitmap bitmap = (Bitmap) msg.obj;
                        // imgStyle is matched case-insensitively, e.g. "COVER" gives CENTER_CROP.
                        // Any other value, including null, leaves the view untouched. A failed
                        // download arrives as a null bitmap and clears the image for the styles
                        // that call setImageBitmap.
                        String imageStyle = mUiImageBO.imgStyle;
                        if ("contain".equalsIgnoreCase(imageStyle)) {
                            setImageBitmap(bitmap);
                            setScaleType(ScaleType.FIT_CENTER);
                        } else if ("repeat".equalsIgnoreCase(imageStyle)) {
                            // The repeat style tiles the bitmap as the view background in both
                            // directions instead of setting the image content.
                            BitmapDrawable drawable = new BitmapDrawable(mContext.getResources(), bitmap);
                            drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                            setBackgroundDrawable(drawable);
                        } else if ("center".equalsIgnoreCase(imageStyle)) {
                            setImageBitmap(bitmap);
                            setScaleType(ScaleType.CENTER);
                        } else if ("cover".equalsIgnoreCase(imageStyle)) {
                            setImageBitmap(bitmap);
                            setScaleType(ScaleType.CENTER_CROP);
                        }else if ("100% 100%".equalsIgnoreCase(imageStyle)) {
                            setImageBitmap(bitmap);
                            setScaleType(ScaleType.FIT_XY);
                        }
                        break;
                }
            }
        };

        public Bitmap getURLimage(String url) {
            Bitmap bmp = null;
            HttpURLConnection conn = null;
            InputStream is = null;
            try {
                URL myurl = new URL(url);
                // 获得连接
                conn = (HttpURLConnection) myurl.openConnection();
                // Only the connect phase has a 6000 ms limit; no read timeout is set.
                conn.setConnectTimeout(6000);//设置超时
                conn.setDoInput(true);
                conn.setUseCaches(false);//不缓存
                conn.connect();
                is = conn.getInputStream();//获得图片的数据流
                bmp = BitmapFactory.decodeStream(is);
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (Exception ignored) {
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return bmp;
        }
    }
}
