/*
 * Keeps each follow-list item's animationRunning flag in step with its row's follow animation. On
 * start it marks the item currently tagged on the row and clears the flag on any item it marked
 * before. On end it hides the animation view and clears the flag. FollowFanAdapter reads this flag
 * to decide whether to clear a row's animation.
 */
package com.ss.android.essay.base.detail.comment;

import android.view.animation.Animation;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.basemodel.essay.followfans.FollowFanItem;

public class FollowAnimationListener implements Animation.AnimationListener {

    final FollowFanAdapter.ViewHolder holder;

    // item whose follow animation was last started through this listener
    private FollowFanItem currentItem;

    FollowAnimationListener(FollowFanAdapter.ViewHolder holder) {
        this.holder = holder;
        currentItem = null;
    }


    public static ChangeQuickRedirect patchRedirect;

    @Override
    public void onAnimationStart(Animation animation) {
        if (PatchProxy.isSupport(new Object[]{animation}, this, patchRedirect, false, 766, new Class[]{Animation.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{animation}, this, patchRedirect, false, 766, new Class[]{Animation.class}, Void.TYPE);
        } else {
            // Read at start time, so it is whatever item getView last tagged onto the row. A tag
            // that is not a FollowFanItem leaves all state untouched.
            Object tag = holder.getTag();
            if (tag instanceof FollowFanItem) {
                // Rows are recycled, so an earlier item may still be marked. Unmarking it keeps at
                // most one item per row flagged.
                if (currentItem != null) {
                    currentItem.animationRunning = false;
                }
                currentItem = (FollowFanItem) tag;
                currentItem.animationRunning = true;
            }
        }
    }


    @Override
    public void onAnimationEnd(Animation animation) {
        if (PatchProxy.isSupport(new Object[]{animation}, this, patchRedirect, false, 767, new Class[]{Animation.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{animation}, this, patchRedirect, false, 767, new Class[]{Animation.class}, Void.TYPE);
        } else {
            // 8 is View.GONE, so the animation view is hidden once the animation finishes.
            holder.followAnimView.setVisibility(8);
            if (currentItem != null) {
                currentItem.animationRunning = false;
            }
        }
    }


    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
