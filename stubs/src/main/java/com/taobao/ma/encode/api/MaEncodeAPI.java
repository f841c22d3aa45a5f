package com.taobao.ma.encode.api;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.taobao.ma.common.constants.EncodeType;
import com.taobao.ma.encode.InputParameters.Gen0InputParameters;
import com.taobao.ma.encode.InputParameters.MaEncodeInputParameters;

import java.util.EnumMap;
import java.util.Map;

/**
 * Stand-in for the Ma SDK's encoder (a native library in the SDK). Plain QR codes (Gen0) are
 * made by zxing: qrSize pixels square, margin in modules, the version as the least one (a larger
 * one where the text needs it). The maker's own kinds (Gen1 to Gen3, BW) are not made.
 */
public class MaEncodeAPI {

    /** The QR code's bitmap, or null for illegal parameters, another kind, or too much text. */
    public static Bitmap encodeMa2(MaEncodeInputParameters params) {
        if (params == null || !params.isLegal() || params.type != EncodeType.encodeGen0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, params instanceof Gen0InputParameters ? ((Gen0InputParameters) params).margin : 0);
        BitMatrix matrix = null;
        if (params.version > 0) {
            hints.put(EncodeHintType.QR_VERSION, params.version);
            matrix = encode(params, hints);
            hints.remove(EncodeHintType.QR_VERSION);
        }
        if (matrix == null) {
            matrix = encode(params, hints);
        }
        if (matrix == null) {
            return null;
        }
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    private static BitMatrix encode(MaEncodeInputParameters params, Map<EncodeHintType, Object> hints) {
        try {
            return new QRCodeWriter().encode(params.publicData, BarcodeFormat.QR_CODE, params.qrSize, params.qrSize, hints);
        } catch (WriterException e) {
            return null;
        }
    }
}
