/*
 * Starts sharing an essay. Each call builds a new EssayWeixinShareData channel and an
 * EssayShareController around it. The controller is then either attached to a MoreActionDialog
 * that is shown, or used to share the given content right away. Both paths go through the public
 * createChannel and createController methods, so a subclass overriding them changes the channel or
 * controller for both.
 */
package com.ss.android.essay.base.share.action;

import android.app.Activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.share.sdk.model.ShareChannel;
import com.ss.android.essay.base.share.base.controller.ShareController;
import com.ss.android.essay.base.share.base.moreaction.MoreActionDialog;
import com.ss.android.essay.basemodel.essay.feed.data.Essay;
import com.ss.android.share.api.ShareContent;

public class ShareLauncher {
    
    public static ChangeQuickRedirect patchRedirect;

    protected final Activity activity;
    
    protected final Essay essay;
    
    protected final ShareResultCallback callback;
    
    /**
     * Passed to the channel as its title, while the essay's own share URL becomes the target.
     */
    protected final String shareText;
    
    public ShareLauncher(Activity activity, Essay essay, String shareText) {
        // With no callback, the controller reports no share result.
        this(activity, essay, shareText, null);
    }
    
    public ShareLauncher(Activity activity, Essay essay, String shareText, ShareResultCallback callback) {
        this.activity = activity;
        this.essay = essay;
        this.shareText = shareText;
        this.callback = callback;
    }
    
    public void showShareDialog(MoreActionDialog dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, this, patchRedirect, false, 4045, new Class[]{MoreActionDialog.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, this, patchRedirect, false, 4045, new Class[]{MoreActionDialog.class}, void.class);
            return;
        }
        // The controller must be attached before show, so choices made in the dialog have a
        // controller to use.
        dialog.setShareController(createController(createChannel()));
        dialog.show();
    }
    
    public void shareContent(ShareContent shareContent) {
        if (PatchProxy.isSupport(new Object[]{shareContent}, this, patchRedirect, false, 4046, new Class[]{ShareContent.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{shareContent}, this, patchRedirect, false, 4046, new Class[]{ShareContent.class}, void.class);
            return;
        }
        // Nothing is cached, so every share call creates a new channel and controller.
        createController(createChannel()).performShare(shareContent);
    }
    
    public ShareChannel createChannel() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4047, new Class[0], ShareChannel.class)) {
            return (ShareChannel) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4047, new Class[0], ShareChannel.class);
        }
        return new EssayWeixinShareData(activity, essay, shareText);
    }
    
    public ShareController createController(ShareChannel channel) {
        if (PatchProxy.isSupport(new Object[]{channel}, this, patchRedirect, false, 4048, new Class[]{ShareChannel.class}, ShareController.class)) {
            return (ShareController) PatchProxy.accessDispatch(new Object[]{channel}, this, patchRedirect, false, 4048, new Class[]{ShareChannel.class}, ShareController.class);
        }
        // Uses the four-argument constructor, so fromFavor is always false for shares started
        // here.
        return new EssayShareController(activity, channel, essay, callback);
    }
}
