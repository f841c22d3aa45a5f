package com.taobao.ma.decode;

import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.taobao.ma.ar.ARInputParam;
import com.taobao.ma.ar.ARResult;
import com.taobao.ma.common.result.MaType;
import com.taobao.ma.common.result.MaWapperResult;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the Ma SDK's native decoding core. QR codes and one-dimensional barcodes are read
 * by zxing; the maker's own kinds (Gen3 codes and markers, anti-fake codes) it cannot read.
 */
public class MaDecode {

    /** MaWapperResult.type of a QR code; its subType is the zxing BarcodeFormat's ordinal. */
    public static final int TYPE_QR = 0;
    /** MaWapperResult.type of a one-dimensional barcode; subType as for TYPE_QR. */
    public static final int TYPE_BAR = 1;

    /**
     * Looks for a code of the given types in the area of the luminance plane that leads the
     * YUV data; null if none is found.
     */
    public static MaWapperResult decode(byte[] yuv, int rowStride, int height, Rect area, MaType[] types) {
        Set<BarcodeFormat> formats = EnumSet.noneOf(BarcodeFormat.class);
        for (MaType type : types) {
            if (type == MaType.QR) {
                formats.add(BarcodeFormat.QR_CODE);
            } else if (type == MaType.PRODUCT) {
                formats.addAll(EnumSet.of(BarcodeFormat.EAN_13, BarcodeFormat.EAN_8,
                        BarcodeFormat.UPC_A, BarcodeFormat.UPC_E));
            } else if (type == MaType.EXPRESS) {
                formats.addAll(EnumSet.of(BarcodeFormat.CODE_128, BarcodeFormat.CODE_39));
            } else if (type == MaType.MEDICINE) {
                formats.add(BarcodeFormat.CODE_128);
            }
        }
        if (formats.isEmpty()) {
            return null;
        }
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(yuv, rowStride, height,
                area.left, area.top, area.width(), area.height(), false);
        try {
            Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
            BarcodeFormat format = result.getBarcodeFormat();
            return new MaWapperResult(format == BarcodeFormat.QR_CODE ? TYPE_QR : TYPE_BAR,
                    format.ordinal(), result.getText());
        } catch (ReaderException e) {
            return null;
        }
    }

    /** zxing keeps nothing between calls, so there is nothing to release. */
    public static void releaseStaticMemory() {
    }

    /** Gen3 markers are the maker's own kind, which this core cannot read: none is found. */
    public static ARResult detectGen3Markers(ARInputParam inputParam) {
        return null;
    }
}
