/*
 * Feeds a list of channels to a ListView. Each newly inflated row gets one ChannelViewHolder,
 * which is reused later through the view's tag. setItems copies the given list into the adapter's
 * own list and triggers a redraw, and each row is told whether it is the last one. When the
 * ListView moves a row to its scrap heap, the holder's bindContent runs so it can log how long the
 * row was shown.
 */
package com.ss.android.essay.base.channel.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.baseview.feed.holder.FeedHolder;
import com.ss.android.essay.basemodel.essay.channel.ChannelItem;

import java.util.ArrayList;
import java.util.List;

public class ChannelListAdapter extends BaseAdapter implements AbsListView.RecyclerListener {
   public static ChangeQuickRedirect patchRedirect;
   private Context context;
   private boolean displayFlag;
   private int displayType;
   /**
    * This list is never replaced, only cleared and refilled. Changes the caller makes to its own
    * list after setItems do not show until setItems is called again.
    */
   private List<ChannelItem> items = new ArrayList();


   public ChannelListAdapter(Context context, boolean displayFlag, int displayType) {
      this.context = context;
      this.displayType = displayType;
      this.displayFlag = displayFlag;
   }

   private View bindView(int position, View convertView, ViewGroup parent) {
      Object[] args = new Object[]{Integer.valueOf(position), convertView, parent};
      Class[] types = new Class[]{Integer.TYPE, View.class, ViewGroup.class};
      if(PatchProxy.isSupport(args, this, patchRedirect, false, 421, types, View.class)) {
         return (View)PatchProxy.accessDispatch(args, this, patchRedirect, false, 421, types, View.class);
      }

      ChannelItem item = (ChannelItem)this.items.get(position);
      ChannelViewHolder holder;
      // A new row inflates the layout without attaching it to parent, as a ListView requires. Its
      // holder is stored as the tag, so recycled rows skip the view lookups.
      if(convertView == null) {
         convertView = LayoutInflater.from(this.context).inflate(R.layout.channel_list_item, parent, false);
         holder = new ChannelViewHolder(this.context, convertView);
         convertView.setTag(holder);
      } else {
         holder = (ChannelViewHolder)convertView.getTag();
      }

      boolean isLast;
      // With 4 items, only position 3 gets isLast true.
      if(position + 1 == this.getCount()) {
         isLast = true;
      } else {
         isLast = false;
      }

      holder.bind(item, isLast);
      return convertView;
   }

   public ChannelItem getChannelItem(int position) {
      Object[] args = new Object[]{Integer.valueOf(position)};
      Class[] types = new Class[]{Integer.TYPE};
      if(PatchProxy.isSupport(args, this, patchRedirect, false, 419, types, ChannelItem.class)) {
         return (ChannelItem)PatchProxy.accessDispatch(args, this, patchRedirect, false, 419, types, ChannelItem.class);
      }

      // position must lie in 0..getCount()-1; the list lookup throws otherwise.
      return (ChannelItem)this.items.get(position);
   }

   @Override
   public int getCount() {
      Object[] args = new Object[0];
      Class[] types = new Class[0];
      if(PatchProxy.isSupport(args, this, patchRedirect, false, 418, types, Integer.TYPE)) {
         return ((Integer)PatchProxy.accessDispatch(args, this, patchRedirect, false, 418, types, Integer.TYPE)).intValue();
      }

      int count;
      if(this.items != null) {
         count = this.items.size();
      } else {
         count = 0;
      }

      return count;
   }

   @Override
   public Object getItem(int position) {
      return this.getChannelItem(position);
   }

   @Override
   public long getItemId(int position) {
      // Ids are positions, so they change whenever setItems changes the order.
      return (long)position;
   }

   @Override
   public int getItemViewType(int position) {
      // There is a single row type, matching getViewTypeCount, so any recycled row can be reused
      // at any position.
      return 1;
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      Object[] args = new Object[]{Integer.valueOf(position), convertView, parent};
      Class[] types = new Class[]{Integer.TYPE, View.class, ViewGroup.class};
      if(PatchProxy.isSupport(args, this, patchRedirect, false, 420, types, View.class)) {
         return (View)PatchProxy.accessDispatch(args, this, patchRedirect, false, 420, types, View.class);
      }

      return this.bindView(position, convertView, parent);
   }

   @Override
   public int getViewTypeCount() {
      return 1;
   }

   @Override
   public void onMovedToScrapHeap(View view) {
      Object[] args = new Object[]{view};
      Class[] types = new Class[]{View.class};
      if(PatchProxy.isSupport(args, this, patchRedirect, false, 422, types, Void.TYPE)) {
         PatchProxy.accessDispatch(args, this, patchRedirect, false, 422, types, Void.TYPE);
         return;
      }

      Object tag = view.getTag();
      // Rows inflated here carry a ChannelViewHolder, which is a FeedHolder, so recycling them
      // logs their stay time.
      if(tag instanceof FeedHolder) {
         ((FeedHolder)tag).bindContent();
      }

   }

   public void setItems(List<ChannelItem> list) {
      Object[] args = new Object[]{list};
      Class[] types = new Class[]{List.class};
      if(PatchProxy.isSupport(args, this, patchRedirect, false, 417, types, Void.TYPE)) {
         PatchProxy.accessDispatch(args, this, patchRedirect, false, 417, types, Void.TYPE);
         return;
      }

      // Refilling the same list and then calling notifyDataSetChanged keeps the ListView in step
      // with the new contents.
      this.items.clear();
      this.items.addAll(list);
      this.notifyDataSetChanged();
   }
}
