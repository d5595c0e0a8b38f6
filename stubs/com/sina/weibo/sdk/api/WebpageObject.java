package com.sina.weibo.sdk.api;

/**
 * Stand-in for the Sina Weibo SDK's web page part of a message (the Weibo SDK is served by no
 * registry): the page's link, title, description, thumbnail and the post's default text.
 */
public class WebpageObject {
    public String identify;
    public String title;
    public String description;
    public byte[] thumbData;
    public String actionUrl;
    public String defaultText;
}
