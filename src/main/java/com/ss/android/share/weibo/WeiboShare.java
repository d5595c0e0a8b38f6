/*
 * Shares webpages and images to Weibo with the Weibo SDK, using an API object that l.a returns for
 * the activity and app key. The ShareChannel overload runs only when isAppInstalled holds. When
 * api.b() is 10351 or above it sends text, a webpage, and an image if thumb data exists; otherwise
 * it sends the webpage alone. The ShareInfo overload sends only the image decoded from its path.
 * Every request carries the current time in milliseconds and goes out through api.a with the
 * stored activity.
 */
package com.ss.android.share.weibo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.a.f;
import com.sina.weibo.sdk.api.a.l;
import com.sina.weibo.sdk.api.h;
import com.sina.weibo.sdk.api.i;
import com.ss.android.share.core.api.ImageSharelet;
import com.ss.android.share.core.api.WebpageSharelet;
import com.ss.android.share.sdk.model.ShareInfo;
import com.ss.android.share.sdk.model.ShareChannel;
import com.ss.android.share.platform.util.ShareUtils;

public class WeiboShare implements WebpageSharelet, ImageSharelet {
    private final Activity activity;
    private final com.sina.weibo.sdk.api.a.d api;

    public WeiboShare(Activity activity, String appKey) {
        // The activity is kept because every send passes it to api.a.
        this.activity = activity;
        this.api = l.a(activity, appKey);
        this.api.c();
    }

    /**
     * Returns false without building anything when isAppInstalled is false; otherwise it returns
     * api.a's result for whichever request was built.
     */
    @Override
    public boolean share(ShareChannel channel, Handler handler) {
        boolean shareSuccess = false;
        if (isAppInstalled()) {
            // clients at API level 10351 or above take a multi-part message
            if (this.api.b() >= 10351) {
                i multiMessage = new i();
                WebpageObject webpageObject = createWebpageObject(channel);
                TextObject textObject = createTextObject(channel);
                multiMessage.c = webpageObject;
                multiMessage.a = textObject;
                // The image part is added only when thumb data exists. createImageObject then
                // prefers the full image data and falls back to the thumbnail.
                if (channel.getThumbData() != null) {
                    multiMessage.b = createImageObject(channel);
                }
                f request = new f();
                request.a = String.valueOf(System.currentTimeMillis());
                request.b = multiMessage;
                shareSuccess = this.api.a(this.activity, request);
            } else {
                h singleMessage = new h();
                singleMessage.a = createWebpageObject(channel);
                com.sina.weibo.sdk.api.a.e request2 = new com.sina.weibo.sdk.api.a.e();
                request2.a = String.valueOf(System.currentTimeMillis());
                request2.b = singleMessage;
                shareSuccess = this.api.a(this.activity, request2);
            }
        }
        return shareSuccess;
    }

    /**
     * Called only when thumb data is non-null, so the fallback branch always has a thumbnail array
     * to decode when getImageData returns null.
     */
    private ImageObject createImageObject(ShareChannel channel) {
        ImageObject imageObject = new ImageObject();
        byte[] imageData = channel.getImageData();
        if (imageData != null) {
            imageObject.setImageObject(BitmapFactory.decodeByteArray(imageData, 0, imageData.length));
        } else {
            imageObject.setImageObject(BitmapFactory.decodeByteArray(channel.getThumbData(), 0, channel.getThumbData().length));
        }
        return imageObject;
    }

    private TextObject createTextObject(ShareChannel channel) {
        TextObject textObject = new TextObject();
        textObject.text = channel.getDescription();
        return textObject;
    }

    private WebpageObject createWebpageObject(ShareChannel channel) {
        WebpageObject webpageObject = new WebpageObject();
        webpageObject.identify = com.sina.weibo.sdk.a.l.a();
        webpageObject.title = channel.getTitle();
        webpageObject.description = channel.getDescription();
        webpageObject.thumbData = channel.getThumbData();
        String targetUrl = channel.getTargetUrl();
        // Appends tt_from=weibo as a query parameter, using & when the URL has a ? after its first
        // character and ? otherwise. For example, page?id=1 becomes page?id=1&tt_from=weibo and
        // page becomes page?tt_from=weibo. A ? at index 0 is not counted, and an empty or null URL
        // is kept as is.
        webpageObject.actionUrl = !TextUtils.isEmpty(targetUrl) ? (targetUrl + (targetUrl.indexOf("?") > 0 ? "&" : "?")) + "tt_from=weibo" : targetUrl;
        webpageObject.defaultText = channel.getDescription();
        return webpageObject;
    }

    public boolean isAppInstalled() {
        return this.api.a();
    }

    /**
     * Unlike the ShareChannel overload, this one skips the isAppInstalled check and always sends a
     * single image message, whatever api.b() returns. It returns false only when the image path
     * cannot be decoded.
     */
    @Override
    public boolean share(ShareInfo content, Handler handler) {
        h message = new h();
        ImageObject image = new ImageObject();
        Bitmap bitmap = ShareUtils.decodeBitmap(content.getImagePath());
        if (bitmap == null) {
            return false;
        }
        image.setImageObject(bitmap);
        message.a = image;
        com.sina.weibo.sdk.api.a.e request = new com.sina.weibo.sdk.api.a.e();
        request.a = String.valueOf(System.currentTimeMillis());
        request.b = message;
        return this.api.a(this.activity, request);
    }
}
