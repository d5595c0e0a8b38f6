/*
 * Settles the detail activity's comment bar after a pause, using only fields and methods of
 * DetailActivity, so it has to run on the UI thread that owns those views. It does nothing while
 * the activity reports scrolling. At a pending position of 2 or more, it widens a collapsed bar to
 * the full screen width. At position 1, it collapses an expanded bar and may hide the toolbar.
 */
package com.ss.android.essay.base.detail.ui;

import android.animation.ObjectAnimator;

import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AutoHideRunnable implements Runnable {
  public static ChangeQuickRedirect patchRedirect;
  final DetailActivity activity;

  AutoHideRunnable(DetailActivity paramDetailActivity)
  {
    this.activity = paramDetailActivity;
  }

  @Override
  public void run()
  {
    // When the Robust redirect claims this method, the call is forwarded to it and the body below
    // is skipped.
    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 936, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 936, new Class[0], Void.TYPE);
      return;
    }
    // PanelAnimatorListener clears isScrolling when a bar animation ends, which lets this runnable
    // act again.
    if (!this.activity.isScrolling) {
      // A width equal to commentBarWidth means the bar is collapsed, so the animation runs from
      // that width to the screen width.
      if ((this.activity.pendingPosition >= 2) && (this.activity.commentLayout.getWidth() == this.activity.commentBarWidth)) {
        this.activity.animateCommentBar(this.activity.commentLayout, this.activity.commentLayout.getWidth(), UIUtils.getScreenWidth(this.activity), true);
      } else if (this.activity.pendingPosition == 1) {
        if (this.activity.commentLayout.getWidth() > this.activity.commentBarWidth) {
          // Moving from -100 to 0 undoes the 100-pixel lift that PanelAnimatorListener applies
          // when the bar is shown.
          ObjectAnimator.ofFloat(this.activity.shareLayout, "translationY", new float[] { -100.0F, 0.0F }).setDuration(200L).start();
          ObjectAnimator.ofFloat(this.activity.diggLayout, "translationY", new float[] { -100.0F, 0.0F }).setDuration(200L).start();
          this.activity.scrollCommentsToTop();
          ObjectAnimator.ofFloat(this.activity.postCommentView, "translationX", new float[] { this.activity.postCommentView.getTranslationX(), 0.0F }).setDuration(200L).start();
          if (this.activity.appData.getEnableImageComment())
            this.activity.divider.setVisibility(4);
        }
        // The toolbar is set to 8 (View.GONE) only when no video is playing and the pager offset
        // is at most 0.1.
        if ((!this.activity.getVideoPlayService().isPlaying()) && (this.activity.pageOffset <= 0.1D)) {
          this.activity.toolBar.setVisibility(8);
          this.activity.refreshMediaPreview();
        }
      }
    }
  }
}
