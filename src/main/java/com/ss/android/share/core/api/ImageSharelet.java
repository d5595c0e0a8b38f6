package com.ss.android.share.core.api;

import android.os.Handler;

import com.ss.android.share.api.Sharelet;
import com.ss.android.share.sdk.model.ShareInfo;

/**
 * A platform that can share an image file as a picture.
 */
public interface ImageSharelet extends Sharelet {
    /** Returns whether the request was handed to the platform's app. */
    boolean share(ShareInfo content, Handler handler);
}
