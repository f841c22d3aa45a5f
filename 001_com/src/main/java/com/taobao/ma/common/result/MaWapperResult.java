/*
 * Immutable carrier of one decoder hit. Its constructor sets the fields once, and parsers only
 * read them.
 */
package com.taobao.ma.common.result;

/**
 * 解码核心给出的原始结果，由注册的解析器(MaParSer)转成MaResult
 *
 */
public class MaWapperResult {

	/** 码的大类(二维码或条码) */
	public final int type;

	/** 大类下的码制 */
	public final int subType;

	/** 解出的文本 */
	public final String strCode;

	public MaWapperResult(int type, int subType, String strCode) {
		this.type = type;
		this.subType = subType;
		this.strCode = strCode;
	}
}
