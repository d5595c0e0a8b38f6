/*
 * An abstract recycler adapter of feed items that is also a lifecycle monitor, so its owner can
 * pass lifecycle events to it along with list events. Subclasses supply the list binding, the
 * data, scroll handling and show or hide handling. The position lookup and the top-item search let
 * the owning fragment find or restore its place in the list.
 */
package com.ss.android.essay.baseview.feed.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bytedance.ies.uikit.base.LifeCycleMonitor;
import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;

import java.util.List;

/**
 * The recycler adapter of a feed list as its fragment drives it: the fragment hands it the list
 * and its items, forwards the list's scrolling, and tells it when the list is shown or hidden.
 */
public abstract class FeedAdapter extends MultiPartRecyclerAdapter<FeedItem> implements LifeCycleMonitor {

    public FeedAdapter(Context context) {
        super(context);
    }

    /**
     * Hands the adapter the list it is attached to.
     */
    public abstract void setRecyclerView(RecyclerView recyclerView);

    /**
     * Replaces the items the adapter shows.
     */
    public abstract void setData(List<FeedItem> data);

    /** The adapter position of the item's first row, or -1. */
    public abstract int getPositionOf(FeedItem item);

    /** The item of the topmost visible row, or null. */
    public abstract FeedItem findTopItem(RecyclerView recyclerView);

    public abstract void onScrollStateChanged(RecyclerView recyclerView, int newState);

    /**
     * dx and dy are this step of the scroll, and the caller passes scrollX and scrollY alongside
     * them.
     */
    public abstract void onScrolled(RecyclerView recyclerView, int dx, int dy, int scrollX, int scrollY);

    /** The list became visible to the user. */
    public abstract void onShow(RecyclerView recyclerView);

    /** The list stopped being visible to the user. */
    public abstract void onHide(RecyclerView recyclerView);

    public abstract void onVisibilityChanged(boolean firstVisible);

    /** The image and font settings changed: the rows are bound again when they differ. */
    public abstract void onSettingsChanged();

    /** Binds the row of the view again. */
    public abstract void refreshItem(View itemView);
}
