/*
 * Click handler for a back control. It hides the soft keyboard for the owning fragment's back
 * view, then lets the hosting activity process a back press.
 */
package com.ss.android.essay.base.mobile.account;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BackClickListener
  implements View.OnClickListener
{
  public static ChangeQuickRedirect changeQuickRedirect;
  final BaseMobileFragment fragment;

  BackClickListener(BaseMobileFragment fragment)
  {
    this.fragment = fragment;
  }

  public void onClick(View v) {
    if (PatchProxy.isSupport(new Object[] { v }, this, changeQuickRedirect, false, 3036, new Class[] { View.class }, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[] { v }, this, changeQuickRedirect, false, 3036, new Class[] { View.class }, Void.TYPE);
      return;
    }
    // Any exception here is caught and printed, so a late click cannot crash the app. One example
    // is getActivity() returning null after the fragment has been detached.
    try {
      this.fragment.hideKeyboard(this.fragment.backView);
      this.fragment.getActivity().onBackPressed();
    } catch (Exception localException) {
      localException.printStackTrace();
    }
  }
}
