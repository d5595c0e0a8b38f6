/*
 * Handles a tap on a whole channel row. It logs four entry events, marks the channel as entered in
 * memory and in the database, and then opens that channel's feed.
 */
package com.ss.android.essay.base.channel.list;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.channel.ui.ChannelActivity;
import com.ss.android.essay.base.database.EssayDatabase;

public class EnterBarClickListener implements View.OnClickListener {
   public static ChangeQuickRedirect patchRedirect;
   final ChannelViewHolder holder;


   EnterBarClickListener(ChannelViewHolder holder) {
      this.holder = holder;
   }

   @Override
   public void onClick(View view) {
      Object[] args = new Object[]{view};
      Class[] types = new Class[]{View.class};
      if(PatchProxy.isSupport(args, this, patchRedirect, false, 423, types, Void.TYPE)) {
         PatchProxy.accessDispatch(args, this, patchRedirect, false, 423, types, Void.TYPE);
         return;
      }

      AppLogProxy.getInstance().onEvent(this.holder.context, "find_page", "enter_bar", this.holder.channelItem.id, 0L);
      AppLogProxy.getInstance().onEvent(this.holder.context, "find_page_enter_bar", this.holder.channelItem.event_tag);
      AppLogProxy.getInstance().onEvent(this.holder.context, "enter_bar", "find_bar", this.holder.channelItem.id, 0L);
      AppLogProxy.getInstance().onEvent(this.holder.context, "bar", "enter", this.holder.channelItem.id, 0L);
      // Runs once per channel. Hiding the label now and storing hasEnter stops bind from showing
      // the recommend label again, both for this item and for items later loaded with the stored
      // flag.
      if(!this.holder.channelItem.hasEnter) {
         this.holder.recommendLabel.setVisibility(8);
         this.holder.channelItem.hasEnter = true;
         EssayDatabase.getInstance(view.getContext()).updateHasEnter(this.holder.channelItem.id, true);
      }

      // Opens the channel by id, passing bar_feed as the source string.
      ChannelActivity.start(this.holder.context, this.holder.channelItem.id, "bar_feed");
   }
}
