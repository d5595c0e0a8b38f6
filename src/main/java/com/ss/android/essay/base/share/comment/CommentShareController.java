/*
 * Share controller for one comment on an essay. It refuses to share when the essay forbids
 * sharing, logs the chosen channel, and records a share action for supported channels. For player
 * channels it performs the share through the item factory and reports the outcome to an optional
 * callback. CommentShareFactory creates it together with the matching CommentShareChannel.
 */
package com.ss.android.essay.base.share.comment;

import android.app.Activity;
import android.widget.Toast;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppData;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.share.action.ShareResultCallback;
import com.ss.android.essay.base.share.base.WeixinEntry;
import com.ss.android.essay.base.share.base.controller.ShareChannelController;
import com.ss.android.essay.basemodel.essay.feed.data.Essay;
import com.ss.android.sdk.app.DiggBuryHelper;
import com.ss.android.sdk.data.CommentItem;
import com.ss.android.share.sdk.model.ShareChannel;
import com.ss.android.share.api.ShareContent;

public class CommentShareController extends ShareChannelController {
    public static ChangeQuickRedirect redirect;
    private final Essay essay;
    private final DiggBuryHelper actionHelper;
    private final ShareResultCallback resultCallback;
    private CommentItem commentItem;

    public CommentShareController(Activity activity, ShareChannel channel, Essay essay, CommentItem commentItem, ShareResultCallback resultCallback) {
        super(activity);
        // The channel passed in is stored as the listener that the item factory receives when
        // sharing.
        this.listener = channel;
        this.essay = essay;
        this.resultCallback = resultCallback;
        this.actionHelper = new DiggBuryHelper(activity, AppData.inst());
        this.commentItem = commentItem;
    }

    @Override
    public boolean doShare(ShareContent content) {
        // Stays false unless a player-channel share returns true, so a blocked essay or a
        // non-player channel reports false.
        boolean shared = false;
        if (PatchProxy.isSupport(new Object[]{content}, this, redirect, false, 4036, new Class[]{ShareContent.class}, Boolean.TYPE)) {
            shared = ((Boolean)PatchProxy.accessDispatch(new Object[]{content}, this, redirect, false, 4036, new Class[]{ShareContent.class}, Boolean.TYPE)).booleanValue();
        } else if (!this.essay.mCanShare) {
            // A blocked share shows a notice toast and skips logging, the action record and the
            // callback.
            Toast.makeText(this.getActivity(), R.string.ugc_safe_content_share_notice, Toast.LENGTH_SHORT).show();
        } else {
            AppLogProxy.getInstance().onEvent(this.getActivity(), "share_comment", this.getChannelPopName(content));
            // actionHelper records the share only for supported channels, keyed by channel id,
            // with the essay and the comment.
            if (this.isChannelSupported(content)) {
                this.actionHelper.dispatchAction(this.getChannelId(content), this.essay, this.commentItem);
            }

            // Registered for every allowed share before the player-channel check, even when no
            // share is performed.
            WeixinEntry.registerWeixinEntry(content);
            if (this.isPlayerChannel(content)) {
                shared = itemFactory.share(this.activity, content, this.listener, null);
            }

            // The callback receives the result for player and non-player channels alike.
            if (this.resultCallback != null) {
                this.resultCallback.onShareResult(shared);
                return shared;
            }

            return shared;
        }

        return shared;
    }
}
