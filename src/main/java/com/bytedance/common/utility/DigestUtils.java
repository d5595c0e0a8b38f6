/*
 * MD5 of a string's UTF-8 bytes as 32 lower-case hex digits; null for null input or any failure.
 */
package com.bytedance.common.utility;

import java.security.MessageDigest;

/** MD5 digests as lower-case hex. */
public class DigestUtils {

    public static String digest(String text) {
        if (text == null) {
            return null;
        }
        try {
            return hex(MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8")));
        } catch (Exception e) {
            return null;
        }
    }

    static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking each nibble undoes sign extension: byte 0xAB is -85, -85 >> 4 is -6, and -6
            // & 0xf is 0xa; a leading zero is kept, so 0x0A gives "0a".
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
