/*
 * Maps a row built from one item onto the Part contract, forwarding view creation to
 * createViewAndHolder and binding to bindItem.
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
 * A feed row made from one item's data (an operation bar ...), bound through bindItem.
 */
public abstract class BaseFeedPart extends BasePart {
    /**
     * The same item the base keeps in feedItem, stored again under this name for subclasses.
     */
    protected final FeedItem data;

    protected BaseFeedPart(FeedItem data) {
        super(data);
        this.data = data;
    }

    public abstract Pair<View, ? extends RecyclerView.ViewHolder> createViewAndHolder(Context context, LayoutInflater inflater, ViewGroup parent);

    public abstract boolean bindItem(Object holder);

    /**
     * Returns the view and its holder as one pair, as the adapter's Part contract expects.
     */
    @Override
    public Pair<View, ? extends RecyclerView.ViewHolder> createView(Context context, LayoutInflater inflater, ViewGroup container) {
        return createViewAndHolder(context, inflater, container);
    }

    @Override
    public boolean bindView(Object holder) {
        return bindItem(holder);
    }
}
