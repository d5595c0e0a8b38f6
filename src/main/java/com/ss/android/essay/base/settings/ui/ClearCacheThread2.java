/*
 * Worker thread that clears the app's image disk caches off the main thread, then posts code 4 to
 * the presenter's handler; handleMsg then dismisses the progress dialog and notifies the callback.
 */
package com.ss.android.essay.base.settings.ui;

import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.image.CachePaths;

public class ClearCacheThread2 extends Thread {
   public static ChangeQuickRedirect redirect;
   final SettingsPresenter settings;

   ClearCacheThread2(SettingsPresenter settings) {
      this.settings = settings;
   }

   @Override
   public void run() {
      long startTime;
      if (PatchProxy.isSupport(new Object[0], this, redirect, false, 3941, new Class[0], Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[0], this, redirect, false, 3941, new Class[0], Void.TYPE);
      } else {
         startTime = System.currentTimeMillis();
         CachePaths cachePaths = new CachePaths(this.settings.context);
         cachePaths.clearDiskCache();
         // The image pipeline's disk caches are cleared as well as the ones CachePaths manages.
         ImagePipelineFactory.getInstance().getImagePipeline().clearDiskCaches();
         // keep the progress dialog visible for at least half a second
         if(System.currentTimeMillis() - startTime < 500L) {
            try {
               sleep(500L);
            } catch (InterruptedException e) {
               // An interrupt is only logged; code 4 is still sent below, so the progress dialog
               // still gets dismissed.
               e.printStackTrace();
            }
         }

         this.settings.handler.sendEmptyMessage(4);
      }
   }
}
