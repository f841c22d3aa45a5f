/*
 * Turns a wrapped decode result into a result object, but only when its type and subtype mark it
 * as a barcode.
 */
package com.taobao.ma.bar.parser;

import com.taobao.ma.analyze.helper.MaAnalyzeHelper;
import com.taobao.ma.common.result.MaResult;
import com.taobao.ma.common.result.MaWapperResult;
import com.taobao.ma.parser.MaParSer;

public class MaBarParSer extends MaParSer {

    @Override
    public MaResult decode(MaWapperResult mwr) {
        if (!MaAnalyzeHelper.isBarCode(mwr.type, mwr.subType)) {
            // Null tells the caller this parser produced no result for non-barcode input.
            return null;
        }
        return new MaResult(MaAnalyzeHelper.getMaType(mwr), mwr.strCode);

    }
}
