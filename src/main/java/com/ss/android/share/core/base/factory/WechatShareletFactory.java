/*
 * Builds WeChat sharelets bound to one send scene. The public constructor picks the chat-session
 * scene, and subclasses pass another scene to the protected one. create() hands the application
 * context, the WeChat app id and the scene to MessageShare. Its createMessage turns a ShareChannel
 * into the WXMediaMessage that WechatShare sends.
 */
package com.ss.android.share.core.base.factory;

import android.content.Context;
import android.text.TextUtils;

import com.ss.android.share.base.ShareContext;
import com.ss.android.share.sdk.model.ShareChannel;
import com.ss.android.share.wechat.WechatShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

/**
 * Makes the WeChat sharelet that sends to a chat.
 */
public class WechatShareletFactory implements ShareletFactory<WechatShare> {
    /**
     * The SendMessageToWX.Req scene that every sharelet from this factory is built with; it is
     * fixed at construction.
     */
    private final int scene;

    public WechatShareletFactory() {
        this(SendMessageToWX.Req.WXSceneSession);
    }

    protected WechatShareletFactory(int scene) {
        this.scene = scene;
    }

    @Override
    public WechatShare create(ShareContext context) {
        // Only the activity's application context reaches the sharelet, so the activity itself is
        // not passed to it.
        return new MessageShare(context.getActivity().getApplicationContext(), context.getWeixinAppId(), scene);
    }

    /**
     * Sends a share as a picture when it is image-only, as plain text when it is text-only, else as
     * a link to its page.
     */
    static class MessageShare extends WechatShare {
        MessageShare(Context appContext, String appId, int scene) {
            super(appContext, appId, scene);
        }

        @Override
        protected WXMediaMessage createMessage(ShareChannel channel) {
            WXMediaMessage message = new WXMediaMessage();
            // Image-only wins over every other case: only the image path goes in, and the text and
            // target URL are ignored.
            if (channel.isImageOnly()) {
                WXImageObject image = new WXImageObject();
                image.imagePath = channel.getImagePath();
                message.mediaObject = image;
            } else if (channel.isTextOnly() || TextUtils.isEmpty(channel.getTargetUrl())) {
                message.mediaObject = new WXTextObject(channel.getText());
            } else {
                message.mediaObject = new WXWebpageObject(channel.getTargetUrl());
            }
            // Title, description and thumbnail are copied for every kind of message, and stay null
            // where the channel has none.
            message.title = channel.getTitle();
            message.description = channel.getDescription();
            message.thumbData = channel.getThumbData();
            return message;
        }
    }
}
