/*
 * Positive-button handler for the update dialog that handleMsg builds for code 3: if the update is
 * still silent, it logs a confirm event and calls cancelUpdate on the presenter's update service.
 */
package com.ss.android.essay.base.settings.ui;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.app.AppLogProxy;

public class UpdateConfirmListener implements DialogInterface.OnClickListener {
   public static ChangeQuickRedirect redirect;
   final SettingsPresenter settings;

   UpdateConfirmListener(SettingsPresenter settings) {
      this.settings = settings;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, redirect, false, 3942, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, redirect, false, 3942, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
      } else if(this.settings.updateManager.isSilentUpdate()) {
         AppLogProxy.getInstance().onEvent(this.settings.context, "more_tab", "update_version_confirm");
         this.settings.updateManager.cancelUpdate(this.settings.context);
      }

   }
}
