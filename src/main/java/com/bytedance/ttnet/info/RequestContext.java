package com.bytedance.ttnet.info;

/** Which try of a request this is: index among the hosts tried, and among the HTTP retries. */
public class RequestContext {

    public int index;
    public int httpIndex;
}
