/*
 * Computes the lower-case hex MD5 of a string. The 16 digest bytes always give exactly 32
 * characters.
 */
package com.taobao.orange.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

    /**
     * @return the lower-case hex MD5 of the UTF-8 bytes of text
     */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // The 0xf masks drop the sign extension of negative bytes: byte 0xA3 gives the
                // digits a then 3.
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // Every Java platform must provide MD5 and UTF-8, so this is not expected. A null text
            // throws earlier, at getBytes.
            throw new IllegalStateException(e);
        }
    }
}
