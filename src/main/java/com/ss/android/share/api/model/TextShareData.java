/*
 * Adapts a text share to BaseShareChannel by mapping each channel getter onto the abstract title
 * and thumbnail getters. Subclasses only supply those, and may override the defaults for
 * image-only, group id, loading and stats.
 */
package com.ss.android.share.api.model;

import com.ss.android.share.sdk.model.BaseShareChannel;

/**
 * A share built from a text: its title, description and text, and one path that names both the
 * page it links to and the image its thumbnail comes from (subclasses split the two where they
 * differ). Its image is the thumbnail's source, its image data the large build of it.
 */
public abstract class TextShareData extends BaseShareChannel {

    public abstract boolean isGifIcon();

    public abstract String getShareTitle();

    public abstract byte[] getThumbnail();

    /** The path or url the thumbnail is made from. */
    public abstract String getThumbnailPath();

    /** The local file of the thumbnail's image. */
    public abstract String getThumbnailUrl();

    public abstract byte[] getCompressedThumbnail();

    /**
     * Feeds isImageOnly; it stays false unless a subclass overrides it.
     */
    public boolean isImageShare() {
        return false;
    }

    /**
     * Feeds getItemId, so by default a share has item id 0.
     */
    public long getGroupId() {
        return 0;
    }

    /** Whether the content must still be fetched before it can be shared. */
    public boolean needsLoading() {
        return false;
    }

    /** The source a share of this content is counted under. */
    public String getStatKey() {
        // Null by default, meaning no stat source is set.
        return null;
    }

    public long getStatId() {
        return 0;
    }

    @Override
    public String getTargetUrl() {
        // Uses the same source as getImageUrl, so overriding getThumbnailPath changes both the
        // link and the image; overriding getTargetUrl separates them.
        return getThumbnailPath();
    }

    @Override
    public byte[] getThumbData() {
        return getThumbnail();
    }

    @Override
    public String getImageUrl() {
        return getThumbnailPath();
    }

    @Override
    public String getImagePath() {
        return getThumbnailUrl();
    }

    @Override
    public byte[] getImageData() {
        return getCompressedThumbnail();
    }

    @Override
    public boolean isImageOnly() {
        return isImageShare();
    }

    @Override
    public long getItemId() {
        return getGroupId();
    }
}
