/*
 * Two null-tolerant checks on character sequences; isBlank reuses isEmpty and then looks for any
 * character that is not whitespace.
 */
package com.alibaba.dt.op.lang.util;

/**
 * <p>
 * 字符串工具
 * </p>
 */
public class StringUtil {

    private StringUtil() {

    }

    /**
     * @return true = null 或长度为 0
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * @return true = null、长度为 0 或只含空白字符
     */
    public static boolean isBlank(CharSequence str) {
        if (isEmpty(str)) {
            return true;
        }
        // Returns at the first non-whitespace character, so " a " gives false after two checks;
        // only input made of whitespace alone reaches the end.
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
