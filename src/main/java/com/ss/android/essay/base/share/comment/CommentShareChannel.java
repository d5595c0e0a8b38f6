/*
 * Everything not overridden comes from EssayWeixinShareData built on the essay; only the link,
 * chosen in the constructor, and the description come from the comment when it has them.
 */
package com.ss.android.essay.base.share.comment;

import android.app.Activity;

import com.bytedance.common.utility.StringUtils;
import com.ss.android.essay.base.share.action.EssayWeixinShareData;
import com.ss.android.essay.basemodel.essay.feed.data.Essay;
import com.ss.android.sdk.data.CommentItem;

/**
 * A comment shared with its item: the comment's text as the description and the comment's own page
 * as the link (the item's page when the comment has none), with the item's image as thumbnail.
 */
public class CommentShareChannel extends EssayWeixinShareData {
    private final CommentItem commentItem;

    public CommentShareChannel(Essay essay, CommentItem commentItem, Activity activity, String shareText) {
        // The url is chosen before super runs: a comment whose mShareUrl is empty or null uses
        // essay.mShareUrl. commentItem must not be null, since it is read here.
        super(activity, essay, shareText, StringUtils.isEmpty(commentItem.mShareUrl) ? essay.mShareUrl : commentItem.mShareUrl);
        this.commentItem = commentItem;
    }

    @Override
    public String getDescription() {
        // An empty comment text falls back to the parent's description.
        return StringUtils.isEmpty(commentItem.mContent) ? super.getDescription() : commentItem.mContent;
    }
}
