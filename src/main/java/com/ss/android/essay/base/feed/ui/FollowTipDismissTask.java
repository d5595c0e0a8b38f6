/*
 * Delayed task posted by FollowRequestCallback after it relabels the follow button. It takes the
 * tip view out of the manager's container and drops the tip's entry from tipAnchors.
 */
package com.ss.android.essay.base.feed.ui;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FollowTipDismissTask implements Runnable {
    final FollowRequestCallback callback;
    public static ChangeQuickRedirect patchRedirect;

    FollowTipDismissTask(FollowRequestCallback followRequestCallback) {
        this.callback = followRequestCallback;
    }

    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2158, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2158, new Class[0], Void.TYPE);
            return;
        }
        // Removing the tip from both places keeps the map in step with the screen, since later
        // layout passes iterate tipAnchors.
        this.callback.owner.container.removeView(this.callback.tipView);
        this.callback.owner.tipAnchors.remove(this.callback.tipView);
    }
}
