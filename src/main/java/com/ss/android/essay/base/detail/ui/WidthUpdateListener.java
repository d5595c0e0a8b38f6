/*
 * Animates a view's width from an animator whose values are integers from 0 to 100, read as
 * percent. Each update turns the value into a fraction, interpolates linearly between the start
 * and end widths with IntEvaluator, writes the result to the layout width and requests a layout.
 */
package com.ss.android.essay.base.detail.ui;

import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WidthUpdateListener implements ValueAnimator.AnimatorUpdateListener {
  public static ChangeQuickRedirect patchRedirect;
  final DetailActivity activity;
  final int endWidth;
  private IntEvaluator evaluator;
  final int startWidth;
  final View view;

  WidthUpdateListener(DetailActivity activity, View view, int startWidth, int endWidth)
  {
    this.activity = activity;
    this.view = view;
    this.startWidth = startWidth;
    this.endWidth = endWidth;
    this.evaluator = new IntEvaluator();
  }

  @Override
  public void onAnimationUpdate(ValueAnimator animator) {
    if (PatchProxy.isSupport(new Object[]{animator}, this, patchRedirect, false, 935, new Class[]{ValueAnimator.class}, void.class)) {
      PatchProxy.accessDispatch(new Object[]{animator}, this, patchRedirect, false, 935, new Class[]{ValueAnimator.class}, void.class);
    } else {
      // The animated value must be an Integer, or the cast fails. For example, with a start of
      // 300, an end of 1080 and a value of 50, the fraction 0.5 gives 300 + 0.5 × 780 = 690.
      float progress = ((Integer)animator.getAnimatedValue()).intValue() / 100.0F;
      this.view.getLayoutParams().width = this.evaluator.evaluate(progress, Integer.valueOf(this.startWidth), Integer.valueOf(this.endWidth)).intValue();
      // Changing the width in LayoutParams alone does not re-measure the view; requestLayout
      // applies it.
      this.view.requestLayout();
    }
  }
}
