package com.sina.weibo.sdk.api.a;

import com.sina.weibo.sdk.api.i;

/**
 * Stand-in for the Sina Weibo SDK's request that sends a multi-part message (the Weibo SDK is
 * served by no registry): a transaction id and the message.
 */
public class f {
    public String a;
    public i b;
}
