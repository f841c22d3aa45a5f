// Stand-in for the login SDK's string helpers.
package com.ali.user.mobile.utils;

public class StringUtil {
    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
