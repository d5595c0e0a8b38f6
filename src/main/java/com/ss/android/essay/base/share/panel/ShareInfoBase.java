/*
 * Extends EssayShareContent and keeps only the group id of its own. getShareDescription routes
 * through getShareText, so a subclass that overrides getShareText changes the description too.
 */
package com.ss.android.essay.base.share.panel;

import android.content.Context;

import com.ss.android.essay.base.share.base.controller.ShareThumbHelper;
import com.ss.android.essay.base.share.base.data.EssayShareContent;

/**
 * An item's image shared as a picture: the image by its url, badged by its kind in the thumbnail,
 * counted under the item's group id. Its description is the share text, the app's line unless a
 * subclass gives its own.
 */
public class ShareInfoBase extends EssayShareContent {
    private final long groupId;

    public ShareInfoBase(Context context, String imageUrl, ShareThumbHelper.AdditionIconType iconType, int source,
            long groupId, int index, String pic) {
        super(context, imageUrl, iconType);
        this.groupId = groupId;
    }

    /**
     * Reads the parent's description directly; calling the overridden getShareDescription here
     * would recurse without end.
     */
    public String getShareText() {
        return super.getShareDescription();
    }

    @Override
    public String getShareDescription() {
        return getShareText();
    }

    @Override
    public long getItemId() {
        // The group id is returned as the item id.
        return groupId;
    }
}
