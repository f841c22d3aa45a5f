package com.taobao.ma.common;

/**
 * 扫码SDK版本定义类
 */
public class Version {
    /**
     * 扫码SDK版本号
     */
	public static final String SDK_VERSION_CODE="1.2.6";
}
