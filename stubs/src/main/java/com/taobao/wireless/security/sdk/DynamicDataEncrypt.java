package com.taobao.wireless.security.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.taobao.wireless.security.sdk.dynamicdataencrypt.IDynamicDataEncryptComponent;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the security SDK's dynamic encryption: AES-128/CBC with a key made on first use and
 * kept in the app's private preferences; the cipher text is Base64 of the IV and the encrypted
 * UTF-8 text.
 */
class DynamicDataEncrypt implements IDynamicDataEncryptComponent {

    private final SharedPreferences mPrefs;

    DynamicDataEncrypt(Context context) {
        mPrefs = context.getSharedPreferences("SecurityGuardDDE", Context.MODE_PRIVATE);
    }

    private synchronized SecretKeySpec key() {
        String stored = mPrefs.getString("key", null);
        if (stored == null) {
            byte[] raw = new byte[16];
            new SecureRandom().nextBytes(raw);
            stored = Base64.encodeToString(raw, Base64.NO_WRAP);
            mPrefs.edit().putString("key", stored).commit();
        }
        return new SecretKeySpec(Base64.decode(stored, Base64.NO_WRAP), "AES");
    }

    @Override
    public String dynamicEncrypt(String plain) {
        if (plain == null) {
            return null;
        }
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key(), new IvParameterSpec(iv));
            byte[] enc = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[16 + enc.length];
            System.arraycopy(iv, 0, out, 0, 16);
            System.arraycopy(enc, 0, out, 16, enc.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String dynamicDecrypt(String cipherText) {
        try {
            byte[] in = Base64.decode(cipherText, Base64.DEFAULT);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key(), new IvParameterSpec(in, 0, 16));
            return new String(cipher.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
