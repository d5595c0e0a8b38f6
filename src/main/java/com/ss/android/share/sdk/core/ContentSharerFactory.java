/*
 * A ShareDispatcher fixed to WebpageSharelet: the base class looks up the sharelet for the
 * content, and create() only narrows that result to the type.
 */
package com.ss.android.share.sdk.core;

import com.ss.android.share.api.ShareContent;
import com.ss.android.share.base.ShareContext;
import com.ss.android.share.base.ShareDispatcher;
import com.ss.android.share.core.api.WebpageSharelet;

/**
 * Hands out the sharelet that shares a page to a platform, or null when the platform has none.
 */
public class ContentSharerFactory extends ShareDispatcher {
    public ContentSharerFactory(ShareContext context) {
        super(context, WebpageSharelet.class);
    }

    public WebpageSharelet create(ShareContent shareContent) {
        // The cast lets null through, so a platform with no webpage sharelet yields null.
        return (WebpageSharelet) getSharelet(shareContent);
    }
}
