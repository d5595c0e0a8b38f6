/*
 * Flattens a list of feed items into RecyclerView content rows, where each item gives one or more
 * Part rows built by the subclass in createParts. addItems appends each item's parts to parts and
 * records, for every part, the index of its owning item in partItemIndexes. The three lists
 * therefore stay in step and change only through addItems and clearItems. getContentViewType
 * remembers the first Part seen for each view type in typeToPart, and createContentViewHolder
 * later asks that Part to build the holder. bindContentViewHolder then looks up the Part at the
 * position and lets it fill the holder, while attach and detach callbacks go to BaseHolder
 * holders.
 */
package com.ss.android.essay.baseview.feed.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.baseview.feed.holder.BaseHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public abstract class MultiPartRecyclerAdapter<T> extends HeaderFooterFeedAdapter {
    /**
     * When a redirect is installed here, each guarded method below passes its arguments to it
     * through PatchProxy and returns that result instead of running its own body.
     */
    public static ChangeQuickRedirect changeRedirect;
    /**
     * Source items in insertion order; an item's index here is the value partItemIndexes stores.
     */
    protected List<T> items = new ArrayList<>();
    protected List<MultiPartViewAdapter.Part> parts = new ArrayList<>();
    /**
     * Parallel to parts: entry i is the index in items of the item that produced parts.get(i).
     */
    protected List<Integer> partItemIndexes = new ArrayList<>();
    protected LayoutInflater inflater;
    protected Context partContext;
    /**
     * Filled lazily by getContentViewType with the first Part seen for each view type; clearItems
     * leaves it as it is.
     */
    protected HashMap<Integer, MultiPartViewAdapter.Part> typeToPart = new HashMap<>();

    public MultiPartRecyclerAdapter(Context context) {
        super(context);

        // A null context is rejected because the inflater and every Part's createView depend on
        // it.
        if (context == null) {
            throw new IllegalArgumentException("context is null!");
        }

        this.partContext = context;
        this.inflater = LayoutInflater.from(this.partContext);
    }

    public void addItems(Collection<T> items) {
        if (PatchProxy.isSupport(new Object[]{items}, this, changeRedirect, false, 5172, new Class[]{Collection.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{items}, this, changeRedirect, false, 5172, new Class[]{Collection.class}, Void.TYPE);
            return;
        }
        // A null collection is ignored. Example: item A giving 2 parts, then item B giving 3,
        // leaves parts with 5 entries, items with 2 and partItemIndexes as [0, 0, 1, 1, 1].
        if (items != null) {
            for (T item : items) {
                List<MultiPartViewAdapter.Part> partList = createParts(item);
                for (int i = 0; i < partList.size(); i++) {
                    // this.items.size() is read before the item is added, so it equals the index
                    // the item is about to take. An item whose createParts returns an empty list
                    // is still stored but gets no rows.
                    partItemIndexes.add(this.items.size());
                }
                parts.addAll(partList);
                this.items.add(item);
            }
        }
    }

    public void clearItems() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 5173, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 5173, new Class[0], Void.TYPE);
            return;
        }
        // All three lists are cleared together so the part-to-item mapping stays consistent.
        items.clear();
        parts.clear();
        partItemIndexes.clear();
    }

    /**
     * 获取该position对应的item所在的下标
     */
    public int getItemPosition(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeRedirect, false, 5174, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeRedirect, false, 5174, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
        }
        // Maps a part position to its item's index, or -1 outside the parts range; with [0, 0, 1,
        // 1, 1], position 3 gives 1.
        return (position >= 0 && position < partItemIndexes.size()) ? partItemIndexes.get(position) : -1;
    }

    /**
     * {@link RecyclerView} 中反转data
     */
    public int getReversePosition(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeRedirect, false, 5175, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeRedirect, false, 5175, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
        }
        // Counts the item from the end of items: with 2 items, part position 3 maps to item 1 and
        // so to 2 - 1 - 1 = 0.
        return items.size() - getItemPosition(position) - 1;
    }

    /**
     * Must return a non-null list, because addItems reads its size. Its size decides how many rows
     * the item takes, and its order is the row order.
     */
    public abstract List<MultiPartViewAdapter.Part> createParts(T item);

    public final int getPartCount() {
        return PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 5176, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 5176, new Class[0], Integer.TYPE)).intValue() : parts.size();
    }

    @Override
    public int getContentCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 5177, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 5177, new Class[0], Integer.TYPE)).intValue();
        }
        // Content rows are parts, not items, so an item with three parts counts three times.
        return parts == null ? 0 : parts.size();
    }

    @Override
    public int getItemCount() {
        // Total rows are the inherited header and footer lists around the part rows.
        return PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 5178, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 5178, new Class[0], Integer.TYPE)).intValue() : headers.size() + getContentCount() + footers.size();
    }

    public final T getData(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeRedirect, false, 5179, new Class[]{Integer.TYPE}, Object.class)) {
            return (T) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeRedirect, false, 5179, new Class[]{Integer.TYPE}, Object.class);
        }
        // Takes an item index, not a part position; combine with getItemPosition to go from a row
        // to its item. Out of range gives null.
        return (position >= 0 && position < items.size()) ? items.get(position) : null;
    }

    public final MultiPartViewAdapter.Part getPart(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeRedirect, false, 5180, new Class[]{Integer.TYPE}, MultiPartViewAdapter.Part.class)) {
            return (MultiPartViewAdapter.Part) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeRedirect, false, 5180, new Class[]{Integer.TYPE}, MultiPartViewAdapter.Part.class);
        }
        // Returns null for an empty list or any position outside it rather than throwing.
        return (parts == null || parts.isEmpty() || position < 0 || position >= parts.size()) ? null : parts.get(position);
    }

    @Override
    public RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeRedirect, false, 5181, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeRedirect, false, 5181, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        }
        RecyclerView.ViewHolder holder = null;
        //如果对应的Part存在，就在MultiPartViewAdapter的创建器里面生产View，否则也创建一个
        MultiPartViewAdapter.Part p = typeToPart.get(viewType);
        if (p != null) {
            // Only pair.second is used; pair.first is not read here.
            Pair<View, ? extends RecyclerView.ViewHolder> pair = p.createView(partContext, inflater, parent);
            holder = pair.second;
        } else
            holder = createPlaceholderHolder();
        return holder;
    }

    @Override
    public void bindContentViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeRedirect, false, 5182, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeRedirect, false, 5182, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (holder == null) {
            return;
        }
        MultiPartViewAdapter.Part part = getPart(position);
        // The holder's exact runtime class must equal the Part's holder class. A holder of another
        // class, a subclass included, is left unbound instead of being handed to this Part.
        if (part != null && holder.getClass() == part.getViewHolderClass()) {
            part.bindView(holder);
        }
    }

    @Override
    public int getContentViewType(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeRedirect, false, 5183, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeRedirect, false, 5183, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
        }
        // Out-of-range positions and null parts give -1.
        if (parts == null || position < 0 || position >= parts.size()) {
            return -1;
        }
        final MultiPartViewAdapter.Part item = parts.get(position);
        if (item == null) {
            return -1;
        }
        // The first Part registered for a view type is kept and used to create every holder of
        // that type. Binding still uses the Part at the position.
        if (!typeToPart.containsKey(item.getViewType()) || typeToPart.get(item.getViewType()) == null) {
            typeToPart.put(item.getViewType(), item);
        }
        return item.getViewType();
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (PatchProxy.isSupport(new Object[]{holder}, this, changeRedirect, false, 5184, new Class[]{RecyclerView.ViewHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder}, this, changeRedirect, false, 5184, new Class[]{RecyclerView.ViewHolder.class}, Void.TYPE);
            return;
        }
        // Only BaseHolder instances get the attach and detach callbacks; other holders are
        // skipped.
        if (holder instanceof BaseHolder) {
            BaseHolder baseHolder = (BaseHolder) holder;
            //添加生命周期配对
            baseHolder.onViewDetached();
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        if (PatchProxy.isSupport(new Object[]{holder}, this, changeRedirect, false, 5185, new Class[]{RecyclerView.ViewHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder}, this, changeRedirect, false, 5185, new Class[]{RecyclerView.ViewHolder.class}, Void.TYPE);
            return;
        }
        if (holder instanceof BaseHolder) {
            BaseHolder baseHolder = (BaseHolder) holder;
            //添加生命周期配对
            baseHolder.onViewAttached();
        }
    }
}
