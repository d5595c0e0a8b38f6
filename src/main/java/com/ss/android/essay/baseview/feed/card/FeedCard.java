/*
 * Maps a whole-card view onto the Part contract. The three Part methods only forward to card-named
 * abstract methods, so a card subclass implements just those.
 */
package com.ss.android.essay.baseview.feed.card;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;
import com.ss.android.essay.baseview.feed.part.BasePart;

/**
 * A whole feed item shown as one card (essence, double-column show ...).
 */
public abstract class FeedCard extends BasePart {
    protected FeedCard(FeedItem feedItem) {
        super(feedItem);
    }

    public abstract int getItemViewType();

    public abstract Pair<View, ? extends RecyclerView.ViewHolder> createViewHolder(Context context, LayoutInflater inflater, ViewGroup parent);

    public abstract boolean bindViewHolder(Object holder);

    /**
     * The card's item view type serves as the part's view type, so each kind of card needs its own
     * type value for recycling.
     */
    @Override
    public int getViewType() {
        return getItemViewType();
    }

    /**
     * Returns the view together with its holder as one pair, as the Part contract expects.
     */
    @Override
    public Pair<View, ? extends RecyclerView.ViewHolder> createView(Context context, LayoutInflater inflater, ViewGroup container) {
        return createViewHolder(context, inflater, container);
    }

    /**
     * The binding result is whatever bindViewHolder returns.
     */
    @Override
    public boolean bindView(Object holder) {
        return bindViewHolder(holder);
    }
}
