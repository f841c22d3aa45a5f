/*
 * Integer codes that select the encoding style recorded in encoder input parameters.
 */
package com.taobao.ma.common.constants;

/**
 *编码类型
 *
 */
public class EncodeType {
	
	public static final int encodeGen0 = 0;
	public static final int encodeGen1 = 1;
	public static final int encodeGen2 = 2;
	public static final int encodeGen3 = 3;
	public static final int encodeBW = 4;
}
