/*
 * Adapts an image share to the ShareInfo interface by forwarding title, description and thumbnail
 * data to abstract getters that a subclass supplies, and chooses which image file to send.
 */
package com.ss.android.share.api.model;

import com.ss.android.share.sdk.model.ShareInfo;

/**
 * An image shared as a picture: the cached file of the image, the app's share title and
 * description, and a thumbnail.
 */
public abstract class ImageShareData implements ShareInfo {

    public abstract String getCachedImagePath();

    public abstract boolean isGifIcon();

    public abstract String getShareTitle();

    public abstract String getShareDescription();

    public abstract String getShareUrl();

    public abstract byte[] getThumbnail();

    public abstract String getThumbnailPath();

    public abstract String getThumbnailUrl();

    @Override
    public String getTitle() {
        return getShareTitle();
    }

    @Override
    public String getDescription() {
        return getShareDescription();
    }

    @Override
    public byte[] getThumbData() {
        return getThumbnail();
    }

    /** The cached image, else the thumbnail's file (the app's share icon at worst). */
    @Override
    public String getImagePath() {
        String path = getCachedImagePath();
        // A null or empty cached path falls back to getThumbnailUrl, so that getter's value is
        // what gets sent when nothing is cached.
        return path == null || path.length() == 0 ? getThumbnailUrl() : path;
    }

    @Override
    public long getItemId() {
        // Always 0: an image share carries no item id.
        return 0;
    }
}
