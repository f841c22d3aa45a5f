/*
 * Converts between bytes and lowercase hex text, two digits per byte.
 */
package com.alibaba.securitysdk.util;

public class ConvertRadixUtil {

	public static String bytes2Hex(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			// & 0xff turns a negative byte into 0..255, so -1 prints as ff.
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}

	/**
	 * Throws NumberFormatException on a non-hex digit or an odd length.
	 */
	public static byte[] hex2Bytes(String hex) {
		if (hex.length() % 2 != 0) {
			throw new NumberFormatException("odd hex length");
		}
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			// Values up to 255 are cast to byte, so "ff" becomes -1.
			bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
		}
		return bytes;
	}
}
