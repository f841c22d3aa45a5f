package com.taobao.ma.qr.parser;

import com.taobao.ma.common.result.MaResult;
import com.taobao.ma.common.result.MaWapperResult;
import com.taobao.ma.parser.MaParSer;

/**
 * Stand-in for the Ma SDK's 4G code parser. That kind is the maker's own, which the stand-in core
 * (MaDecode) cannot read, so there is never a result of it to claim.
 */
public class Ma4GParSer extends MaParSer {

    @Override
    public MaResult decode(MaWapperResult mwr) {
        return null;
    }
}
