/*
 * Stateless string helpers; the only constant, XOR_KEY, is the one-byte key that decryptWithXor
 * applies to every decoded byte.
 */
package com.bytedance.common.utility;

import java.util.Locale;

/**
 * String helpers used across the app: empty checks, null-safe equality, human-readable byte
 * counts, and the small transforms that ad tracking and pay requests need.
 */
public class StringUtils {

    private static final int XOR_KEY = 5;

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** Null-safe equality: two nulls are equal. */
    public static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /** Formats a byte count as B, KB, MB or GB with one decimal. */
    public static String bytesToHuman(long bytes) {
        // Below 1024, negative counts included, the bare number is shown, as in "512B".
        if (bytes < 1024) {
            return bytes + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = bytes;
        // unit starts at -1 because the loop always runs at least once here: 1536 divides once to
        // 1.5 with unit 0, giving "1.5KB"; 1048576 gives "1.0MB". Larger values stay in TB.
        int unit = -1;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f%s", value, units[unit]);
    }

    /** Marks an ad's click-tracking URL with the time of the click. */
    public static String handleAdClickTrackUrl(String url) {
        if (isEmpty(url)) {
            return url;
        }
        // Adds a query parameter, joined with & when the URL already has a ?, so "a/b?x=1" becomes
        // "a/b?x=1&click_ts=" followed by the current milliseconds.
        return url + (url.indexOf('?') >= 0 ? "&" : "?") + "click_ts=" + System.currentTimeMillis();
    }

    /**
     * Decodes a request that the server sends as hex of its bytes each XOR-ed with a one-byte key.
     * Returns the input unchanged when it is not such a hex string.
     */
    public static String decryptWithXor(String encoded) {
        // Each byte takes two hex digits, so an odd length cannot be such input and is returned as
        // is; a non-hex pair makes parseInt throw, which also returns the input.
        if (isEmpty(encoded) || encoded.length() % 2 != 0) {
            return encoded;
        }
        try {
            byte[] bytes = new byte[encoded.length() / 2];
            for (int i = 0; i < bytes.length; i++) {
                int b = Integer.parseInt(encoded.substring(i * 2, i * 2 + 2), 16);
                bytes[i] = (byte) (b ^ XOR_KEY);
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            return encoded;
        }
    }
}
