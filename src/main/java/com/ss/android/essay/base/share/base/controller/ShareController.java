/*
 * The sheet lists what getShareChannels returns and calls performShare with the content for the
 * entry the user picks, reading its boolean as the outcome.
 */
package com.ss.android.essay.base.share.base.controller;

import com.ss.android.essay.base.share.base.moreaction.ShareItemAdapter;
import com.ss.android.share.api.ShareContent;

import java.util.List;

/**
 * What the more sheet needs to share: the platforms it offers and the share to one of them.
 */
public interface ShareController {
    List<ShareItemAdapter.ShareItem> getShareChannels();

    /** Returns whether the share was handed to the platform. */
    boolean performShare(ShareContent shareContent);
}
