/*
 * Feeds a ListView from a list of items, each split by the subclass's createParts into one or more
 * Part rows, with parts and partItemIndexes kept parallel. getCount and getItemViewType work on
 * part positions, while getItemCount and getData work on item indexes. getItemPosition,
 * getReversePosition and getFirstPartPosition convert between the two. getView asks the Part at a
 * position to create a view and holder when the recycled view's tag holds a different holder
 * class, then asks it to bind. It throws NullListViewItemException whenever a row cannot be
 * produced or bound.
 */
package com.ss.android.essay.baseview.feed.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class MultiPartViewAdapter<T> extends BaseAdapter {

    /**
     * When set, each guarded method hands its call to this redirect through PatchProxy and returns
     * its result instead of running the body.
     */
    public static ChangeQuickRedirect changeRedirect;

    /**
     * One list row: its view type, how to build the view with its holder, how to fill a holder
     * (returning false makes getView throw) and which holder class it binds.
     */
    public interface Part {
        int getViewType();

        Pair<View, ? extends RecyclerView.ViewHolder> createView(Context context, LayoutInflater inflater, ViewGroup container);
        boolean bindView(Object holder);

        Class<? extends RecyclerView.ViewHolder> getViewHolderClass();
    }

    /**
     * A Part that is not made from a feed item (a login card, the refresh indicator), written
     * with the holder-named methods.
     */
    public interface ItemPart extends Part {
        Class<? extends RecyclerView.ViewHolder> getHolderClass();

        Pair<View, ? extends RecyclerView.ViewHolder> createViewHolder(Context context, LayoutInflater inflater, ViewGroup parent);

        boolean bindViewHolder(Object holder);

        /**
         * The three defaults route the Part methods to the holder-named ones, so an ItemPart
         * implements getHolderClass, createViewHolder, bindViewHolder and getViewType.
         */
        @Override
        default Class<? extends RecyclerView.ViewHolder> getViewHolderClass() {
            return getHolderClass();
        }

        @Override
        default Pair<View, ? extends RecyclerView.ViewHolder> createView(Context context, LayoutInflater inflater, ViewGroup container) {
            return createViewHolder(context, inflater, container);
        }

        @Override
        default boolean bindView(Object holder) {
            return bindViewHolder(holder);
        }
    }

    private final Context context;
    private final LayoutInflater inflater;

    private final List<T> items = new ArrayList<>();
    private final List<Part> parts = new ArrayList<>();
    /**
     * Entry i is the index in items of the item that produced parts.get(i).
     */
    private final List<Integer> partItemIndexes = new ArrayList<>();

    public MultiPartViewAdapter(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context is null!");
        }

        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    public void addItems(Collection<T> items) {
        if (PatchProxy.isSupport(new Object[]{items}, this, changeRedirect, false, 5187, new Class[]{Collection.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{items}, this, changeRedirect, false, 5187, new Class[]{Collection.class}, Void.TYPE);
            return;
        }
        // Null is ignored. Each part is tagged with the index its item is about to take, so items
        // giving 2 and 3 parts yield [0, 0, 1, 1, 1].
        if (items != null) {
            for (T item : items) {
                List<Part> partList = createParts(item);
                for (int i = 0; i < partList.size(); i++) {
                    partItemIndexes.add(this.items.size());
                }
                parts.addAll(partList);
                this.items.add(item);
            }
        }
    }

    public void clearItems() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 5188, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 5188, new Class[0], Void.TYPE);
            return;
        }
        items.clear();
        parts.clear();
        partItemIndexes.clear();
    }

    /**
     * 获取该position对应的item所在的下标
     */
    public int getItemPosition(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeRedirect, false, 5189, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeRedirect, false, 5189, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
        }
        // Maps a part position to an item index, or -1 outside the range; position 4 in the
        // example above gives 1.
        return (position >= 0 && position < partItemIndexes.size()) ? partItemIndexes.get(position) : -1;
    }

    /**
     * 反转data
     */
    public int getReversePosition(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeRedirect, false, 5190, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeRedirect, false, 5190, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
        }
        // With 2 items, part position 4 maps to item 1 and so to 2 - 1 - 1 = 0.
        return items.size() - getItemPosition(position) - 1;
    }

    public int getFirstPartPosition(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeRedirect, false, 5191, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeRedirect, false, 5191, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
        }
        // Takes an item index and returns the first part position carrying it, because indexOf
        // finds the earliest match. Item 1 in [0, 0, 1, 1, 1] gives 2, and an item with no parts
        // or an unknown index gives -1.
        return partItemIndexes.indexOf(position);
    }

    public abstract List<Part> createParts(T item);
    /**
     * getViewTypeCount returns this value, and ListView requires every type from getItemViewType
     * to lie from 0 to this value minus one.
     */
    public abstract int getPartTypeCount();

    @Override
    @Deprecated
    public final int getCount() {
        // Rows are parts, so this counts parts; getItemCount counts items.
        return parts.size();
    }

    public final int getItemCount() {
        return PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 5192, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 5192, new Class[0], Integer.TYPE)).intValue() : items.size();
    }

    @Override
    @Deprecated
    public final Object getItem(int position) {
        // Always null; data is read through getData with an item index or getPart with a part
        // position.
        return null;
    }

    @Override
    @Deprecated
    public final long getItemId(int position) {
        // The row position itself serves as the id.
        return position;
    }

    public final T getData(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeRedirect, false, 5193, new Class[]{Integer.TYPE}, Object.class)) {
            return (T) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeRedirect, false, 5193, new Class[]{Integer.TYPE}, Object.class);
        }
        return (position >= 0 && position < items.size()) ? items.get(position) : null;
    }

    public final Part getPart(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeRedirect, false, 5194, new Class[]{Integer.TYPE}, Part.class)) {
            return (Part) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeRedirect, false, 5194, new Class[]{Integer.TYPE}, Part.class);
        }
        return (position >= 0 && position < parts.size()) ? parts.get(position) : null;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeRedirect, false, 5195, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeRedirect, false, 5195, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        }
        // A missing or null part yields IGNORE_ITEM_VIEW_TYPE and is refused here, before
        // parts.get runs.
        if (getItemViewType(position) == IGNORE_ITEM_VIEW_TYPE) {
            throw new NullListViewItemException("Ignore item type");
        }

        Part item = parts.get(position);
        if (item == null) {
            throw new NullListViewItemException("Data is null: " + position + " " + parts.size());
        }

        // A recycled view is reused only when its tag is a holder of exactly the Part's holder
        // class. A null convertView, an untagged view or a holder of another class leads to a new
        // view.
        if (convertView == null || convertView.getTag() == null || convertView.getTag().getClass() != item.getViewHolderClass()) {
            Pair<View, ? extends RecyclerView.ViewHolder> pair = item.createView(context, inflater, parent);
            if (pair == null || pair.first == null) {
                throw new NullListViewItemException("View is null: " + (pair != null) + " " + item.getClass().getSimpleName());
            }

            convertView = pair.first;
            // When the Part gives no holder, the tag is left unset, and bindView below receives
            // whatever tag the new view already carries.
            if (pair.second != null) {
                convertView.setTag(pair.second);
            }
        }

        // Binding follows any creation, so recycled and new views are filled the same way; a false
        // return becomes an exception.
        if (!item.bindView(convertView.getTag())) {
            throw new NullListViewItemException("Bind view return false: " + convertView.getTag() + " " + item.getClass().getSimpleName());
        }

        return convertView;
    }

    @Override
    public final int getItemViewType(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeRedirect, false, 5196, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeRedirect, false, 5196, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
        }
        if (position >= 0 && position < parts.size()) {
            Part item = parts.get(position);
            // A null part maps to IGNORE_ITEM_VIEW_TYPE, which getView rejects.
            return (item != null ? item.getViewType() : IGNORE_ITEM_VIEW_TYPE);
        }

        return IGNORE_ITEM_VIEW_TYPE;
    }

    @Override
    public final int getViewTypeCount() {
        return PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 5197, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 5197, new Class[0], Integer.TYPE)).intValue() : getPartTypeCount();
    }

    /**
     * Unchecked, so it propagates out of getView to its caller; each message records the position
     * and part count, the tag or the Part class involved.
     */
    static class NullListViewItemException extends RuntimeException {
        public NullListViewItemException(String message) {
            super(message);
        }
    }

}
