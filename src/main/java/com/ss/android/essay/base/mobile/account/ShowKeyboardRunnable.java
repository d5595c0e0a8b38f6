/*
 * Deferred task, posted by FocusChangeListener, that asks the input method to show the soft
 * keyboard for that listener's view.
 */
package com.ss.android.essay.base.mobile.account;

import android.view.inputmethod.InputMethodManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ShowKeyboardRunnable
  implements Runnable
{
  public static ChangeQuickRedirect changeQuickRedirect;
  final FocusChangeListener owner;

  ShowKeyboardRunnable(FocusChangeListener owner)
  {
    this.owner = owner;
  }

  public void run() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3037, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3037, new Class[0], Void.TYPE);
      return;
    }
    // The task runs later, so the fragment may have lost its activity or view by then. Both are
    // checked, and a detached fragment does nothing. Flag 1 is SHOW_IMPLICIT.
    if ((this.owner.fragment.getActivity() != null) && (this.owner.fragment.isViewValid()))
      ((InputMethodManager)this.owner.fragment.getActivity().getSystemService("input_method")).showSoftInput(this.owner.view, 1);
  }
}
