/*
 * Shares a hot comment through the more-action dialog. showShareDialog builds a media share
 * (HotCommentShare) and a text share (HotCommentTextShare), both returning the same fixed share
 * string, wraps them in a CommentShareHandler and gives it to the dialog before showing it.
 * CommentShareHandler reuses the ShareTargetController share flow but logs under its own event
 * name and reports the group id along with the item id.
 */
package com.ss.android.essay.base.share.dialog;

import android.app.Activity;
import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.share.base.controller.ShareThumbHelper;
import com.ss.android.essay.base.share.base.moreaction.MoreActionDialog;
import com.ss.android.essay.base.share.panel.ShareInfoBase;
import com.ss.android.essay.base.share.panel.ShareMessageBase;
import com.ss.android.essay.base.share.panel.ShareTargetController;
import com.ss.android.share.api.ShareContent;
import com.ss.android.share.sdk.model.ShareChannel;
import com.ss.android.share.sdk.model.ShareInfo;

public class ShareLauncher {
    public static ChangeQuickRedirect redirect;

    private final Activity activity;
    private final String shareText;
    private final long itemId;
    private final long groupId;

    /**
     * Values are stored as given and are only read later, in showShareDialog.
     */
    public ShareLauncher(Activity activity, String shareText, long itemId, long groupId) {
        this.activity = activity;
        this.shareText = shareText;
        this.itemId = itemId;
        this.groupId = groupId;
    }

    public void showShareDialog(MoreActionDialog dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, this, redirect, false, 4057, new Class[]{MoreActionDialog.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, this, redirect, false, 4057, new Class[]{MoreActionDialog.class}, Void.TYPE);
            return;
        }
        // No icon, no picture and a video-player flag of 0 are passed. Both share objects get the
        // same source value 6, so changing it in one place should be matched in the other.
        HotCommentShare hotCommentShare = new HotCommentShare(activity, shareText, ShareThumbHelper.AdditionIconType.NONE, 6, itemId, groupId, 0, null);
        // shareText serves as both title and content, and the URL is null.
        HotCommentTextShare textShare = new HotCommentTextShare(activity, shareText, 6, itemId, groupId, shareText, null);
        // The handler is built with contentSafe set to true, so doShare never shows the
        // unsafe-content notice for a comment share.
        CommentShareHandler shareTarget = new CommentShareHandler(activity, hotCommentShare, textShare, groupId, itemId);
        dialog.setShareController(shareTarget);
        dialog.show();
    }

    public static class HotCommentShare extends ShareInfoBase {
        public static ChangeQuickRedirect redirect;

        private final Context context;

        /**
         * The itemId argument is not passed to the base constructor. The context is kept only so
         * getShareText can read a string resource.
         */
        public HotCommentShare(Context context, String title, ShareThumbHelper.AdditionIconType iconType, int source, long groupId, long itemId, int useDetailVideoPlayer, String pic) {
            super(context, title, iconType, source, groupId, useDetailVideoPlayer, pic);
            this.context = context;
        }

        @Override
        public String getShareText() {
            if (PatchProxy.isSupport(new Object[0], this, redirect, false, 4053, new Class[0], String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, redirect, false, 4053, new Class[0], String.class);
            }
            // Ignores the title and returns the fixed hot-comment string resource.
            return context.getString(R.string.hot_comment_share_text);
        }
    }

    public static class HotCommentTextShare extends ShareMessageBase {
        public static ChangeQuickRedirect redirect;

        private final Context context;

        /**
         * As with HotCommentShare, itemId is accepted but never forwarded or stored.
         */
        public HotCommentTextShare(Context context, String title, int source, long groupId, long itemId, String content, String url) {
            super(context, title, source, groupId, content, url);
            this.context = context;
        }

        @Override
        public String getShareText() {
            if (PatchProxy.isSupport(new Object[0], this, redirect, false, 4056, new Class[0], String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, redirect, false, 4056, new Class[0], String.class);
            }
            // Returns the same resource string as HotCommentShare, so media and text shares carry
            // identical text.
            return context.getString(R.string.hot_comment_share_text);
        }
    }

    private static class CommentShareHandler extends ShareTargetController {
        public static ChangeQuickRedirect redirect2;

        /**
         * Kept apart from the inherited itemId so logging and action reporting can send both ids.
         */
        protected long groupId;

        public CommentShareHandler(Activity activity, ShareInfo shareInfo, ShareChannel listener, long groupId, long itemId) {
            super(activity, shareInfo, listener, true, itemId);
            this.groupId = groupId;
        }

        @Override
        public void recordShare(ShareContent ShareContent, long shareTime) {
            if (PatchProxy.isSupport(new Object[]{ShareContent, Long.valueOf(shareTime)}, this, redirect2, false, 4054, new Class[]{ShareContent.class, Long.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{ShareContent, Long.valueOf(shareTime)}, this, redirect2, false, 4054, new Class[]{ShareContent.class, Long.TYPE}, Void.TYPE);
                return;
            }
            // Logs under "share_comment" with the group id as the last value where the base sends
            // 0. It skips the base's second, channel-named event.
            AppLogProxy.getInstance().onEvent(getActivity(), "share_comment", getChannelPopName(ShareContent), shareTime, groupId);
        }

        @Override
        public void hasShareTarget(ShareContent ShareContent) {
            // The condition is inverted compared with the other methods: without a patch it sends
            // the channel action with itemId and groupId, and only for supported channels. With a
            // patch it hands the call to accessDispatch.
            if (!PatchProxy.isSupport(new Object[]{ShareContent}, this, redirect2, false, 4055, new Class[]{ShareContent.class}, Void.TYPE)) {
                if (isChannelSupported(ShareContent)) {
                    sdkHelper.sendAction(getChannelId(ShareContent), itemId, groupId);
                    return;
                }
                return;
            }
            PatchProxy.accessDispatch(new Object[]{ShareContent}, this, redirect2, false, 4055, new Class[]{ShareContent.class}, Void.TYPE);
        }
    }
}
