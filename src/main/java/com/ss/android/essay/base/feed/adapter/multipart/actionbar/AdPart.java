/*
 * Supplies the feed row that shows an ad. createViewHolder inflates the ad layout and builds an
 * AdItemViewHolder, handing it everything the part was constructed with except the feed item and
 * the callback. bindViewHolder then passes the item and the callback's current font size to that
 * holder. The constructor keeps the essay cast to EssayAd when it is one. As in the other parts,
 * the two overridden factory methods defer to PatchProxy when a patch is registered for them.
 */
package com.ss.android.essay.base.feed.adapter.multipart.actionbar;

import android.content.Context;
import android.graphics.ColorFilter;
import android.os.PowerManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.feed.adapter.AdItemViewHolder;
import com.ss.android.essay.base.feed.adapter.FeedAdapter;
import com.ss.android.essay.base.image.ListeningImageLoader;
import com.ss.android.essay.basemodel.essay.feed.data.EssayAd;
import com.ss.android.essay.baseview.feed.part.FeedPart;

public class AdPart extends FeedPart {
    public static ChangeQuickRedirect changeQuickRedirect;

    private FeedAdapter adapter;
    private final ColorFilter colorFilter;
    private final int index;
    private final PowerManager.WakeLock wakeLock;
    private final ListeningImageLoader helper;
    private final MultiPartAdapterCallback listener;
    private final boolean enabled;
    private EssayAd ad;

    AdPart(com.ss.android.essay.basemodel.essay.feed.data.FeedItem item, FeedAdapter adapter, int index, ColorFilter colorFilter, PowerManager.WakeLock wakeLock,
           ListeningImageLoader helper, MultiPartAdapterCallback listener, boolean enabled) {
        super(item);

        this.adapter = adapter;
        this.colorFilter = colorFilter;
        this.index = index;
        this.wakeLock = wakeLock;
        this.helper = helper;
        this.listener = listener;
        this.enabled = enabled;


        // ad stays null when the essay is not an EssayAd, and also when the essay is null.
        if (item.essay instanceof EssayAd) {
            this.ad = (EssayAd) item.essay;
        }
    }

    @Override
    public int getViewType() {
        // A constant view type shared by all ad rows, so their holders are recycled only among
        // each other.
        return 23;
    }

    @Override
    public Class<? extends RecyclerView.ViewHolder> getHolderClass() {
        return AdItemViewHolder.class;
    }

    @Override
    public Pair<View, ? extends RecyclerView.ViewHolder> createViewHolder(Context context, LayoutInflater inflater, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{context, inflater, parent}, this, changeQuickRedirect, false, 1525, new Class[]{Context.class, LayoutInflater.class, ViewGroup.class}, Pair.class)) {
            return (Pair) PatchProxy.accessDispatch(new Object[]{context, inflater, parent}, this, changeQuickRedirect, false, 1525, new Class[]{Context.class, LayoutInflater.class, ViewGroup.class}, Pair.class);
        } else {
            // Returns null rather than a pair when the context or inflater is missing.
            if (context == null || inflater == null) {
                return null;
            }

            // The adapter, index, color filter, wake lock, image loader and enabled flag are fixed
            // into the holder here. Later binds do not pass them again, so a recycled holder keeps
            // the values of the part that created it.
            View itemView = inflater.inflate(R.layout.pager_ad_item, parent, false);
            return Pair.create(itemView, new AdItemViewHolder(context, itemView, adapter, index, colorFilter, wakeLock,
                    helper, enabled));
        }
    }

    @Override
    public boolean bindViewHolder(Object holder) {
        // Binding needs both an EssayAd essay and an AdItemViewHolder; otherwise it returns false.
        // The font size is read from the callback at each bind, so a changed size takes effect on
        // the next bind, and the third argument is always false here.
        if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 1526, new Class[]{Object.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, 1526, new Class[]{Object.class}, Boolean.TYPE)).booleanValue();
        } else if (item.essay instanceof EssayAd && holder instanceof AdItemViewHolder) {
            ((AdItemViewHolder) holder).bindAd(item, (listener.getFontSize()), false);
            return true;
        } else {
            return false;
        }
    }
}
