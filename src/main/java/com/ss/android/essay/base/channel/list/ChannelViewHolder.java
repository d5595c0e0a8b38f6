/*
 * Holds the views of one channel row and fills them from a ChannelItem. bind shows the icon, the
 * name, and either the hot topic or the intro. It swaps between a spinner and the subscribe button
 * depending on whether a subscribe call is in progress, shows the recommend label until the
 * channel has been entered, and starts a display timer. bindContent, called when the row is
 * recycled, logs the time on screen as a stay_time event if it was at least one second. Both click
 * listeners act on the channel and views stored here.
 */
package com.ss.android.essay.base.channel.list;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bytedance.common.utility.StringUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.baseview.feed.holder.FeedHolder;
import com.ss.android.essay.basemodel.essay.channel.ChannelItem;

public class ChannelViewHolder extends FeedHolder {
   public static ChangeQuickRedirect patchRedirect2;
   public ChannelItem channelItem;
   public Context context;
   /**
    * Created once per holder, so taps act on whichever item was bound most recently.
    */
   private View.OnClickListener enterClickListener = new EnterBarClickListener(this);
   public SimpleDraweeView iconIcon;
   public View itemView;
   private long lastShowTime;
   public ProgressBar progressBar;
   public ImageView recommendLabel;
   private View.OnClickListener subscribeClickListener = new SubscribeClickListener(this);
   public ImageView subscribeIcon;
   public View textLayout;
   public TextView titleView;
   public TextView topicView;


   public ChannelViewHolder(Context context, View itemView) {
      super(itemView);
      this.itemView = itemView;
      this.context = context;
      // Runs after itemView is assigned, because every lookup reads it.
      this.initViews();
   }

   private void initViews() {
      Object[] args = new Object[0];
      Class[] types = new Class[0];
      if(PatchProxy.isSupport(args, this, patchRedirect2, false, 425, types, Void.TYPE)) {
         PatchProxy.accessDispatch(args, this, patchRedirect2, false, 425, types, Void.TYPE);
         return;
      }

      this.iconIcon = (SimpleDraweeView)this.itemView.findViewById(R.id.channel_icon);
      this.textLayout = this.itemView.findViewById(R.id.channel_text_layout);
      this.titleView = (TextView)this.itemView.findViewById(R.id.channel_text);
      this.topicView = (TextView)this.itemView.findViewById(R.id.channel_topic);
      this.subscribeIcon = (ImageView)this.itemView.findViewById(R.id.action_btn);
      this.progressBar = (ProgressBar)this.itemView.findViewById(R.id.progress_bar);
      this.recommendLabel = (ImageView)this.itemView.findViewById(R.id.recommend_label);
      this.subscribeIcon.setOnClickListener(this.subscribeClickListener);
      this.itemView.setOnClickListener(this.enterClickListener);
   }

   public void bind(ChannelItem item, boolean isLast) {
      Object[] args = new Object[]{item, Byte.valueOf(isLast ? (byte) 1 : (byte) 0)};
      Class[] types = new Class[]{ChannelItem.class, Boolean.TYPE};
      if(PatchProxy.isSupport(args, this, patchRedirect2, false, 426, types, Void.TYPE)) {
         PatchProxy.accessDispatch(args, this, patchRedirect2, false, 426, types, Void.TYPE);
         return;
      }

      this.channelItem = item;
      // If the icon URL is empty, a recycled row keeps whatever image it already showed.
      if(!StringUtils.isEmpty(item.smallIcon)) {
         this.iconIcon.setImageURI(Uri.parse(item.smallIcon));
      }

      this.titleView.setText(item.name);
      // Falls back to intro when hot_topic is empty.
      if(!StringUtils.isEmpty(item.hot_topic)) {
         this.topicView.setText(item.hot_topic);
      } else {
         this.topicView.setText(item.intro);
      }

      // 0 is VISIBLE and 4 is INVISIBLE, so the hidden control still keeps its space and the row
      // does not shift.
      if(this.channelItem.isSubscribing) {
         this.progressBar.setVisibility(0);
         this.subscribeIcon.setVisibility(4);
      } else {
         this.progressBar.setVisibility(4);
         this.subscribeIcon.setVisibility(0);
      }

      // Start of the on-screen interval that bindContent measures.
      this.lastShowTime = System.currentTimeMillis();
      boolean showRecommend;
      if(item.isRecommend && !item.hasEnter) {
         showRecommend = true;
      } else {
         showRecommend = false;
      }

      ImageView label = this.recommendLabel;
      int visibility;
      if(showRecommend) {
         visibility = 0;
      } else {
         // 8 is GONE, so a hidden label takes no space.
         visibility = 8;
      }

      label.setVisibility(visibility);
   }

   @Override
   public void bindContent() {
      Object[] args = new Object[0];
      Class[] types = new Class[0];
      if(PatchProxy.isSupport(args, this, patchRedirect2, false, 427, types, Void.TYPE)) {
         PatchProxy.accessDispatch(args, this, patchRedirect2, false, 427, types, Void.TYPE);
         return;
      }

      // Zero means no interval is open, so a bind is logged at most once until bind or markShown
      // starts a new one.
      if(this.lastShowTime != 0L) {
         long stayTime = System.currentTimeMillis() - this.lastShowTime;
         this.lastShowTime = 0L;
         // Stays under one second are dropped. For example, shown at 5000 ms and recycled at 5800
         // ms gives 800, so no event is logged.
         if(stayTime >= 1000L) {
            AppLogProxy.getInstance().onEvent(this.context, "stay_time", "bar_list", this.channelItem.id, stayTime);
         }
      }

   }

   public void markShown() {
      Object[] args = new Object[0];
      Class[] types = new Class[0];
      if(PatchProxy.isSupport(args, this, patchRedirect2, false, 428, types, Void.TYPE)) {
         PatchProxy.accessDispatch(args, this, patchRedirect2, false, 428, types, Void.TYPE);
         return;
      }

      // Restarts the interval without rebinding, so the next bindContent measures from this
      // moment.
      this.lastShowTime = System.currentTimeMillis();
   }
}
