/*
 * A global layout listener that calls the detail activity's refreshMediaPreview on every layout
 * pass of the tree it is registered on. It keeps firing until it is removed from that
 * ViewTreeObserver, for example through LayoutListenerRemover.
 */
package com.ss.android.essay.base.detail.ui;

import android.view.ViewTreeObserver;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LayoutChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {
  public static ChangeQuickRedirect patchRedirect;
  final DetailActivity activity;

  LayoutChangeListener(DetailActivity paramDetailActivity)
  {
    this.activity = paramDetailActivity;
  }

  @Override
  public void onGlobalLayout()
  {
    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 931, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 931, new Class[0], Void.TYPE);
      return;
    }
    this.activity.refreshMediaPreview();
  }
}
