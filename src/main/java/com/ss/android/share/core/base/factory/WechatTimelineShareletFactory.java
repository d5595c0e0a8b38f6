/*
 * Reuses WechatShareletFactory and its message building unchanged, changing only the send scene
 * from a chat session to the timeline.
 */
package com.ss.android.share.core.base.factory;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

/**
 * Makes the WeChat sharelet that posts to Moments.
 */
public class WechatTimelineShareletFactory extends WechatShareletFactory {
    public WechatTimelineShareletFactory() {
        super(SendMessageToWX.Req.WXSceneTimeline);
    }
}
