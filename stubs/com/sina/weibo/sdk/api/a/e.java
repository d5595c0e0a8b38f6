package com.sina.weibo.sdk.api.a;

import com.sina.weibo.sdk.api.h;

/**
 * Stand-in for the Sina Weibo SDK's request that sends a single-part message (the Weibo SDK is
 * served by no registry): a transaction id and the message.
 */
public class e {
    public String a;
    public h b;
}
