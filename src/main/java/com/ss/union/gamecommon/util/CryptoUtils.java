/*
 * encrypt and decrypt are inverses. encrypt prepends a fresh 16-byte IV to the cipher text and
 * Base64-encodes the result without line breaks; decrypt splits the first 16 bytes back off as the
 * IV. Because the IV is random, the same text and key give different output on each call. Both
 * methods return null instead of throwing.
 */
package com.ss.union.gamecommon.util;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC with a random IV; the AES key is the first 16 bytes of SHA-256 of the caller's key.
 * Stored form: Base64 of IV followed by the cipher text.
 */
public class CryptoUtils {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    private static SecretKeySpec keyOf(String key) throws Exception {
        // SHA-256 yields 32 bytes and copyOf keeps 16, giving an AES-128 key, so a key string of
        // any length maps to a valid key.
        byte[] digest = MessageDigest.getInstance("SHA-256").digest((key == null ? "" : key).getBytes("UTF-8"));
        return new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
    }

    /**
     * null when text is null or encryption fails.
     */
    public static String encrypt(String text, String key) {
        if (text == null) {
            return null;
        }
        try {
            // 16 bytes is the AES block size. CBC needs a new IV for every message, and it is
            // stored in the clear because decrypt needs it.
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, keyOf(key), new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(text.getBytes("UTF-8"));
            // Example: 5 bytes of text pad to one 16-byte block, so out is 32 bytes and the Base64
            // string is 44 characters.
            byte[] out = new byte[iv.length + encrypted.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * null when the text is empty, not in the stored form, or made with another key.
     */
    public static String decrypt(String encrypted, String key) {
        if (StringUtils.isEmpty(encrypted)) {
            return null;
        }
        try {
            byte[] data = Base64.decode(encrypted, Base64.NO_WRAP);
            // A valid value holds the IV plus at least one cipher block, so 16 bytes or fewer
            // cannot contain cipher text.
            if (data.length <= 16) {
                return null;
            }
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, keyOf(key), new IvParameterSpec(data, 0, 16));
            // A wrong key usually fails the padding check and ends in the catch, which returns
            // null.
            return new String(cipher.doFinal(data, 16, data.length - 16), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }
}
