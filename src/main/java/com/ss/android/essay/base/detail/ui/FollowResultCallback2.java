/*
 * Receives the answer from the AntiSpamActivity that EssayDetailHeader.handleMsg opens for message
 * 1069. A confirmation starts a new follow request for the header's bound essay, and the result
 * comes back through the header's handler. A refusal only shows the follow button again.
 */
package com.ss.android.essay.base.detail.ui;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.basemodel.essay.feed.data.Essay;
import com.ss.android.essay.basemodel.essay.callback.ConfirmCallback;
import com.ss.android.essay.base.followfans.task.PostFollowThread;

public class FollowResultCallback2 implements ConfirmCallback {
    public static ChangeQuickRedirect changeRedirect;
    final EssayDetailHeader header;
    final Object payload;

    FollowResultCallback2(EssayDetailHeader header, Object payload) {
        this.header = header;
        this.payload = payload;
    }

    @Override
    public void onConfirm(boolean confirmed) {
        if (PatchProxy.isSupport(new Object[] { new Byte(confirmed ? (byte) 1 : (byte) 0) }, this, changeRedirect, false, 1075, new Class[] { boolean.class }, void.class)) {
            PatchProxy.accessDispatch(new Object[] { new Byte(confirmed ? (byte) 1 : (byte) 0) }, this, changeRedirect, false, 1075, new Class[] { boolean.class }, void.class);
            return;
        }
        if (confirmed) {
            // The request always passes true as the follow flag and targets
            // header.mFeedItem.essay, not the payload.
            new PostFollowThread(header.activity, header.mFeedItem.essay.mUserId, header.mmH, true, header.mFeedItem.essay).start();
        } else {
            // A null, non-Essay or no-longer-bound payload leaves the button as it is.
            if (payload == null) {
                return;
            }
            if (!(payload instanceof Essay)) {
                return;
            }
            if (((Essay) payload) != header.mFeedItem.essay) {
                return;
            }

            header.mFollowBtn.setVisibility(View.VISIBLE);
        }
    }
}
