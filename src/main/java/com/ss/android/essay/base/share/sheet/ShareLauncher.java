/*
 * Gives callers two ways to share one ShareInfo under a given statistics source. Each call builds
 * a fresh sheet ShareContent and a ShareController around it. showDialog attaches the controller
 * to the given MoreActionDialog and shows it. sendShare skips the dialog and calls performShare
 * for one channel.
 */
package com.ss.android.essay.base.share.sheet;

import android.app.Activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.share.base.moreaction.MoreActionDialog;
import com.ss.android.sdk.data.ShareInfo;

/**
 * 分享启动器，该类对外提供便利的分享方法
 */
public class ShareLauncher {
    public static ChangeQuickRedirect patchRedirect;
    private final ShareInfo shareInfo; //分享数据
    private final Activity activity; // 上下文
    private final String source; //统计来源

    public ShareLauncher(Activity activity, ShareInfo shareInfo, String type) {
        this.activity = activity;
        this.shareInfo = shareInfo;
        this.source = type;
    }

    /**
     * 初始化ShareController并启动ShareDialog
     *
     * @param dialog dialog
     */
    public void showDialog(MoreActionDialog dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, this, patchRedirect, false, 4070, new Class[]{MoreActionDialog.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, this, patchRedirect, false, 4070, new Class[]{MoreActionDialog.class}, Void.TYPE);
            return;
        }
        // source becomes the content's statistics key, which its getStatKey returns.
        ShareContent content = new ShareContent(activity, shareInfo, source);
        ShareController shareController = new ShareController(activity, content, shareInfo);
        dialog.setShareController(shareController);
        dialog.show();
    }

    /**
     * 分享到某分享渠道
     *
     * @param shareChannelType 分享渠道
     */
    public void sendShare(com.ss.android.share.api.ShareContent shareChannelType) {
        if (PatchProxy.isSupport(new Object[]{shareChannelType}, this, patchRedirect, false, 4071, new Class[]{com.ss.android.share.api.ShareContent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{shareChannelType}, this, patchRedirect, false, 4071, new Class[]{com.ss.android.share.api.ShareContent.class}, Void.TYPE);
            return;
        }
        // Here ShareContent is the sheet class. The parameter is the api ShareContent, written
        // fully qualified because both have the same simple name.
        ShareContent content = new ShareContent(activity, shareInfo, this.source);
        ShareController shareController = new ShareController(activity, content, shareInfo);
        shareController.performShare(shareChannelType);
    }
}
