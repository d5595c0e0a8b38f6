/*
 * Supplies the feed row that shows an activity banner. The adapter reads the fixed view type and
 * holder class, calls createViewHolder to inflate the row and wrap it in an
 * ActivityBannerViewHolder, then calls bindViewHolder to hand the feed item to that holder. The
 * constructor stores its arguments and also keeps the essay cast to EssayActivity when it is one.
 * createViewHolder and bindViewHolder first ask PatchProxy whether a patch is registered for them;
 * if so, the patched result is returned and the local body is skipped.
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
import com.ss.android.essay.base.feed.adapter.ActivityBannerViewHolder;
import com.ss.android.essay.base.feed.adapter.FeedAdapter;
import com.ss.android.essay.base.image.ListeningImageLoader;
import com.ss.android.essay.basemodel.essay.feed.data.EssayActivity;
import com.ss.android.essay.baseview.feed.part.FeedPart;

public class ActivityPart extends FeedPart {
    public static ChangeQuickRedirect changeQuickRedirect;

    private FeedAdapter adapter;
    private final int index;
    private final ListeningImageLoader helper;
    private final MultiPartAdapterCallback listener;
    private EssayActivity activity;

    ActivityPart(com.ss.android.essay.basemodel.essay.feed.data.FeedItem item, FeedAdapter adapter, int index, ListeningImageLoader helper,
                 MultiPartAdapterCallback listener) {
        super(item);

        this.adapter = adapter;
        this.index = index;
        this.helper = helper;
        this.listener = listener;

        // activity stays null for any other essay type and for a null essay, because instanceof is
        // false for null.
        if (item.essay instanceof EssayActivity) {
            this.activity = (EssayActivity) item.essay;
        }
    }

    @Override
    public int getViewType() {
        // Every ActivityPart reports this same constant, so RecyclerView can recycle banner
        // holders between any rows of this kind.
        return 28;
    }

    @Override
    public Class<? extends RecyclerView.ViewHolder> getHolderClass() {
        return ActivityBannerViewHolder.class;
    }

    @Override
    public Pair<View, ? extends RecyclerView.ViewHolder> createViewHolder(Context context, LayoutInflater inflater, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{context, inflater, parent}, this, changeQuickRedirect, false, 1512, new Class[]{Context.class, LayoutInflater.class, ViewGroup.class}, Pair.class)) {
            return (Pair) PatchProxy.accessDispatch(new Object[]{context, inflater, parent}, this, changeQuickRedirect, false, 1512, new Class[]{Context.class, LayoutInflater.class, ViewGroup.class}, Pair.class);
        } else {
            // A null context or inflater yields null instead of a pair, so callers must handle a
            // null result.
            if (context == null || inflater == null) {
                return null;
            }

            View itemView = inflater.inflate(R.layout.list_activity_item, parent, false);
            // The holder receives only the part's index at creation; the item reaches it later, in
            // bindViewHolder.
            return Pair.create(itemView, new ActivityBannerViewHolder(context, itemView, index));
        }
    }

    @Override
    public boolean bindViewHolder(Object holder) {
        // Binding succeeds only for an ActivityBannerViewHolder, which receives the whole feed
        // item; any other holder, null included, is left untouched and false is returned.
        if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 1513, new Class[]{Object.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, 1513, new Class[]{Object.class}, Boolean.TYPE)).booleanValue();
        } else if (holder instanceof ActivityBannerViewHolder) {
            ((ActivityBannerViewHolder) holder).bind(item);
            return true;
        } else {
            return false;
        }
    }
}
