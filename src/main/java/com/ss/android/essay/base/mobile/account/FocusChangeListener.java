/*
 * Focus listener that posts a ShowKeyboardRunnable to the view on every focus change, whether
 * focus was gained or lost. It then forwards the event to an optional wrapped listener. The
 * fragment and view are stored for that runnable, which reads them back through its owner
 * reference.
 */
package com.ss.android.essay.base.mobile.account;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FocusChangeListener
  implements View.OnFocusChangeListener
{
  public static ChangeQuickRedirect changeQuickRedirect;
  final BaseMobileFragment fragment;
  final View.OnFocusChangeListener listener;
  final View view;

  FocusChangeListener(BaseMobileFragment fragment, View view, View.OnFocusChangeListener listener)
  {
    this.fragment = fragment;
    this.view = view;
    this.listener = listener;
  }

  public void onFocusChange(View v, boolean hasFocus) {
    if (PatchProxy.isSupport(new Object[] { v, Byte.valueOf(hasFocus ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect, false, 3038, new Class[] { View.class, Boolean.TYPE }, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[] { v, Byte.valueOf(hasFocus ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect, false, 3038, new Class[] { View.class, Boolean.TYPE }, Void.TYPE);
      return;
    }
    v.post(new ShowKeyboardRunnable(this));
    // The wrapped listener may be null, in which case forwarding is skipped.
    if (this.listener != null)
      this.listener.onFocusChange(v, hasFocus);
  }
}
