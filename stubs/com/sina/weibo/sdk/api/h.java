package com.sina.weibo.sdk.api;

/**
 * Stand-in for the Sina Weibo SDK's single-part message (the Weibo SDK is served by no registry;
 * the app names its classes by these short names): one web page or image part.
 */
public class h {
    /** A WebpageObject or an ImageObject. */
    public Object a;
}
