/*
 * The one contract that sharelets read a share from. MessageShare checks isImageOnly() first, then
 * isTextOnly() or an empty target URL, and falls back to a link.
 */
package com.ss.android.share.sdk.model;

/**
 * What a share sends: title, description, text, the page it links to, a thumbnail and an image.
 */
public interface ShareChannel {
    String getTitle();

    String getDescription();

    String getText();

    String getTargetUrl();

    byte[] getThumbData();

    String getImageUrl();

    String getImagePath();

    byte[] getImageData();

    String getMediaUrl();

    boolean isTextOnly();

    boolean isImageOnly();

    long getItemId();
}
