package com.taobao.ma.common.result;

/**
 * 码的类型
 *
 */
public enum MaType {
	/** 二维码 */
	QR,
	/** 商品条码 */
	PRODUCT,
	/** 快递单条码 */
	EXPRESS,
	/** 药品监管码 */
	MEDICINE,
	/** 三代码 */
	GEN3,
	/** 淘宝防伪码 */
	TB_ANTI_FAKE
}
