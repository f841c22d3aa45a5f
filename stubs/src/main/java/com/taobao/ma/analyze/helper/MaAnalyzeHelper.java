package com.taobao.ma.analyze.helper;

import com.google.zxing.BarcodeFormat;
import com.taobao.ma.common.result.MaType;
import com.taobao.ma.common.result.MaWapperResult;
import com.taobao.ma.decode.MaDecode;

/**
 * Stand-in for the Ma SDK's analysis helper: tells the kinds of the core's (MaDecode) results.
 */
public class MaAnalyzeHelper {

    public static boolean isBarCode(int type, int subType) {
        return type == MaDecode.TYPE_BAR;
    }

    /** China's drug supervision codes: 20 digits, the first an 8. */
    public static boolean isMedicineCode(String code) {
        return code != null && code.matches("8\\d{19}");
    }

    /** QR; EAN and UPC codes are products; other barcodes medicine or express codes. */
    public static MaType getMaType(MaWapperResult mwr) {
        if (mwr.type == MaDecode.TYPE_QR) {
            return MaType.QR;
        }
        switch (BarcodeFormat.values()[mwr.subType]) {
            case EAN_13:
            case EAN_8:
            case UPC_A:
            case UPC_E:
                return MaType.PRODUCT;
            default:
                return isMedicineCode(mwr.strCode) ? MaType.MEDICINE : MaType.EXPRESS;
        }
    }
}
