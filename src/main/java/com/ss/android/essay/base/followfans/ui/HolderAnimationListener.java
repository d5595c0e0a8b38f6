/*
 * Keeps a follow-list item's animationRunning flag in step with the follow animation on one
 * reusable row holder. At start it marks the item the holder currently shows; at end it hides the
 * animation view and clears the flag. Other code can then tell whether an item's animation is
 * still playing.
 */
package com.ss.android.essay.base.followfans.ui;

import android.view.View;
import android.view.animation.Animation;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.followfans.ui.BaseFollowFanFragment.FollowFanAdapter.FollowFanViewHolder;
import com.ss.android.essay.basemodel.essay.followfans.FollowFanItem;

public class HolderAnimationListener implements Animation.AnimationListener {
    // 动画监听器
    public static ChangeQuickRedirect changeQuickRedirect;
    final FollowFanViewHolder holder;
    /**
     * The item flagged at the last start, kept separately because the holder may show a different
     * item by the time the animation ends.
     */
    private FollowFanItem animatingItem;

    HolderAnimationListener(FollowFanViewHolder fanViewHolder) {
        holder = fanViewHolder;
        animatingItem = null;
    }

    @Override
    public void onAnimationEnd(Animation a) {
        if (PatchProxy.isSupport(new Object[]{a}, this, changeQuickRedirect, false, 2407,
                new Class[]{Animation.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{a}, this, changeQuickRedirect, false, 2407,
                    new Class[]{Animation.class}, void.class);
            return;
        }
        holder.followAnimView.setVisibility(View.GONE);

        // Stays null when the holder's tag was not a FollowFanItem at start; then only the view is
        // hidden.
        if (animatingItem != null) {
            animatingItem.animationRunning = false;
        }
    }

    @Override
    public void onAnimationRepeat(Animation a) {
    }

    @Override
    public void onAnimationStart(Animation a) {
        if (PatchProxy.isSupport(new Object[]{a}, this, changeQuickRedirect, false, 2406,
                new Class[]{Animation.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{a}, this, changeQuickRedirect, false, 2406,
                    new Class[]{Animation.class}, void.class);
            return;
        }
        Object obj = holder.getItemTag();

        if (obj instanceof FollowFanItem) {
            // If a new start comes before the previous end, the earlier item's flag is cleared
            // first, so at most one item per listener is marked running.
            if (animatingItem != null) {
                animatingItem.animationRunning = false;
            }
            animatingItem = (FollowFanItem) obj;
            animatingItem.animationRunning = true;
        }
    }
}
