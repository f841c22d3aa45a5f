package com.taobao.ma.util;

/**
 * Stand-in for the Ma SDK's string utilities.
 */
public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
