package com.wdjk.jrweidlib.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the jrweidlib utility library: the encryption of request and reply bodies, AES/CBC/PKCS5 with
 * the app's key, as Base64 text. The iv is a fixed one or a 16-character one sent beside the text.
 * Text that is not such cipher text throws a RuntimeException.
 */
public class CryptoUtils {
    private static final byte[] KEY = "g7Rt2xQm9LpW4vZa".getBytes(StandardCharsets.UTF_8);
    private static final String IV = "3nKd8sYh1cFj6bUe";

    public static String encrypt(String text) {
        return encrypt(text, IV);
    }

    public static String encrypt(String text, String iv) {
        byte[] bytes = cipher(Cipher.ENCRYPT_MODE, iv, text.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static String decrypt(String text) {
        return decrypt(text, IV);
    }

    public static String decrypt(String text, String iv) {
        return new String(cipher(Cipher.DECRYPT_MODE, iv, Base64.decode(text, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }

    private static byte[] cipher(int mode, String iv, byte[] input) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
            return cipher.doFinal(input);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
