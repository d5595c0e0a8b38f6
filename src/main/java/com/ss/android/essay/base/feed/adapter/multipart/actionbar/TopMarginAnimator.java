/*
 * Animates the top margin of a CommentsViewHolder's commentInputLayout. On each animation frame it
 * copies the animator's current integer value into the layout's top margin and reapplies the
 * layout params.
 */
package com.ss.android.essay.base.feed.adapter.multipart.actionbar;

import android.animation.ValueAnimator;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TopMarginAnimator implements ValueAnimator.AnimatorUpdateListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    final CommentsPart.CommentsViewHolder holder;

    TopMarginAnimator(CommentsPart.CommentsViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // PatchProxy redirect check; a redirected frame leaves the margin unchanged.
        if (PatchProxy.isSupport(new Object[]{animator}, this, changeQuickRedirect, false, 1531, new Class[]{ValueAnimator.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{animator}, this, changeQuickRedirect, false, 1531, new Class[]{ValueAnimator.class}, Void.TYPE);
            return;
        }
        // The animator must produce Integer values, for example one built with
        // ValueAnimator.ofInt; any other value type throws ClassCastException here.
        int topMargin = ((Integer) animator.getAnimatedValue()).intValue();
        // The cast needs commentInputLayout to sit inside a LinearLayout, so that its params are
        // LinearLayout.LayoutParams.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.commentInputLayout.getLayoutParams();
        layoutParams.topMargin = topMargin;
        // Setting the params again requests a new layout; changing the margin field alone would
        // not move the view.
        holder.commentInputLayout.setLayoutParams(layoutParams);
    }
}
