/*
 * Runnable that, when run, requests input focus for the view it was built with. It also stores the
 * owning fragment.
 */
package com.ss.android.essay.base.mobile.account;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RequestFocusRunnable
  implements Runnable
{
  public static ChangeQuickRedirect changeQuickRedirect;
  final BaseMobileFragment fragment;
  final View view;

  RequestFocusRunnable(BaseMobileFragment fragment, View view)
  {
    this.fragment = fragment;
    this.view = view;
  }

  public void run() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3039, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3039, new Class[0], Void.TYPE);
      return;
    }
    // requestFocus can be refused, for example when the view is not focusable or not visible, and
    // its result is ignored.
    this.view.requestFocus();
  }
}
