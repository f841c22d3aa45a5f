/*
 * Provides string helpers. It has emptiness checks that treat whitespace-only text as empty, and
 * HTML-to-text conversion through Android's Html. It also truncates text with an ellipsis or a
 * custom suffix, and checks names for ASCII letters, whitespace and CJK characters from U+4E00 to
 * U+9FA5 only.
 */
package com.alibaba.securitysdk.util;

import android.text.Html;

import com.taobao.verify.Verifier;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Description: String util
 * 
 */
public class StringUtils {

    /**
     * 空字符串常量
     */
    public static final String EMPTY = "";

    public StringUtils() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    /**
     * 非null且非空返回true，否则false
     * 
     * @return 非null且非空返回true，否则false
     */
    public static boolean isNotEmpty(String str) {
        // trim strips only characters at or below U+0020, so a string of spaces counts as empty
        // but a no-break space does not.
        return !(str == null || "".equals(str.trim()));
    }

    /**
     * null或空返回true，否则false
     * 
     * @return null或空返回true，否则false
     */
    public static boolean isEmpty(String str) {
        return str == null || "".equals(str.trim());
    }

    /**
     * 过滤掉html標籤
     * 
     * @param source
     * @return
     */
    @SuppressWarnings("deprecation")
    public static String filterHtml(String source, boolean filterReturn) {

        String result = "";
        if (source != null && !source.trim().equals("")) {
            // fromHtml parses the markup and toString drops the styling; null or blank input skips
            // parsing and returns the empty string.
            result = Html.fromHtml(source).toString();
           
            // With filterReturn false, every CR and LF is deleted, so separate lines run together;
            // true keeps them.
            if (!filterReturn) {
                result = result.replaceAll("\r|\n", "");
            }
        }
        return result;

    }

    public static String filterHtml(String source) {

        return filterHtml(source, false);
    }

    /**
     * 截取固定长度的字符串
     * 
     * @param num
     * @return
     */
    public static String subString(int num, String string) {
        // Below 3 there is no room for the three-dot suffix, so null is returned. Otherwise a
        // longer string keeps num-3 characters plus three dots, e.g. num 6 and abcdefgh give
        // abc...; shorter strings and null pass through.
        if (num < 3) {
            string = null;
        } else if (string != null && string.length() > num) {
            StringBuffer sb = new StringBuffer(string.subSequence(0, num - 3) + "");
            sb.append("...");
            string = sb.toString();
        }
        return string;
    }

    /**
     * 判断字符串是否为空
     * 
     * @param string
     * @return
     */
    public static boolean isBlank(String string) {
        if (string == null) {
            return true;
        } else if ("".equals(string.trim())) {
            return true;
        }
        return false;
    }

    /**
     * 截取固定长度的字符串并追加后缀
     * 
     * @param string
     * @param len {@code String} length
     * @param colon suffix
     * @return
     */
    public static String trimString(String string, int len, String colon) {

        // A single dot is the fallback result for a null or empty suffix, a len shorter than the
        // suffix, or a null string.
        String mString = ".";

        // 返回的固定符号是否为空
        if (colon == null || colon.length() <= 0) {

            return mString;
        }

        // 截取长度小于后缀长度时返回默认符号
        int signle = colon.length();

        if (len < signle) {
            return mString;
        }

        // 判断字符串是否为空
        if (string == null) {

            return mString;
        }

        // 截取的长度的字符串
        if (string.length() > len) {

            // Keeps len minus the suffix length characters and appends the suffix, so the result
            // is exactly len long. For example, len 5, suffix .. and abcdefg give abc..; strings
            // no longer than len return unchanged.
            StringBuffer sb = new StringBuffer(string.subSequence(0, len - signle) + "");

            sb.append(colon);

            mString = sb.toString();
        } else {
            mString = string;
        }

        return mString;
    }

    /**
     * 是否只包含字母、空白和汉字
     * 
     * @param name
     * @return
     */
    public static boolean checkName(String name) {
        // matches requires the whole string to fit, so an empty name fails, ab-c fails on the
        // hyphen, and a null name throws.
        String regexStrs = "^[a-zA-Z\\s\\u4E00-\\u9FA5]+$";
        Pattern p = Pattern.compile(regexStrs);
        Matcher m = p.matcher(name);
        return m.matches();
    }
}
