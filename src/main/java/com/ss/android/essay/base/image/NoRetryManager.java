/*
 * Retry manager that bindImage installs on controllers with tap-to-retry enabled; shouldRetryOnTap
 * returns the negation of isTapToRetryEnabled, so it answers false whenever tap-to-retry is on.
 */
package com.ss.android.essay.base.image;

import com.facebook.drawee.components.RetryManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NoRetryManager extends RetryManager
{
  public static ChangeQuickRedirect patchRedirect;

  @Override
  public boolean shouldRetryOnTap()
  {
    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2517, new Class[0], Boolean.TYPE))
      return ((Boolean)PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2517, new Class[0], Boolean.TYPE)).booleanValue();
    if (!isTapToRetryEnabled())
    {
      return true;
    }
    return false;
  }
}
