/*
 * Moves the share layout, digg layout and post-comment view along with the comment bar animation.
 * On start it runs three 200 ms animations: show lifts share and digg by 100 pixels and slides the
 * post-comment view toward the screen center, while hide brings all three back. On end it clears
 * isScrolling, which re-enables AutoHideRunnable.
 */
package com.ss.android.essay.base.detail.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;

import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PanelAnimatorListener implements Animator.AnimatorListener {
  public static ChangeQuickRedirect patchRedirect;
  final DetailActivity activity;
  final boolean show;

  PanelAnimatorListener(DetailActivity paramDetailActivity, boolean paramBoolean)
  {
    this.activity = paramDetailActivity;
    this.show = paramBoolean;
  }

  @Override
  public void onAnimationCancel(Animator paramAnimator)
  {
  }

  @Override
  public void onAnimationEnd(Animator paramAnimator) {
    if (PatchProxy.isSupport(new Object[]{paramAnimator}, this, patchRedirect, false, 934, new Class[]{Animator.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{paramAnimator}, this, patchRedirect, false, 934, new Class[]{Animator.class}, Void.TYPE);
      return;
    }
    // Clearing isScrolling lets the next AutoHideRunnable run adjust the bar again.
    this.activity.isScrolling = false;
  }

  @Override
  public void onAnimationRepeat(Animator paramAnimator)
  {
  }

  @Override
  public void onAnimationStart(Animator paramAnimator) {
    if (PatchProxy.isSupport(new Object[]{paramAnimator}, this, patchRedirect, false, 933, new Class[]{Animator.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{paramAnimator}, this, patchRedirect, false, 933, new Class[]{Animator.class}, Void.TYPE);
      return;
    }
    if (this.show) {
      ObjectAnimator.ofFloat(this.activity.shareLayout, "translationY", new float[] { 0.0F, -100.0F }).setDuration(200L).start();
      ObjectAnimator.ofFloat(this.activity.diggLayout, "translationY", new float[] { 0.0F, -100.0F }).setDuration(200L).start();
      // The target offset is half the free screen width minus the view's x and the bar's x, which
      // centers the view. For example, with a screen 1080 wide, a view 200 wide, view x 300 and
      // bar x 40: (1080 - 200) / 2 - 300 - 40 = 100.
      ObjectAnimator.ofFloat(this.activity.postCommentView, "translationX", new float[] { 0.0F, (UIUtils.getScreenWidth(this.activity) - this.activity.postCommentView.getWidth()) / 2.0F - this.activity.postCommentView.getX() - this.activity.commentLayout.getX() }).setDuration(200L).start();
    } else {
      ObjectAnimator.ofFloat(this.activity.shareLayout, "translationY", new float[] { -100.0F, 0.0F }).setDuration(200L).start();
      ObjectAnimator.ofFloat(this.activity.diggLayout, "translationY", new float[] { -100.0F, 0.0F }).setDuration(200L).start();
      // Starting from the current translation lets the slide back begin from wherever the view is.
      ObjectAnimator.ofFloat(this.activity.postCommentView, "translationX", new float[] { this.activity.postCommentView.getTranslationX(), 0.0F }).setDuration(200L).start();
    }
  }
}
