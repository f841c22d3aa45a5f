/*
 * Checks barcode and QR decoding through MaAnalyzeAPI, and the rules for QR encoding input, on
 * frames the tests build themselves. Codes are drawn as bitmaps by MaUtil.encodeMa or ZXing's
 * MultiFormatWriter. yuv turns them into grey NV21 YuvImage frames, which are decoded with an
 * array of MaType values that limits what may come back. Before each test the parsers that turn
 * raw decoder results into typed results are registered. Tests then check the result's type and
 * text, or null when the code lies outside the region or is of a type not asked for.
 */
package com.taobao.ma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;

import com.alibaba.dt.cloudbi.sharelibrary.util.MaUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.taobao.ma.analyze.api.MaAnalyzeAPI;
import com.taobao.ma.bar.parser.MaBarParSer;
import com.taobao.ma.common.result.MaResult;
import com.taobao.ma.common.result.MaType;
import com.taobao.ma.common.result.MaWapperResult;
import com.taobao.ma.decode.MaDecode;
import com.taobao.ma.encode.InputParameters.MaEncodeInputParameters;
import com.taobao.ma.encode.api.MaEncodeAPI;
import com.taobao.ma.qr.parser.Ma4GParSer;
import com.taobao.ma.qr.parser.MaGen3ParSer;
import com.taobao.ma.qr.parser.MaQrParSer;
import com.taobao.ma.qr.parser.MaTBAntiFakeParSer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MaCodeTest {

    /**
     * Every type the tests expect, so filtering only matters where a test passes a narrower array.
     */
    private static final MaType[] ALL = {MaType.QR, MaType.PRODUCT, MaType.EXPRESS,
            MaType.MEDICINE, MaType.GEN3, MaType.TB_ANTI_FAKE};

    @Before
    public void registerParsers() {
        // As the scan screen does before each frame.
        MaAnalyzeAPI.registerResultParser(new MaBarParSer());
        MaAnalyzeAPI.registerResultParser(new MaQrParSer());
        MaAnalyzeAPI.registerResultParser(new MaTBAntiFakeParSer());
        MaAnalyzeAPI.registerResultParser(new Ma4GParSer());
        MaAnalyzeAPI.registerResultParser(new MaGen3ParSer());
    }

    @Test
    public void sharedTextComesBackFromItsQrCode() {
        // More than version 4 (the one MaUtil asks for) holds, so a larger version is taken.
        String text = "kmd://openSite?siteId=8a4c2f1e&dashboardId=77&dashboardName=销售日报-华东区-2018年第三季度汇总";
        // The bitmap comes back at the requested 330 pixels wide whatever QR version the long text
        // needs.
        Bitmap bitmap = MaUtil.encodeMa(text, 330);
        assertEquals(330, bitmap.getWidth());

        // The frame is exactly as wide as the bitmap, and the null region makes the whole frame
        // searched.
        MaResult result = MaAnalyzeAPI.decode(yuv(bitmap, bitmap.getWidth()), null, ALL);
        assertEquals(MaType.QR, result.getType());
        assertEquals(text, result.getText());
    }

    @Test
    public void productBarcodeIsReadThroughTheBarParser() {
        // An EAN-13 code drawn 400 by 100 by barcode() comes back as PRODUCT with its digits.
        MaResult result = MaAnalyzeAPI.decode(barcode(BarcodeFormat.EAN_13, "4006381333931"), null, ALL);
        assertEquals(MaType.PRODUCT, result.getType());
        assertEquals("4006381333931", result.getText());
    }

    @Test
    public void resultsGoByTypeToTheirParserAndOnlyAskedTypesCome() {
        // Two CODE_128 codes with different contents come back as MEDICINE and EXPRESS, so the
        // type depends on the text and not only on the symbology.
        assertEquals(MaType.MEDICINE, MaAnalyzeAPI.decode(
                barcode(BarcodeFormat.CODE_128, "81234567890123456789"), null, ALL).getType());
        assertEquals(MaType.EXPRESS, MaAnalyzeAPI.decode(
                barcode(BarcodeFormat.CODE_128, "SF1234567890"), null, ALL).getType());
        // Asking only for MEDICINE hides the EXPRESS result, and asking only for PRODUCT hides a
        // QR code: decode returns null.
        assertNull(MaAnalyzeAPI.decode(barcode(BarcodeFormat.CODE_128, "SF1234567890"), null,
                new MaType[]{MaType.MEDICINE}));
        Bitmap qr = MaUtil.encodeMa("hello", 200);
        assertNull(MaAnalyzeAPI.decode(yuv(qr, qr.getWidth()), null, new MaType[]{MaType.PRODUCT}));

        // Hand-built raw results, where each parser returns null for a result from the other
        // decoder type.
        MaWapperResult qrResult = new MaWapperResult(MaDecode.TYPE_QR, BarcodeFormat.QR_CODE.ordinal(), "x");
        MaWapperResult barResult = new MaWapperResult(MaDecode.TYPE_BAR, BarcodeFormat.EAN_13.ordinal(), "x");
        assertNull(new MaBarParSer().decode(qrResult));
        assertNull(new MaQrParSer().decode(barResult));
    }

    @Test
    public void encodeInputMustBeLegal() {
        MaEncodeInputParameters params = new MaEncodeInputParameters();
        params.publicData = "x";
        params.qrSize = 100;
        params.version = 40;
        // Version 40 passes and 41 fails, and encodeMa2 returns null for parameters that fail
        // isLegal.
        assertTrue(params.isLegal());
        params.version = 41;
        assertFalse(params.isLegal());
        assertNull(MaEncodeAPI.encodeMa2(params));
        params.version = 0;
        params.qrSize = 0;
        // A zero size is refused; version stays 0 through the last check.
        assertFalse(params.isLegal());
        params.qrSize = 100;
        params.publicData = "";
        assertFalse(params.isLegal());
    }

    @Test
    public void decodeLooksOnlyInsideTheRegionClippedToTheImage() {
        Bitmap qr = MaUtil.encodeMa("region", 200);
        YuvImage image = yuv(qr, 400); // the code in the left half, white on the right
        // The 400-wide frame holds the 200 by 200 code at x 0 to 199, so the right half from 200
        // to 400 is white and yields null.
        assertNull(MaAnalyzeAPI.decode(image, new Rect(200, 0, 400, 200), ALL));
        // A rectangle whose right edge lies left of its left edge finds nothing.
        assertNull(MaAnalyzeAPI.decode(image, new Rect(150, 0, 100, 200), ALL)); // right < left
        // A region past every edge still works: clipped to the 400 by 200 frame it becomes
        // 0,0,220,200, which covers the whole code.
        assertEquals("region", MaAnalyzeAPI.decode(image, new Rect(-50, -50, 220, 260), ALL).getText());
    }

    private static YuvImage barcode(BarcodeFormat format, String contents) {
        try {
            // ZXing returns a 400 by 100 matrix in which true marks a black pixel.
            BitMatrix matrix = new MultiFormatWriter().encode(contents, format, 400, 100);
            Bitmap bitmap = Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888);
            for (int y = 0; y < 100; y++) {
                for (int x = 0; x < 400; x++) {
                    bitmap.setPixel(x, y, matrix.get(x, y) ? 0xff000000 : 0xffffffff);
                }
            }
            return yuv(bitmap, 400);
        } catch (Exception e) {
            // Encoding errors fail the test at once instead of being declared by every caller.
            throw new AssertionError(e);
        }
    }

    /** NV21 frame of the given width: the bitmap at its left, white beyond it, no colour. */
    private static YuvImage yuv(Bitmap bitmap, int width) {
        int height = bitmap.getHeight();
        // NV21 is a full-size luma plane followed by interleaved chroma of half that size: for 400
        // by 100 that is 40000 plus 20000 bytes.
        byte[] nv21 = new byte[width * height * 3 / 2];
        // Luma 0xff makes every pixel white, including the columns beyond the bitmap.
        java.util.Arrays.fill(nv21, (byte) 0xff);
        // Chroma 128 is the neutral value, leaving the image without colour.
        java.util.Arrays.fill(nv21, width * height, nv21.length, (byte) 128);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                // The low byte is the blue channel, and for the pure black and white pixels
                // barcode() writes it equals the brightness, 0 or 255.
                nv21[y * width + x] = (byte) (bitmap.getPixel(x, y) & 0xff);
            }
        }
        // With no strides given, each luma row is taken as width bytes, matching how the array was
        // filled.
        return new YuvImage(nv21, ImageFormat.NV21, width, height, null);
    }
}
