/*
 * Handles a tap on the feed's tip view by hiding the tapped view. If the fragment holds a
 * notifyTip and is attached to an activity, it logs a "tips_click" event and tries to open the
 * tip's url and package through AppUtil. If that fails, it falls back to the tip's own
 * handleClick, and then it drops the tip.
 */
package com.ss.android.essay.base.feed.ui;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.newmedia.AppUtil;

public class TipsClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect patchRedirect;
    final BaseFeedFragment fragment;

    TipsClickListener(BaseFeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, 1833, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, 1833, new Class[]{View.class}, Void.TYPE);
        } else {
            // The view is hidden first, even when there is no tip or activity to act on.
            v.setVisibility(View.GONE);
            // getActivity() returns null while the fragment is detached, which the check below
            // treats as nothing to do.
            FragmentActivity ctx = fragment.getActivity();
            if (fragment.notifyTip != null && ctx != null) {
                AppLogProxy.getInstance().onEvent(ctx, "notify", "tips_click");
                // The tip's own handleClick runs only when handleOpenUrl returns false.
                if (!AppUtil.handleOpenUrl(ctx, fragment.notifyTip.openUrl, fragment.notifyTip.packageName)) {
                    fragment.notifyTip.handleClick(ctx);
                }
                // Clearing notifyTip makes the tip one-shot: a second tap finds it null and only
                // hides the view.
                fragment.notifyTip = null;
            }
        }
    }
}
