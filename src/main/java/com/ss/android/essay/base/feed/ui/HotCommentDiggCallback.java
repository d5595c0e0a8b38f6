/*
 * Starts a server-side digg for the hot comment layout's lastDiggedComment once the confirmation
 * result arrives. The layout supplies the context, the weak handler and the comment, so
 * lastDiggedComment has to be set before onConfirm runs.
 */
package com.ss.android.essay.base.feed.ui;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.basemodel.essay.callback.ConfirmCallback;
import com.ss.android.sdk.app.DiggTask;

/**
 * 热评点赞回调.
 *
 */
public class HotCommentDiggCallback implements ConfirmCallback {

    public static ChangeQuickRedirect changeQuickRedirect;
    final HotCommentLayout hotLayout;

    HotCommentDiggCallback(HotCommentLayout hotLayout) {
        this.hotLayout = hotLayout;
    }

    @Override
    public void onConfirm(boolean canDigg) {
        // The boolean is boxed as a Byte, 1 or 0, for the patch proxy.
        if (PatchProxy.isSupport(new Object[]{new Byte(canDigg ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2191,
                new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(canDigg ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2191,
                    new Class[]{boolean.class}, void.class);
            return;
        }
        // Nothing starts when canDigg is false or there is no connection; otherwise the task gets
        // the comment together with its mGroupId.
        if (canDigg && NetworkUtils.isNetworkAvailable(hotLayout.context)) {
            new DiggTask(hotLayout.context, hotLayout.weakHandler, "digg", hotLayout.lastDiggedComment, hotLayout.lastDiggedComment.mGroupId).start();
        }
    }

}
