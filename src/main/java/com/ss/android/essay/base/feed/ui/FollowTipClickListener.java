/*
 * Handles a tap on the follow button inside a follow tip. It logs two analytics events for the
 * user and item. It then checks network availability and then login state before asking
 * FollowTipManager to send the follow request.
 */
package com.ss.android.essay.base.feed.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.user.EssayLoginActivity;
import com.ss.android.sdk.app.SpipeData;
import com.ss.android.essay.baseview.feed.toast.ToastManager;

public class FollowTipClickListener implements View.OnClickListener {
    final Button followButton;
    final long itemId;
    final FollowTipManager owner;
    public static ChangeQuickRedirect patchRedirect;
    final View tipView;
    final long userId;

    FollowTipClickListener(FollowTipManager followTipManager, long j, long j2, Button button, View view) {
        this.owner = followTipManager;
        this.userId = j;
        this.itemId = j2;
        this.followButton = button;
        this.tipView = view;
    }

    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, 2157, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, 2157, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Both events fire on every tap, before any check, so taps made offline or while logged
        // out are counted too.
        AppLogProxy.getInstance().onEvent(this.owner.context, "follow_tips", "follow", this.userId, this.itemId);
        AppLogProxy.getInstance().onEvent(this.owner.context, "follow", "follow_tips", this.userId, this.itemId);
        // Without a network only a toast is shown. Nothing is queued for retry.
        if (!NetworkUtils.isNetworkAvailable(this.owner.context)) {
            UIUtils.displayToast(this.owner.context, R.string.network_unavailable);
        } else if (!SpipeData.getInstance().isLogin()) {
            this.owner.context.startActivity(new Intent(this.owner.context, EssayLoginActivity.class));
            ToastManager.showResource(this.owner.context, R.string.login_first);
        } else {
            FollowTipManager.requestFollow(this.owner, this.followButton, this.tipView, this.userId);
        }
    }
}
