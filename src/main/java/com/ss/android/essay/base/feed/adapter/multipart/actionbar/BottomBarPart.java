/*
 * Supplies the bottom share and action bar row of an essay. createViewHolder inflates the bar
 * layout and builds a BottomShareBar from the share helper, adapter, source, position, callback,
 * style and the essay's item id captured at construction. bindViewHolder binds the item, passing
 * the detail flag, into that bar and remembers the bar, so getHolder can return the holder last
 * bound. The factory methods first defer to PatchProxy when a patch is registered.
 */
package com.ss.android.essay.base.feed.adapter.multipart.actionbar;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.feed.adapter.FeedAdapter;
import com.ss.android.essay.base.feed.adapter.multipart.EssayFeedItemHolder;
import com.ss.android.essay.base.feed.ui.ItemActionCallback;
import com.ss.android.essay.base.share.action.EssayShareHelper;
import com.ss.android.essay.baseview.feed.part.FeedPart;

public final class BottomBarPart extends FeedPart {
    public static ChangeQuickRedirect changeQuickRedirect;

    private final EssayShareHelper shareData;
    private final FeedAdapter adapter;
    private final String source;
    private final boolean fromDetail;
    private int position;
    private int style;
    private long itemId;
    private ItemActionCallback callback;

    private EssayFeedItemHolder holder;

    BottomBarPart(com.ss.android.essay.basemodel.essay.feed.data.FeedItem item,
                  EssayShareHelper shareData,
                  FeedAdapter adapter,
                  String source,
                  boolean fromDetail,
                  int position,
                  ItemActionCallback callback,
                  int style) {
        super(item);

        this.shareData = shareData;
        this.adapter = adapter;
        this.source = source;
        this.fromDetail = fromDetail;
        this.position = position;
        this.style = style;

        // With a null essay, itemId keeps its default of 0.
        if (item.essay != null) {
            this.itemId = item.essay.mItemId;
        }

        this.callback = callback;
    }

    @Override
    public int getViewType() {
        // The constant view type under which all bottom bar holders are recycled.
        return 5;
    }

    @Override
    public Class<? extends RecyclerView.ViewHolder> getHolderClass() {
        return BottomShareBar.class;
    }

    @Override
    public Pair<View, ? extends RecyclerView.ViewHolder> createViewHolder(Context context, LayoutInflater inflater, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{context, inflater, parent}, this, changeQuickRedirect, false, 1527, new Class[]{Context.class, LayoutInflater.class, ViewGroup.class}, Pair.class)) {
            return (Pair) PatchProxy.accessDispatch(new Object[]{context, inflater, parent}, this, changeQuickRedirect, false, 1527, new Class[]{Context.class, LayoutInflater.class, ViewGroup.class}, Pair.class);
        } else {
            // Position, style and item id come from the part that creates the holder; a recycled
            // holder keeps them, and only the item and detail flag are refreshed on bind.
            View itemView = inflater.inflate(R.layout.item_part_essay_bottom_bar, parent, false);
            return Pair.create(itemView, new BottomShareBar(context, itemView, shareData, adapter,
                    source, position, callback, style, itemId));
        }
    }

    @Override
    public boolean bindViewHolder(Object holder) {
        if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 1528, new Class[]{Object.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, 1528, new Class[]{Object.class}, Boolean.TYPE)).booleanValue();
        } else if (holder instanceof BottomShareBar) {
            // The holder is stored before binding so getHolder exposes it; a non-matching holder
            // returns false and leaves the stored one unchanged.
            this.holder = (BottomShareBar) holder;
            this.holder.bindEssay(item, fromDetail);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns null until bindViewHolder has succeeded once, and afterwards the most recently bound
     * bar.
     */
    public EssayFeedItemHolder getHolder() {
        return holder;
    }
}
