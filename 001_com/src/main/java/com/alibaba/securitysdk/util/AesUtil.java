/*
 * Encrypts and decrypts text with AES-128 in CBC mode, using a fresh random IV for each
 * encryption, stored in front of the cipher text. getRawKey makes the 16-byte key that both
 * encodeText and decodeText need. decodeText reads the IV back from the first 16 bytes.
 */
package com.alibaba.securitysdk.util;

import android.util.Base64;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128 (CBC, PKCS5) for the umid store: the cipher text is Base64 of a random IV followed by
 * the encrypted UTF-8 text.
 */
public class AesUtil {

	public static byte[] getRawKey() {
		try {
			KeyGenerator kg = KeyGenerator.getInstance("AES");
			kg.init(128, new SecureRandom());
			return kg.generateKey().getEncoded();
		} catch (Exception e) {
			// Checked errors are rethrown unchecked.
			throw new IllegalStateException(e);
		}
	}

	public static String encodeText(byte[] key, String text) throws Exception {
		byte[] iv = new byte[16];
		new SecureRandom().nextBytes(iv);
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
		byte[] enc = cipher.doFinal(text.getBytes("UTF-8"));
		// Example: a 5-byte text pads to one 16-byte block, so out is 32 bytes, or 44 Base64
		// characters.
		byte[] out = new byte[iv.length + enc.length];
		System.arraycopy(iv, 0, out, 0, iv.length);
		System.arraycopy(enc, 0, out, iv.length, enc.length);
		return Base64.encodeToString(out, Base64.NO_WRAP);
	}

	public static String decodeText(byte[] key, String cipherText) throws Exception {
		byte[] in = Base64.decode(cipherText, Base64.NO_WRAP);
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(in, 0, 16));
		// Input shorter than 16 decoded bytes throws rather than returning text.
		return new String(cipher.doFinal(in, 16, in.length - 16), "UTF-8");
	}
}
