package com.taobao.ma.parser;

import com.taobao.ma.common.result.MaResult;
import com.taobao.ma.common.result.MaWapperResult;

/**
 * Stand-in for the Ma SDK's result parser base: a parser turns the decoding core's raw result
 * into a MaResult, or gives null for a kind of code that is not its own.
 */
public abstract class MaParSer {

    public abstract MaResult decode(MaWapperResult mwr);
}
