/*
 * Holds the barcode tracking key and the two base URLs; the debug flag selects the staging one.
 */
package com.taobao.ma.bar.common.constants;

/**
 * 条码常量
 *
 */
public class MaBarConstants {
    /** UT参数key */
    public static final String UT_PARAM_KEY_BARCODE                   = "barcode";
    public static final String BARCODE_SHOPPING_URL_WAP = "http://h5.staging.qrbuy.example/qrbuy/sdk.html";
    public static final String BARCODE_SHOPPING_URL_OL = "http://h5.qrbuy.example/qrbuy/sdk.html";

}
