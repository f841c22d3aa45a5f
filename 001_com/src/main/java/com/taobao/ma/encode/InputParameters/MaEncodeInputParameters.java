/*
 * Plain holder of encode inputs, filled field by field and checked with isLegal before use.
 */
package com.taobao.ma.encode.InputParameters;

/**
 * 编码输入参数
 *
 */
public class MaEncodeInputParameters {
	/** 二维码的最大版本 */
	private static final int MAX_VERSION = 40;

	/** 编码类型，见EncodeType */
	public int type;
	/** 码中的文本 */
	public String publicData;
	/** 码图边长(像素) */
	public int qrSize;
	/** 二维码版本，0表示按文本长度选择 */
	public int version;

	/**
	 * 文本非空、边长为正、版本在0到40之间时参数合法
	 */
	public boolean isLegal() {
		// Only length is tested, so a text of spaces still passes.
		return publicData != null && publicData.length() > 0 && qrSize > 0
				&& version >= 0 && version <= MAX_VERSION;
	}
}
