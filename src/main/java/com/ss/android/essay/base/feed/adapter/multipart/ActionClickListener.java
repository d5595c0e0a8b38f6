/*
 * Handles clicks on a feed item's comment-count and more-action footer areas and forwards each one
 * to the owning EssayFeedItemHolder. When the item's checked flag is set, it shows a sticky toast
 * instead, naming the tapped area when it is one of those two.
 */
package com.ss.android.essay.base.feed.adapter.multipart;

import android.view.View;

import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;
import com.ss.android.essay.baseview.feed.toast.ToastManager;

public class ActionClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final EssayFeedItemHolder holder;
    final FeedItem essayData;
    /**
     * Passed unchanged to showShareDialog as its fromDetail argument. bindEssay fills it from its
     * own fromDetail, and a true value makes the dialog offer delete.
     */
    final boolean shareFlag;

    ActionClickListener(EssayFeedItemHolder holder, FeedItem essayData, boolean shareFlag) {
        this.holder = holder;
        this.essayData = essayData;
        this.shareFlag = shareFlag;
    }

    @Override
    public void onClick(View v) {
        // When PatchProxy reports support for this method, the call goes to accessDispatch and the
        // body below is skipped; every method in these classes starts with the same guard.
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1472, new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1472, new Class[]{View.class}, void.class);
            return;
        }
        // A checked item blocks both footer actions, and the early return keeps a blocked tap from
        // reaching the holder.
        if (essayData.checked) {
            // UI冻结
            final int viewId = v.getId();
            String where = "";
            if (R.id.comment_count_layout == viewId) {
                where = "评论";
            } else if (R.id.more_action_layout == viewId) {
                where = "分享";
            }
            // Any view other than the two footer layouts leaves where empty, so the generic
            // message is shown instead of formatting an empty area name.
            if (StringUtils.isEmpty(where)) {
                ToastManager.showStickyResource(holder.context, 2, R.string.fake_post_click);
            } else {
                ToastManager.showSticky(holder.context, 2, String.format(holder.context
                        .getString(R.string.fake_post_click_bottom), where));
            }
            return;
        }
        final int viewId = v.getId();
        // Views with any other id fall through and do nothing.
        if (R.id.comment_count_layout == viewId) {
            holder.onCommentClick(essayData, true);
        } else if (R.id.more_action_layout == viewId) {
            holder.showShareDialog(essayData, shareFlag);
        }
    }
}
