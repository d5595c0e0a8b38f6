/*
 * Builds QQ sharelets from a ShareContext and routes both page shares and image shares to
 * QqShareHelper, adding the app name and a fallback image before sending. The sharelet reads the
 * activity and the fallback path once, in its constructor, so the context must already hold its
 * activity when create is called.
 */
package com.ss.android.share.core.base.factory;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.ss.android.essay.base.R;
import com.ss.android.sdk.share.QqShareHelper;
import com.ss.android.share.base.ShareContext;
import com.ss.android.share.core.api.ImageSharelet;
import com.ss.android.share.core.api.WebpageSharelet;
import com.ss.android.share.sdk.model.ShareChannel;
import com.ss.android.share.sdk.model.ShareInfo;

/**
 * Makes the sharelet that sends to a QQ chat.
 */
public class QqShareletFactory implements ShareletFactory<QqShareletFactory.QqSharelet> {
    @Override
    public QqSharelet create(ShareContext context) {
        // Always makes the chat sharelet; the QZone kind needs the package-private constructor
        // called with qzone set to true.
        return new QqSharelet(context, false);
    }

    /**
     * Shares a page or an image through QQ (to a chat, or to QZone); without an image of its own a
     * share carries the app's share icon.
     */
    public static class QqSharelet implements WebpageSharelet, ImageSharelet {
        private final Activity activity;
        private final String fallbackImagePath;
        private final boolean qzone;

        QqSharelet(ShareContext context, boolean qzone) {
            this.activity = context.getActivity();
            this.fallbackImagePath = context.getSessionKey();
            this.qzone = qzone;
        }

        @Override
        public boolean share(ShareChannel channel, Handler handler) {
            // A page share passes its target URL and image URL along with its text.
            return send(channel.getTargetUrl(), channel.getTitle(), channel.getDescription(),
                    channel.getImageUrl(), channel.getImagePath());
        }

        @Override
        public boolean share(ShareInfo content, Handler handler) {
            // An image share has no page URL or image URL, only its title, description and image
            // path.
            return send(null, content.getTitle(), content.getDescription(), null, content.getImagePath());
        }

        private boolean send(String url, String title, String summary, String imageUrl, String imagePath) {
            // A null image path and an empty one both take the fallback from the context.
            if (TextUtils.isEmpty(imagePath)) {
                imagePath = fallbackImagePath;
            }
            String appName = activity.getString(R.string.app_name);
            // The app name followed by the helper's suffix (a space and the QQ app id) is passed
            // as appUrl.
            String appUrl = appName + QqShareHelper.getAppNameSuffix();
            // The helper returns false without sending when the app it needs is not installed.
            if (qzone) {
                return QqShareHelper.shareToQzone(activity, url, title, summary, imageUrl, imagePath, appName, appUrl);
            }
            return QqShareHelper.shareToQq(activity, url, title, summary, imageUrl, imagePath, appName, appUrl);
        }
    }
}
