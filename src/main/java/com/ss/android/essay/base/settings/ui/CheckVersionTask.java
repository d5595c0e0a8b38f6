/*
 * Background task that reads the update service's state and network availability, then posts a
 * result code to the presenter's handler so the outcome is acted on back in handleMsg. It reads
 * the presenter's updateManager, so checkUpdate must set that field before launching the task.
 */
package com.ss.android.essay.base.settings.ui;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.NamedTask;
import com.ss.android.common.util.NetworkUtils;

public class CheckVersionTask extends NamedTask {
   public static ChangeQuickRedirect redirect;
   final SettingsPresenter settings;

   CheckVersionTask(SettingsPresenter settings, String name) {
      super(name);
      this.settings = settings;
   }

   @Override
   public void run() {
      if (PatchProxy.isSupport(new Object[0], this, redirect, false, 3940, new Class[0], Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[0], this, redirect, false, 3940, new Class[0], Void.TYPE);
      } else {
         // When no update is running, the code is 1 if offline and 2 if online; while updating,
         // the code is 2 unless the update is silent, which gives 3.
         if(!this.settings.updateManager.isUpdating()) {
            if(!NetworkUtils.isNetworkAvailable(this.settings.context)) {
               this.settings.handler.sendEmptyMessage(1);
            } else {
               this.settings.handler.sendEmptyMessage(2);
            }
         } else if(!this.settings.updateManager.isSilentUpdate()) {
            this.settings.handler.sendEmptyMessage(2);
         } else {
            this.settings.handler.sendEmptyMessage(3);
         }

      }
   }
}
