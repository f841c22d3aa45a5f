/*
 * Converts between Bitmap and Base64 text. Decoding strips any prefix up to the first comma;
 * encoding compresses to PNG and Base64-encodes the bytes with default flags. Both methods log and
 * return null on any exception.
 */
package com.alibaba.dt.opm.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class ImageConvertUtil {
    public static final String TAG = ImageConvertUtil.class.getName();

    /**
     * base64 to bitmap
     * @param bitmapQRCodeBase64
     * @return null if error or else normal
     */
    public static Bitmap stringToBitmap(String bitmapQRCodeBase64) {
        Bitmap bitmap = null;
        try {
            String pureBase64Encoded = bitmapQRCodeBase64;

            // For "data:image/png;base64,AAAA" only "AAAA" is decoded; a string without a comma is
            // decoded whole. A null input throws here and yields null.
            if(bitmapQRCodeBase64.contains(",")){
                pureBase64Encoded = bitmapQRCodeBase64.substring(bitmapQRCodeBase64.indexOf(",") + 1);
            }

            byte[] bitmapArray = Base64.decode(pureBase64Encoded, Base64.DEFAULT);

            // decodeByteArray returns null rather than throwing when the bytes are not an image,
            // so the caller still gets null.
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        } catch (Exception e) {
            LogUtil.e(e, "");
            return null;
        }
        return bitmap;
    }

    public static String bitmapToString(Bitmap bitmap){

        String pureBase64Encoded = null;
        try {
            ByteArrayOutputStream bStream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bStream);
            byte[] byteArray = bStream.toByteArray();
            // DEFAULT flags insert line breaks into long output, so the result is not a
            // single-line string.
            pureBase64Encoded = Base64.encodeToString(byteArray, Base64.DEFAULT);

        } catch (Exception e) {
            LogUtil.e(e, "");
            return null;
        }
        return pureBase64Encoded;
    }
}
