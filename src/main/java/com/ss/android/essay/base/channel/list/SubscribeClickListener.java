/*
 * Handles a tap on a row's subscribe button. It logs an on or off event depending on the current
 * state, asks DiscoveryListManager to toggle the subscription, and shows the spinner in place of
 * the button.
 */
package com.ss.android.essay.base.channel.list;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.channel.DiscoveryListManager;

public class SubscribeClickListener implements View.OnClickListener {
   public static ChangeQuickRedirect patchRedirect;
   final ChannelViewHolder holder;


   SubscribeClickListener(ChannelViewHolder holder) {
      this.holder = holder;
   }

   @Override
   public void onClick(View view) {
      Object[] args = new Object[]{view};
      Class[] types = new Class[]{View.class};
      if(PatchProxy.isSupport(args, this, patchRedirect, false, 424, types, Void.TYPE)) {
         PatchProxy.accessDispatch(args, this, patchRedirect, false, 424, types, Void.TYPE);
         return;
      }

      if(this.holder.channelItem.is_subscribed) {
         AppLogProxy.getInstance().onEvent(this.holder.context, "find_page", "subscribe_off");
         AppLogProxy.getInstance().onEvent(this.holder.context, "find_page", String.valueOf(this.holder.channelItem.id));
      } else {
         AppLogProxy.getInstance().onEvent(this.holder.context, "find_page", "subscribe_on");
         AppLogProxy.getInstance().onEvent(this.holder.context, "subscribe", "find", this.holder.channelItem.id, 0L);
      }

      // true ^ is_subscribed requests the opposite of the current state; for example, a subscribed
      // channel produces an unsubscribe request.
      DiscoveryListManager.getInstance(this.holder.context).sendSubscribe(this.holder.channelItem, true ^ this.holder.channelItem.is_subscribed);
      // The button comes back only when bind runs again for an item whose isSubscribing is false.
      this.holder.progressBar.setVisibility(0);
      this.holder.subscribeIcon.setVisibility(4);
   }
}
