package com.taobao.ma.qr.parser;

import com.taobao.ma.common.result.MaResult;
import com.taobao.ma.common.result.MaType;
import com.taobao.ma.common.result.MaWapperResult;
import com.taobao.ma.decode.MaDecode;
import com.taobao.ma.parser.MaParSer;

/**
 * Stand-in for the Ma SDK's QR code parser: claims QR codes, passing their text on unchanged.
 */
public class MaQrParSer extends MaParSer {

    @Override
    public MaResult decode(MaWapperResult mwr) {
        if (mwr.type != MaDecode.TYPE_QR) {
            return null;
        }
        return new MaResult(MaType.QR, mwr.strCode);
    }
}
