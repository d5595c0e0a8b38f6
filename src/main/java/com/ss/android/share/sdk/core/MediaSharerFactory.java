/*
 * A ShareDispatcher fixed to ImageSharelet: the base class looks up the sharelet for the content,
 * and create() only narrows that result to the type.
 */
package com.ss.android.share.sdk.core;

import com.ss.android.share.api.ShareContent;
import com.ss.android.share.base.ShareContext;
import com.ss.android.share.base.ShareDispatcher;
import com.ss.android.share.core.api.ImageSharelet;

/**
 * Hands out the sharelet that shares an image to a platform, or null when the platform has none.
 */
public class MediaSharerFactory extends ShareDispatcher {
    public MediaSharerFactory(ShareContext context) {
        super(context, ImageSharelet.class);
    }

    public ImageSharelet create(ShareContent shareContent) {
        // The cast lets null through, so a platform with no image sharelet yields null.
        return (ImageSharelet) getSharelet(shareContent);
    }
}
