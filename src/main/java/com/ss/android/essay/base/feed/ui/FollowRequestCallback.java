/*
 * Receives the result messages of a follow request started by FollowTipManager and updates the tip
 * that sent it. It keeps the tip's button, the tip view and the user id, so it can relabel the
 * button, schedule the tip's removal, or repeat the same request after an anti-spam check.
 */
package com.ss.android.essay.base.feed.ui;

import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.spam.AntiSpamActivity;

public class FollowRequestCallback implements WeakHandler.IHandler {
    final Button button;
    final FollowTipManager owner;
    public static ChangeQuickRedirect patchRedirect;
    final View tipView;
    final long userId;

    FollowRequestCallback(FollowTipManager followTipManager, Button button, View view, long j) {
        this.owner = followTipManager;
        this.button = button;
        this.tipView = view;
        this.userId = j;
    }

    public void handleMsg(Message message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, patchRedirect, false, 2160, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, patchRedirect, false, 2160, new Class[]{Message.class}, Void.TYPE);
            return;
        }
        switch (message.what) {
            case 1005:
                // The button is relabeled and selected, then FollowTipDismissTask removes the tip
                // one second later through the manager's handler.
                this.button.setText(this.owner.context.getString(R.string.remind_follow_button_clicked));
                this.button.setSelected(true);
                this.owner.handler.postDelayed(new FollowTipDismissTask(this), 1000);
                return;
            case 1006:
                UIUtils.displayToast(this.owner.context, R.string.handle_failed);
                return;
            case 1069:
                // The anti-spam dialog gets a SpamCheckCallback wrapping this object, so a
                // confirmation reuses the stored button, tip and user id.
                new AntiSpamActivity(this.owner.context, new SpamCheckCallback(this)).show();
                return;
            // Any other message code is ignored.
            default:
                return;
        }
    }
}
