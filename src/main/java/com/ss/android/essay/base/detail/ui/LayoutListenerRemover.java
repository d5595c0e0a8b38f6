/*
 * When the detail activity's comment dialog is dismissed, this refreshes the media preview and
 * then unregisters the layout listener given at construction from the dialog's root view. The
 * listener must be the same instance that was added, because removal matches by reference.
 */
package com.ss.android.essay.base.detail.ui;

import android.content.DialogInterface;
import android.os.Build;
import android.view.ViewTreeObserver;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LayoutListenerRemover implements DialogInterface.OnDismissListener {
  public static ChangeQuickRedirect patchRedirect;
  final DetailActivity activity;
  final ViewTreeObserver.OnGlobalLayoutListener listener;

  LayoutListenerRemover(DetailActivity paramDetailActivity, ViewTreeObserver.OnGlobalLayoutListener paramOnGlobalLayoutListener)
  {
    this.activity = paramDetailActivity;
    this.listener = paramOnGlobalLayoutListener;
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    if (PatchProxy.isSupport(new Object[]{dialog}, this, patchRedirect, false, 932, new Class[]{DialogInterface.class}, void.class)) {
      PatchProxy.accessDispatch(new Object[]{dialog}, this, patchRedirect, false, 932, new Class[]{DialogInterface.class}, void.class);
    } else {
      this.activity.refreshMediaPreview();
      // removeOnGlobalLayoutListener exists from API 16. Older versions only have
      // removeGlobalOnLayoutListener, which has the same effect.
      if (Build.VERSION.SDK_INT >= 16)
        this.activity.commentDialog.getRootView().getViewTreeObserver().removeOnGlobalLayoutListener(this.listener);
      else
        this.activity.commentDialog.getRootView().getViewTreeObserver().removeGlobalOnLayoutListener(this.listener);
    }
  }
}
