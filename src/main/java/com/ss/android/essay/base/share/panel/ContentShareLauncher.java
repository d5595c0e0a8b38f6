/*
 * Shares a content item through the more-action dialog. showShareDialog pairs a ShareInfoBase for
 * media sharing with a ContentMessageShare for text sharing, both tagged with source 4, and hands
 * them to a plain ShareTargetController along with the contentSafe flag. When contentSafe is
 * false, every doShare call from that dialog shows a notice and returns false without sharing.
 * Unlike the hot-comment share, the text share returns the item's content instead of a fixed
 * string.
 */
package com.ss.android.essay.base.share.panel;

import android.app.Activity;
import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.share.base.controller.ShareThumbHelper;
import com.ss.android.essay.base.share.base.moreaction.MoreActionDialog;

public class ContentShareLauncher {
    public static ChangeQuickRedirect redirect;

    private final Activity activity;
    private final String title;
    private final long itemId;
    private final int useDetailVideoPlayer;
    private final ShareThumbHelper.AdditionIconType iconType;
    private final String content;
    private final boolean contentSafe;
    /**
     * Only assigned in the constructor.
     */
    private String url;

    public ContentShareLauncher(Activity activity, String title, long itemId, int useDetailVideoPlayer, ShareThumbHelper.AdditionIconType iconType, String content, boolean contentSafe, String url) {
        this.activity = activity;
        this.title = title;
        this.itemId = itemId;
        this.useDetailVideoPlayer = useDetailVideoPlayer;
        this.iconType = iconType;
        this.content = content;
        this.contentSafe = contentSafe;
        this.url = url;
    }

    public void showShareDialog(MoreActionDialog dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, this, redirect, false, 4059, new Class[]{MoreActionDialog.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, this, redirect, false, 4059, new Class[]{MoreActionDialog.class}, Void.TYPE);
            return;
        }
        // No picture is passed. The icon type and video-player flag are the ones the launcher was
        // built with.
        ShareInfoBase shareInfo = new ShareInfoBase(activity, title, iconType, 4, itemId, useDetailVideoPlayer, null);
        ContentMessageShare messageShare = new ContentMessageShare(activity, title, 4, itemId, content, url);
        // contentSafe goes to the controller unchanged, so the launcher's caller decides whether
        // sharing is allowed at all.
        dialog.setShareController(new ShareTargetController(activity, shareInfo, messageShare, contentSafe, itemId));
        dialog.show();
    }

    private static class ContentMessageShare extends ShareMessageBase {
        public static ChangeQuickRedirect redirect;

        public ContentMessageShare(Context context, String title, int source, long groupId, String content, String url) {
            super(context, title, source, groupId, content, url);
        }

        @Override
        public String getShareText() {
            if (PatchProxy.isSupport(new Object[0], this, redirect, false, 4058, new Class[0], String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, redirect, false, 4058, new Class[0], String.class);
            }
            // Returns the base class's content text instead of the title.
            return getContentText();
        }
    }
}
