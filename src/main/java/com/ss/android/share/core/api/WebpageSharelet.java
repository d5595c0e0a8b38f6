package com.ss.android.share.core.api;

import android.os.Handler;

import com.ss.android.share.api.Sharelet;
import com.ss.android.share.sdk.model.ShareChannel;

/**
 * A platform that can share a page (or a text or image message built from a share).
 */
public interface WebpageSharelet extends Sharelet {
    /** Returns whether the request was handed to the platform's app. */
    boolean share(ShareChannel channel, Handler handler);
}
