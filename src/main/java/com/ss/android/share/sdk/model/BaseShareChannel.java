/*
 * Gives every ShareChannel getter an empty default (null strings and arrays, false flags, item id
 * 0), so a subclass overrides only what its share carries. With both flags false, a channel is
 * neither text-only nor image-only. MessageShare therefore sends it as a link, or as text while
 * getTargetUrl() stays null.
 */
package com.ss.android.share.sdk.model;

/**
 * A share with nothing in it: subclasses fill in what they have.
 */
public abstract class BaseShareChannel implements ShareChannel {
    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public String getText() {
        return null;
    }

    @Override
    public String getTargetUrl() {
        return null;
    }

    @Override
    public byte[] getThumbData() {
        return null;
    }

    @Override
    public String getImageUrl() {
        return null;
    }

    @Override
    public String getImagePath() {
        return null;
    }

    @Override
    public byte[] getImageData() {
        return null;
    }

    @Override
    public String getMediaUrl() {
        return null;
    }

    @Override
    public boolean isTextOnly() {
        return false;
    }

    @Override
    public boolean isImageOnly() {
        return false;
    }

    @Override
    public long getItemId() {
        return 0;
    }
}
