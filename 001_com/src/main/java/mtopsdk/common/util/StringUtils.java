package mtopsdk.common.util;

import java.util.Locale;

/**
 * 字符串工具类
 */
public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * True for null, empty and whitespace-only strings.
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    /**
     * Joins the parts with "$" and lowercases them, e.g. ("Foo.Bar", "1.0") gives "foo.bar$1.0";
     * null when any part is blank.
     */
    public static String concatStr2LowerCase(String... parts) {
        if (parts == null || parts.length == 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (isBlank(part)) {
                return null;
            }
            sb.append(sb.length() == 0 ? "" : "$").append(part);
        }
        return sb.toString().toLowerCase(Locale.US);
    }

    /**
     * Splits by the regular expression; null for a blank string.
     */
    public static String[] splitString(String str, String regex) {
        if (isBlank(str) || regex == null) {
            return null;
        }
        return str.split(regex);
    }
}
