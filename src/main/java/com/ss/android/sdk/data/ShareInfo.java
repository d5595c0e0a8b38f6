/*
 * Holds a web page's share request as values fixed at construction. getShareUrl overrides
 * ActionTarget's version, and getImageInfo turns the image URL into an ImageInfo on demand.
 */
package com.ss.android.sdk.data;

import com.bytedance.common.utility.StringUtils;
import com.ss.android.image.ImageInfo;

import org.json.JSONArray;

/**
 * What a web page asks to share: title, text, image URL, page URL and whether it is a video.
 */
public class ShareInfo extends ActionTarget {
    private final String mTitle;
    private final String mText;
    private final String mImageUrl;
    private final String mShareUrl;
    private final boolean mIsVideo;

    public ShareInfo(String title, String text, String imageUrl, String shareUrl, boolean isVideo) {
        mTitle = title;
        mText = text;
        mImageUrl = imageUrl;
        mShareUrl = shareUrl;
        mIsVideo = isVideo;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getText() {
        return mText;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    @Override
    public String getShareUrl() {
        return mShareUrl;
    }

    /** The share image as an ImageInfo keyed by its URL, or null when there is no image. */
    public ImageInfo getImageInfo() {
        // A null image URL and an empty one both count as no image.
        if (StringUtils.isEmpty(mImageUrl)) {
            return null;
        }
        // The URL list is passed as JSON text, so an image URL a.jpg becomes ["a.jpg"]; a new
        // ImageInfo is built on every call.
        JSONArray urls = new JSONArray();
        urls.put(mImageUrl);
        return new ImageInfo(null, urls.toString());
    }
}
