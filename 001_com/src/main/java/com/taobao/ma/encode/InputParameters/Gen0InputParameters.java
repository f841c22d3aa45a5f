/*
 * Input for type-0 code encoding: content, output size, margin, and optional hidden data. The
 * constructors fill the inherited fields, and isLegal adds a margin range check to the parent's
 * checks. calcMargin searches for a margin that lets the output size divide evenly into the module
 * grid.
 */
package com.taobao.ma.encode.InputParameters;

import com.taobao.ma.common.constants.EncodeType;

public class Gen0InputParameters extends MaEncodeInputParameters {
	private static final int MAX_MARGIN = 20;
	public int margin;
	public String hiddenData;

	public Gen0InputParameters(int _qrSize, int _margin, String content,
			int _version) {
		type = EncodeType.encodeGen0;
		publicData = content;
		qrSize = _qrSize;
		margin = _margin;
		version = _version;
	}

	/**
	 * Unlike the first constructor, this one leaves version at its inherited value.
	 */
	public Gen0InputParameters(int _qrSize, String content) {

		type = EncodeType.encodeGen0;
		publicData = content;
		qrSize = _qrSize;
		margin = 0;
	}

	public Gen0InputParameters(int _qrSize, String content, String _hidden) {
		type = EncodeType.encodeGen0;
		
		hiddenData =_hidden;
		publicData = content;
		qrSize = _qrSize;
		margin = 0;
	}

	/**
	 * 计算使二维码尺寸能被整除的边距
	 * 
	 * @param version
	 * @param _qrSize
	 * @return margin，找不到时返回-1
	 */
	private int calcMargin(int version, int _qrSize) {
		int __dim;
		int __margin;
		int aa;
		int cc;

		// Module count per side for a given version, e.g. version 1 gives 21.
		__dim = version * 4 + 17;

		aa = _qrSize / __dim;
		cc = _qrSize % __dim;

		if (cc == 0) {
			return 0; // margin 是0
		} else {
			// Tries margins 0 to 20 on each side, e.g. size 200 at version 1: 200 % 21, 200 % 23
			// and 200 % 25 are tried, and 25 divides evenly, so 2 is returned.
			for (int i = 0; i <= MAX_MARGIN; i++) {
				__margin = i;
				int _mod = _qrSize % (__margin * 2 + __dim);
				if (_mod == 0) {
					return __margin;
				}
			}
			return -1;
		}
	}

	@Override
	public boolean isLegal() {
		if (!super.isLegal()) {
			return false;
		}
		// Uses the same 0 to 20 bound as MAX_MARGIN.
		if (margin > 20 || margin < 0) {
			return false;
		}

		return true;

	}
}
