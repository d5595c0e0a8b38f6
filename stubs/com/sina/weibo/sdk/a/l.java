package com.sina.weibo.sdk.a;

import java.util.UUID;

/**
 * Stand-in for the Sina Weibo SDK's utility that makes unique ids (the Weibo SDK is served by no
 * registry).
 */
public class l {
    private l() {
    }

    /** A new unique id. */
    public static String a() {
        return UUID.randomUUID().toString();
    }
}
