package com.sina.weibo.sdk.api;

/**
 * Stand-in for the Sina Weibo SDK's text part of a message (the Weibo SDK is served by no
 * registry).
 */
public class TextObject {
    public String text;
}
