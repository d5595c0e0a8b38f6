/*
 * Sends webpage and image shares to WeChat through the WeChat open SDK. The constructor creates
 * and registers an IWXAPI for the app id. Both share methods check that WeChat is installed, build
 * a WXMediaMessage, and pass it to sendMessage, which tags the request with the scene given at
 * construction. Subclasses build the webpage message and this class builds the image one, and each
 * share returns sendReq's boolean result.
 */
package com.ss.android.share.wechat;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;

import com.ss.android.share.core.api.ImageSharelet;
import com.ss.android.share.core.api.WebpageSharelet;
import com.ss.android.share.sdk.model.ShareInfo;
import com.ss.android.share.sdk.model.ShareChannel;
import com.ss.android.share.platform.util.ShareUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

public abstract class WechatShare implements WebpageSharelet, ImageSharelet {
    private final IWXAPI api;
    private final String appId;
    private final int scene;

    protected abstract WXMediaMessage createMessage(ShareChannel shareChannel);

    /**
     * scene picks the WeChat destination for every request this instance sends, so one instance
     * serves one destination.
     */
    public WechatShare(Context appContext, String wxappId, int scene) {
        if (appContext == null) {
            throw new IllegalArgumentException("appContext is null");
        } else if (TextUtils.isEmpty(wxappId)) {
            throw new IllegalArgumentException("wxappId is empty");
        } else {
            this.appId = wxappId;
            // The true argument turns on the SDK's signature check, and registerApp runs before
            // any request can be sent.
            this.api = WXAPIFactory.createWXAPI(appContext, this.appId, true);
            this.api.registerApp(wxappId);
            this.scene = scene;
        }
    }

    public boolean isWechatInstalled() {
        return this.api.isWXAppInstalled();
    }

    /**
     * Returns false without sending when WeChat is not installed or when the subclass's
     * createMessage returns null.
     */
    @Override
    public boolean share(ShareChannel channel, Handler uiHandler) {
        boolean shareSuccess = false;
        if (isWechatInstalled()) {
            WXMediaMessage wxMessage = createMessage(channel);
            if (wxMessage != null) {
                shareSuccess = sendMessage(wxMessage);
            }
        }
        return shareSuccess;
    }

    @Override
    public boolean share(ShareInfo content, Handler uiHandler) {
        boolean shareSuccess = false;
        if (isWechatInstalled()) {
            WXMediaMessage wxMessage = createImageMessage(content);
            if (wxMessage != null) {
                shareSuccess = sendMessage(wxMessage);
            }
        }
        return shareSuccess;
    }

    /**
     * Title, description and thumbnail are copied as given. Returns null when the image path
     * cannot be decoded, which makes share return false.
     */
    protected WXMediaMessage createImageMessage(ShareInfo imageChannel) {
        WXMediaMessage message = new WXMediaMessage();
        message.title = imageChannel.getTitle();
        message.description = imageChannel.getDescription();
        message.thumbData = imageChannel.getThumbData();
        Bitmap bmp = ShareUtils.decodeBitmap(imageChannel.getImagePath());
        if (bmp == null) {
            return null;
        }
        // images under 10 MB are sent inline, larger ones by file path
        if (bmp.getByteCount() < 10485760L) {
            // getByteCount is the decoded pixel size, not the file size. For example, a 2000x1500
            // ARGB_8888 bitmap is 12,000,000 bytes, which is over 10485760, so it is sent by path.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The bitmap is re-encoded as JPEG at quality 100. Closing a ByteArrayOutputStream has
            // no effect, so its exception is ignored.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            byte[] imageData = baos.toByteArray();
            try {
                baos.close();
            } catch (Exception e) {
            }
            message.mediaObject = new WXImageObject(imageData);
            // The bitmap is recycled only after its bytes have been copied into imageData, because
            // the message keeps just the JPEG data.
            bmp.recycle();
        } else {
            WXImageObject wxImage = new WXImageObject();
            wxImage.imagePath = imageChannel.getImagePath();
            message.mediaObject = wxImage;
        }
        return message;
    }

    private boolean sendMessage(WXMediaMessage wxMessage) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.scene = this.scene;
        // The current time in milliseconds becomes the transaction string that identifies this
        // request.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = wxMessage;
        return this.api.sendReq(req);
    }
}
