package com.bytedance.ies.utility;

/** Null-safe string equality: two nulls are equal. */
public class IesStringUtils {

    public static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
