/*
 * Listens for comment-list changes from CommentManager and, while the host fragment's
 * share-comment popup is showing, adds each comment of a changed list to the fragment's adapter as
 * a fake comment. Item changes and clearing are ignored.
 */
package com.ss.android.essay.base.feed.ui;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.detail.CommentManager;
import com.ss.android.essay.base.feed.adapter.multipart.actionbar.MultiPartFeedAdapter;
import com.ss.android.essay.base.profile.comment.ProfileComment;

import java.util.List;

public class CommentListCallback implements CommentManager.ChangeListener {
    final FeedItemCommentFragment host;
    public static ChangeQuickRedirect patchRedirect;

    CommentListCallback(FeedItemCommentFragment feedItemCommentFragment) {
        this.host = feedItemCommentFragment;
    }

    @Override
    public void onItemChanged(ProfileComment profileComment) {
    }

    @Override
    public void onListChanged(List<ProfileComment> list, boolean z) {
        // If a Robust patch is installed for this method, the call goes to the patch and the body
        // below is skipped.
        if (PatchProxy.isSupport(new Object[]{list, new Byte(z ? (byte) 1 : 0)}, this, patchRedirect, false, 2015, new Class[]{List.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list, new Byte(z ? (byte) 1 : 0)}, this, patchRedirect, false, 2015, new Class[]{List.class, Boolean.TYPE}, Void.TYPE);
        } else if (this.host.showShareCommentPopup() && !z) {
            for (ProfileComment profileComment : list) {
                ((MultiPartFeedAdapter) this.host.adapter).addFakeComment(profileComment.comment);
            }
        }
    }

    @Override
    public void onCleared() {
    }
}
