/*
 * Maps the Part contract onto holder-named methods for the pieces of an item's card, so a subclass
 * supplies the holder class, the view creation and the binding.
 */
package com.ss.android.essay.baseview.feed.part;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;

/**
 * A part of a feed item's card (text, video, comments, bottom bar ...): it makes its holder and
 * binds it to the item.
 */
public abstract class FeedPart extends BasePart {
    /**
     * The same object as feedItem in BasePart, stored again for subclasses under this name.
     */
    protected final FeedItem item;

    protected FeedPart(FeedItem item) {
        super(item);
        this.item = item;
    }

    public abstract Class<? extends RecyclerView.ViewHolder> getHolderClass();

    public abstract Pair<View, ? extends RecyclerView.ViewHolder> createViewHolder(Context context, LayoutInflater inflater, ViewGroup parent);

    public abstract boolean bindViewHolder(Object holder);

    @Override
    public Class<? extends RecyclerView.ViewHolder> getViewHolderClass() {
        return getHolderClass();
    }

    @Override
    public Pair<View, ? extends RecyclerView.ViewHolder> createView(Context context, LayoutInflater inflater, ViewGroup container) {
        return createViewHolder(context, inflater, container);
    }

    @Override
    public boolean bindView(Object holder) {
        return bindViewHolder(holder);
    }
}
