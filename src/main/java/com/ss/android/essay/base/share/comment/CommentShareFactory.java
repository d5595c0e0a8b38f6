/*
 * Launcher that wires comment sharing together: createChannel builds a CommentShareChannel for the
 * essay, comment and share text, and createController wraps a channel in a CommentShareController
 * carrying the same essay, comment and result callback. The base ShareLauncher supplies the
 * activity, essay, text and callback fields that both methods read.
 */
package com.ss.android.essay.base.share.comment;

import android.app.Activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.share.action.ShareLauncher;
import com.ss.android.essay.base.share.action.ShareResultCallback;
import com.ss.android.essay.base.share.base.controller.ShareController;
import com.ss.android.essay.basemodel.essay.feed.data.Essay;
import com.ss.android.sdk.data.CommentItem;
import com.ss.android.share.sdk.model.ShareChannel;

public class CommentShareFactory extends ShareLauncher {
    public static ChangeQuickRedirect redirect;
    private final CommentItem commentItem;

    /**
     * Convenience form with no result callback, so the controller reports its result to nobody.
     */
    public CommentShareFactory(Activity activity, Essay essay, String shareText, CommentItem commentItem) {
        this(activity, essay, shareText, null, commentItem);
    }

    public CommentShareFactory(Activity activity, Essay essay, String shareText, ShareResultCallback callback, CommentItem commentItem) {
        super(activity, essay, shareText, callback);
        this.commentItem = commentItem;
    }

    /**
     * Each call builds a new channel bound to this factory's essay, comment and share text.
     */
    @Override
    public ShareChannel createChannel() {
        // If a patch redirect supports this method, its result is returned instead of the channel
        // built below.
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 4034, new Class[0], ShareChannel.class)) {
            return (ShareChannel)PatchProxy.accessDispatch(new Object[0], this, redirect, false, 4034, new Class[0], ShareChannel.class);
        } else {
            CommentShareChannel channel = new CommentShareChannel(this.essay, this.commentItem, this.activity, this.shareText);
            return channel;
        }
    }

    /**
     * The given channel becomes the controller's listener, and the stored callback, which may be
     * null, receives the share result.
     */
    @Override
    public ShareController createController(ShareChannel channel) {
        if (PatchProxy.isSupport(new Object[]{channel}, this, redirect, false, 4035, new Class[]{ShareChannel.class}, ShareController.class)) {
            return (ShareController)PatchProxy.accessDispatch(new Object[]{channel}, this, redirect, false, 4035, new Class[]{ShareChannel.class}, ShareController.class);
        } else {
            CommentShareController controller = new CommentShareController(this.activity, channel, this.essay, this.commentItem, this.callback);
            return controller;
        }
    }
}
