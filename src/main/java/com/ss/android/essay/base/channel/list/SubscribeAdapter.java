/*
 * Supplies the subscribed channels to a ListView and keeps the list in step with subscription
 * changes. The constructor registers the adapter with the discovery manager, which then calls
 * onChannelChanged. That method removes a channel that is unsubscribed or hidden, or puts a newly
 * subscribed one at the top, and tells the EmptyListener when the list changes between empty and
 * non-empty. getView reuses each row's ChannelHolder through the view tag, and onMovedToScrapHeap
 * lets that holder log how long its row was visible.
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
import com.ss.android.essay.base.channel.DiscoveryListManager;
import com.ss.android.essay.basemodel.essay.channel.ChannelItem;
import com.ss.android.essay.baseview.feed.holder.FeedHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SubscribeAdapter extends BaseAdapter implements AbsListView.RecyclerListener, DiscoveryListManager.ChannelCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    /**
     * setItems copies the elements into this list, so the caller's list is never kept.
     */
    private List<ChannelItem> items = new ArrayList<ChannelItem>();
    private EmptyListener listener;

    /**
     * Only onChannelChanged calls this: with false after a removal leaves the list empty, and with
     * true when an insert makes the list exactly one item long. setItems never calls it.
     */
    public static interface EmptyListener {

        public void onEmptyChanged(boolean showFindChannel);

    }

    public SubscribeAdapter(Context context, EmptyListener listener) {
        this.context = context;
        this.listener = listener;
        DiscoveryListManager.getInstance(context).setListener(this);
    }

    /**
     * Replaces the whole content and refreshes the view. A null list makes addAll throw after the
     * old items have already been cleared.
     */
    public void setItems(List<ChannelItem> items) {
        if (PatchProxy.isSupport(new Object[]{items}, this, changeQuickRedirect, false, 429, new Class[]{List.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{items}, this, changeQuickRedirect, false, 429, new Class[]{List.class}, void.class);
            return;
        }
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public int getViewTypeCount() {
        return 1;
    }

    public int getItemViewType(int arg0) {
        return 1;
    }

    public int getCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 430, new Class[0], int.class)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 430, new Class[0], int.class)).intValue();
        }
        return items.size();
    }

    public Object getItem(int i) {
        return getChannelItem(i);
    }

    public ChannelItem getChannelItem(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 431, new Class[]{int.class}, ChannelItem.class)) {
            return (ChannelItem) PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 431, new Class[]{int.class}, ChannelItem.class);
        }
        // An index at or past the end returns null, while getView indexes items directly.
        if (i >= items.size()) {
            return null;
        }
        return items.get(i);
    }

    /**
     * The position itself is the id, so a channel's id shifts when another channel is inserted at
     * the top.
     */
    public long getItemId(int i) {
        return i;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 432,
                new Class[]{int.class, View.class, ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 432,
                    new Class[]{int.class, View.class, ViewGroup.class}, View.class);
        }
        ChannelItem item = items.get(position);
        ChannelHolder holder = null;


        // A row is inflated only when there is nothing to recycle. Its holder is stored as the
        // tag, so a recycled row finds the holder again and is rebound with the item at this
        // position.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.subscribe_list_item, parent, false);
            holder = new ChannelHolder(context, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChannelHolder) convertView.getTag();
        }
        holder.bind(item);
        return convertView;
    }

    public void onMovedToScrapHeap(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 433, new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 433, new Class[]{View.class}, void.class);
            return;
        }
        // The tag holds the row's holder, and bindContent ends the row's visible period, possibly
        // logging its stay time.
        Object tag = view.getTag();
        if (tag instanceof FeedHolder) {
            FeedHolder holder = (FeedHolder) tag;
            holder.bindContent();
        }
    }

    public void onChannelChanged(ChannelItem channel) {
        if (PatchProxy.isSupport(new Object[]{channel}, this, changeQuickRedirect, false, 434, new Class[]{ChannelItem.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{channel}, this, changeQuickRedirect, false, 434, new Class[]{ChannelItem.class}, void.class);
            return;
        }
        if (channel != null) {
            // A channel that is unsubscribed or hidden is removed by id, and only the first match
            // is removed.
            if (!channel.is_subscribed || !channel.isVisible) {
                int channelId = channel.id;
                Iterator<ChannelItem> it = items.iterator();
                while (it.hasNext()) {
                    ChannelItem item = it.next();
                    if (item.id == channelId) {
                        it.remove();
                        break;
                    }
                }
                // This fires whenever the list is empty after the removal step, even if no item
                // matched.
                if (items.size() == 0 && listener != null) {
                    listener.onEmptyChanged(false);
                }
            } else if (!containsItem(channel)) {
                items.add(0, channel);
                if (items.size() == 1 && listener != null) {
                    listener.onEmptyChanged(true);
                }
            }
            // The view refreshes for any non-null channel, even when nothing was removed or added.
            notifyDataSetChanged();
        }
    }

    /**
     * Matching is by id only, so a different object with the same id counts as present.
     */
    private boolean containsItem(ChannelItem channel) {
        if (PatchProxy.isSupport(new Object[]{channel}, this, changeQuickRedirect, false, 435, new Class[]{ChannelItem.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{channel}, this, changeQuickRedirect, false, 435, new Class[]{ChannelItem.class}, boolean.class);
        }
        for (ChannelItem item : items) {
            if (item.id == channel.id)
                return true;
        }
        return false;
    }
}
