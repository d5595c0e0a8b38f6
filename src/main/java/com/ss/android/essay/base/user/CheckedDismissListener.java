/*
 * Click handler for the protocol dialog in LoginFragment: it ticks the agreement checkbox and then
 * hides the dialog, reaching both through the owning fragment's fields.
 */
package com.ss.android.essay.base.user;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CheckedDismissListener implements View.OnClickListener {
  public static ChangeQuickRedirect patchRedirect;


    /**
     * Owning fragment; its agreeCheckBox and protocolDialog must already be set when a click
     * arrives.
     */
    final LoginFragment owner;

    CheckedDismissListener(LoginFragment loginFragment) {
        this.owner = loginFragment;
    }

    @Override
    public void onClick(View view) {
      if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, 4289, new Class[]{View.class}, void.class)) {
        PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, 4289, new Class[]{View.class}, void.class);
        return;
      }
        owner.agreeCheckBox.setChecked(true);//同意协议
        owner.protocolDialog.hide();
    }
}
