/*
 * Runs one subscribed-channel fetch on its own thread, so the network call stays off the main
 * thread. It hands its request back to the manager that created it, which parses the result and
 * posts it to the main looper.
 */
package com.ss.android.essay.base.channel;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FetchThread extends Thread {
   public static ChangeQuickRedirect patchRedirect;
   final SubscribeListManager manager;
   final SubscribeListManager.SubscribeRequest request;


   FetchThread(SubscribeListManager manager, String name, SubscribeListManager.SubscribeRequest request) {
      super(name);
      this.manager = manager;
      this.request = request;
   }

   @Override
   public void run() {
      Object[] args = new Object[0];
      Class[] types = new Class[0];
      if(PatchProxy.isSupport(args, this, patchRedirect, false, 478, types, Void.TYPE)) {
         PatchProxy.accessDispatch(args, this, patchRedirect, false, 478, types, Void.TYPE);
         return;
      }

      // This call blocks on the network. Its result reaches the manager's shared state only
      // through the handler message that fetchAndNotify posts.
      this.manager.fetchAndNotify(this.request);
   }
}
