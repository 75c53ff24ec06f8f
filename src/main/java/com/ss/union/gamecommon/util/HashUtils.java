/*
 * Turns bytes or UTF-8 text into a 32-character lower-case hex MD5 digest, and folds field hashes
 * into a running hashCode value. Null stands both for null input and for a failed digest.
 */
package com.ss.union.gamecommon.util;

import java.security.MessageDigest;

/**
 * MD5 digests as lower-case hex, and a hash combiner for hashCode().
 */
public class HashUtils {
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    public static String hash(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            char[] out = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                // The high nibble comes first, so byte 0xA5 gives 'a' then '5'; the mask after the
                // shift drops the sign bits that a negative byte carries.
                out[i * 2] = HEX[(digest[i] >> 4) & 0x0f];
                out[i * 2 + 1] = HEX[digest[i] & 0x0f];
            }
            return new String(out);
        } catch (Exception e) {
            return null;
        }
    }

    public static String hash(String text) {
        if (text == null) {
            return null;
        }
        try {
            return hash(text.getBytes("UTF-8"));
        } catch (Exception e) {
            return null;
        }
    }

    public static int hashCode(int seed, Object o) {
        // Chain calls from a start seed, as in hashCode(hashCode(17, a), b); a null field adds 0.
        return seed * 37 + (o != null ? o.hashCode() : 0);
    }
}
