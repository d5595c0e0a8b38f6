package com.sina.weibo.sdk.api;

/**
 * Stand-in for the Sina Weibo SDK's multi-part message (the Weibo SDK is served by no registry;
 * the app names its classes by these short names): a text, an image and a web page.
 */
public class i {
    public TextObject a;
    public ImageObject b;
    public WebpageObject c;
}
