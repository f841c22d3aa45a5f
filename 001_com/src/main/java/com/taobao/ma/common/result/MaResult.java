/*
 * Pairs a decode type with its text; both are fixed at construction and never change.
 */
package com.taobao.ma.common.result;

/**
 * 扫码结果类
 * 
 *
 */
public class MaResult {

	/**解码类型*/
	private final MaType type;
	
	/**解析后的文本*/
	private final String text;
	
	public MaResult(MaType type, String text) {
		super();
		this.type = type;
		this.text = text;
	}

	public MaType getType() {
		return type;
	}

	public String getText() {
		return text;
	}
	
	@Override
	public String toString() {
		return "MaResult [type=" + type + ", text=" + text + "]";
	}
}
