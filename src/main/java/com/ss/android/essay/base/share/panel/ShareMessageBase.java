/*
 * A BaseShareChannel built from fixed values: the constructor stores them, and each getter returns
 * one of them or derives its result from the image url. Title, text and getContentText all give
 * contentText, and isImageOnly is always true.
 */
package com.ss.android.essay.base.share.panel;

import android.content.Context;

import com.ss.android.essay.base.image.ImageCacheUtils;
import com.ss.android.essay.base.share.base.controller.ShareThumbHelper;
import com.ss.android.share.sdk.model.BaseShareChannel;

/**
 * An image sent as a message to a chat: the picture (its cached copy), a thumbnail of it, the
 * share text as title and the extra text as description, counted under the item's group id.
 */
public class ShareMessageBase extends BaseShareChannel {
    private final Context context;
    private final String imageUrl;
    private final long groupId;
    private final String contentText;
    private final String extraText;
    private ShareThumbHelper thumbHelper;

    public ShareMessageBase(Context context, String imageUrl, int source, long groupId, String contentText,
            String extraText) {
        // Keeps the application context, so the channel holds no activity while it still does
        // cache and thumbnail lookups.
        this.context = context.getApplicationContext();
        this.imageUrl = imageUrl;
        this.groupId = groupId;
        this.contentText = contentText;
        this.extraText = extraText;
    }

    public String getContentText() {
        return contentText;
    }

    public String getShareText() {
        return contentText;
    }

    @Override
    public String getText() {
        return getShareText();
    }

    @Override
    public String getTitle() {
        return getShareText();
    }

    @Override
    public String getDescription() {
        return extraText;
    }

    @Override
    public boolean isImageOnly() {
        return true;
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public String getImagePath() {
        // Not stored: each call asks ImageCacheUtils again, so a picture cached after construction
        // is still found.
        return ImageCacheUtils.getCachedImagePath(context, imageUrl);
    }

    @Override
    public byte[] getThumbData() {
        // The helper is created on the first thumbnail request, with no badge (NONE), and reused
        // for later ones.
        if (thumbHelper == null) {
            thumbHelper = new ShareThumbHelper(context, imageUrl, ShareThumbHelper.AdditionIconType.NONE);
        }
        return thumbHelper.getThumbnail();
    }

    @Override
    public long getItemId() {
        return groupId;
    }
}
